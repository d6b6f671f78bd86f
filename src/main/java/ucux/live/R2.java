package ucux.live;

/**
 * Every field here is a static final int set from a literal, so each one is a compile-time
 * constant. javac copies the number into every class that reads it instead of loading the field at
 * run time. If a value changes, callers that were already compiled keep the old number until they
 * are rebuilt, and nothing reports the mismatch. The class is final and has no methods, so it only
 * holds these numbers.
 */
public final class R2 {
    /**
     * Values in this nested class run from 5926 to 6261 with no gap and no repeat, 336 constants
     * in all, so each number belongs to exactly one field here. A new entry inserted in the middle
     * needs everything after it renumbered, or a number outside this range. Reusing a number would
     * make two names equal in a switch or a lookup.
     */
    public static final class styleable {
          /**
           * Because these fields are constant expressions, they can go where Java requires a
           * constant, such as switch case labels and annotation element values. A non-final or
           * computed field could not be used there.
           */
          public static final int AbsSpinner_entries = 5926;

          /**
           * The same attribute suffix gets a different number in each group. background is 5927
           * under ActionBar but 5958 under ActionMode, so a value identifies the group and the
           * attribute together. Fields from different groups must not be matched by number because
           * their suffixes agree. This group alone spans 5927 to 5955, which is 29 entries.
           */
          public static final int ActionBar_background = 5927;
          public static final int ActionBar_backgroundSplit = 5928;
          public static final int ActionBar_backgroundStacked = 5929;
          public static final int ActionBar_contentInsetEnd = 5930;
          public static final int ActionBar_contentInsetEndWithActions = 5931;
          public static final int ActionBar_contentInsetLeft = 5932;
          public static final int ActionBar_contentInsetRight = 5933;
          public static final int ActionBar_contentInsetStart = 5934;
          public static final int ActionBar_contentInsetStartWithNavigation = 5935;
          public static final int ActionBar_customNavigationLayout = 5936;
          public static final int ActionBar_displayOptions = 5937;
          public static final int ActionBar_divider = 5938;
          public static final int ActionBar_elevation = 5939;
          public static final int ActionBar_height = 5940;
          public static final int ActionBar_hideOnContentScroll = 5941;
          public static final int ActionBar_homeAsUpIndicator = 5942;
          public static final int ActionBar_homeLayout = 5943;
          public static final int ActionBar_icon = 5944;
          public static final int ActionBar_indeterminateProgressStyle = 5945;
          public static final int ActionBar_itemPadding = 5946;
          public static final int ActionBar_logo = 5947;
          public static final int ActionBar_navigationMode = 5948;
          public static final int ActionBar_popupTheme = 5949;
          public static final int ActionBar_progressBarPadding = 5950;
          public static final int ActionBar_progressBarStyle = 5951;
          public static final int ActionBar_subtitle = 5952;
          public static final int ActionBar_subtitleTextStyle = 5953;
          public static final int ActionBar_title = 5954;
          public static final int ActionBar_titleTextStyle = 5955;

          /**
           * A group with a single entry still takes its own number: ActionBarLayout has 5956 and
           * ActionMenuItemView the next one, 5957.
           */
          public static final int ActionBarLayout_android_layout_gravity = 5956;

          public static final int ActionMenuItemView_android_minWidth = 5957;

          public static final int ActionMode_background = 5958;
          public static final int ActionMode_backgroundSplit = 5959;
          public static final int ActionMode_closeItemLayout = 5960;
          public static final int ActionMode_height = 5961;
          public static final int ActionMode_subtitleTextStyle = 5962;
          public static final int ActionMode_titleTextStyle = 5963;

          public static final int ActionSheet_actionSheetBackground = 5964;
          public static final int ActionSheet_actionSheetPadding = 5965;
          public static final int ActionSheet_actionSheetTextSize = 5966;
          public static final int ActionSheet_cancelButtonBackground = 5967;
          public static final int ActionSheet_cancelButtonMarginTop = 5968;
          public static final int ActionSheet_cancelButtonTextColor = 5969;
          public static final int ActionSheet_otherButtonBottomBackground = 5970;
          public static final int ActionSheet_otherButtonMiddleBackground = 5971;
          public static final int ActionSheet_otherButtonSingleBackground = 5972;
          public static final int ActionSheet_otherButtonSpacing = 5973;
          public static final int ActionSheet_otherButtonTextColor = 5974;
          public static final int ActionSheet_otherButtonTopBackground = 5975;

          public static final int ActionSheets_actionSheetStyle = 5976;

          public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 5977;
          public static final int ActivityChooserView_initialActivityCount = 5978;

          public static final int AlertDialog_android_layout = 5979;
          public static final int AlertDialog_buttonIconDimen = 5980;
          public static final int AlertDialog_buttonPanelSideLayout = 5981;
          public static final int AlertDialog_listItemLayout = 5982;
          public static final int AlertDialog_listLayout = 5983;
          public static final int AlertDialog_multiChoiceItemLayout = 5984;
          public static final int AlertDialog_showTitle = 5985;
          public static final int AlertDialog_singleChoiceItemLayout = 5986;

          public static final int AnimatedStateListDrawableCompat_android_constantSize = 5987;
          public static final int AnimatedStateListDrawableCompat_android_dither = 5988;
          public static final int AnimatedStateListDrawableCompat_android_enterFadeDuration = 5989;
          public static final int AnimatedStateListDrawableCompat_android_exitFadeDuration = 5990;
          public static final int AnimatedStateListDrawableCompat_android_variablePadding = 5991;
          public static final int AnimatedStateListDrawableCompat_android_visible = 5992;

          public static final int AnimatedStateListDrawableItem_android_drawable = 5993;
          public static final int AnimatedStateListDrawableItem_android_id = 5994;

          public static final int AnimatedStateListDrawableTransition_android_drawable = 5995;
          public static final int AnimatedStateListDrawableTransition_android_fromId = 5996;
          public static final int AnimatedStateListDrawableTransition_android_reversible = 5997;
          public static final int AnimatedStateListDrawableTransition_android_toId = 5998;

          public static final int AppBarLayout_android_background = 5999;
          public static final int AppBarLayout_android_keyboardNavigationCluster = 6000;
          public static final int AppBarLayout_android_touchscreenBlocksFocus = 6001;
          public static final int AppBarLayout_elevation = 6002;
          public static final int AppBarLayout_expanded = 6003;
          public static final int AppBarLayout_liftOnScroll = 6004;
          public static final int AppBarLayout_liftOnScrollTargetViewId = 6005;
          public static final int AppBarLayout_statusBarForeground = 6006;

          /**
           * Group names are ordered by character code, and an uppercase S sorts below an
           * underscore. So AppBarLayoutStates (6007 to 6010) comes before AppBarLayout_Layout
           * (6011). The numbering follows this order, not the way the groups look nested under
           * AppBarLayout.
           */
          public static final int AppBarLayoutStates_state_collapsed = 6007;
          public static final int AppBarLayoutStates_state_collapsible = 6008;
          public static final int AppBarLayoutStates_state_liftable = 6009;
          public static final int AppBarLayoutStates_state_lifted = 6010;

          /**
           * These two pairs share attribute names but differ in value. layout_scrollFlags is 6011
           * here and 6013 under AppBarLayout_LayoutParams, so one group's constants cannot stand
           * in for the other's.
           */
          public static final int AppBarLayout_Layout_layout_scrollFlags = 6011;
          public static final int AppBarLayout_Layout_layout_scrollInterpolator = 6012;

          public static final int AppBarLayout_LayoutParams_layout_scrollFlags = 6013;
          public static final int AppBarLayout_LayoutParams_layout_scrollInterpolator = 6014;

          public static final int AppCompatImageView_android_src = 6015;
          public static final int AppCompatImageView_srcCompat = 6016;
          public static final int AppCompatImageView_tint = 6017;
          public static final int AppCompatImageView_tintMode = 6018;

          public static final int AppCompatSeekBar_android_thumb = 6019;
          public static final int AppCompatSeekBar_tickMark = 6020;
          public static final int AppCompatSeekBar_tickMarkTint = 6021;
          public static final int AppCompatSeekBar_tickMarkTintMode = 6022;

          public static final int AppCompatTextHelper_android_drawableBottom = 6023;
          public static final int AppCompatTextHelper_android_drawableEnd = 6024;
          public static final int AppCompatTextHelper_android_drawableLeft = 6025;
          public static final int AppCompatTextHelper_android_drawableRight = 6026;
          public static final int AppCompatTextHelper_android_drawableStart = 6027;
          public static final int AppCompatTextHelper_android_drawableTop = 6028;
          public static final int AppCompatTextHelper_android_textAppearance = 6029;

          public static final int AppCompatTextView_android_textAppearance = 6030;
          public static final int AppCompatTextView_autoSizeMaxTextSize = 6031;
          public static final int AppCompatTextView_autoSizeMinTextSize = 6032;
          public static final int AppCompatTextView_autoSizePresetSizes = 6033;
          public static final int AppCompatTextView_autoSizeStepGranularity = 6034;
          public static final int AppCompatTextView_autoSizeTextType = 6035;
          public static final int AppCompatTextView_drawableBottomCompat = 6036;
          public static final int AppCompatTextView_drawableEndCompat = 6037;
          public static final int AppCompatTextView_drawableLeftCompat = 6038;
          public static final int AppCompatTextView_drawableRightCompat = 6039;
          public static final int AppCompatTextView_drawableStartCompat = 6040;
          public static final int AppCompatTextView_drawableTint = 6041;
          public static final int AppCompatTextView_drawableTintMode = 6042;
          public static final int AppCompatTextView_drawableTopCompat = 6043;
          public static final int AppCompatTextView_firstBaselineToTopHeight = 6044;
          public static final int AppCompatTextView_fontFamily = 6045;
          public static final int AppCompatTextView_fontVariationSettings = 6046;
          public static final int AppCompatTextView_lastBaselineToBottomHeight = 6047;
          public static final int AppCompatTextView_lineHeight = 6048;
          public static final int AppCompatTextView_textAllCaps = 6049;
          public static final int AppCompatTextView_textLocale = 6050;

          /**
           * This is the largest group: 6051 through 6177, 127 constants. Entries with the android_
           * prefix sit in name order among the rest. For example, android_windowAnimationStyle is
           * 6088, between alertDialogTheme at 6087 and autoCompleteTextViewStyle at 6090.
           */
          public static final int AppCompatTheme_actionBarDivider = 6051;
          public static final int AppCompatTheme_actionBarItemBackground = 6052;
          public static final int AppCompatTheme_actionBarPopupTheme = 6053;
          public static final int AppCompatTheme_actionBarSize = 6054;
          public static final int AppCompatTheme_actionBarSplitStyle = 6055;
          public static final int AppCompatTheme_actionBarStyle = 6056;
          public static final int AppCompatTheme_actionBarTabBarStyle = 6057;
          public static final int AppCompatTheme_actionBarTabStyle = 6058;
          public static final int AppCompatTheme_actionBarTabTextStyle = 6059;
          public static final int AppCompatTheme_actionBarTheme = 6060;
          public static final int AppCompatTheme_actionBarWidgetTheme = 6061;
          public static final int AppCompatTheme_actionButtonStyle = 6062;
          public static final int AppCompatTheme_actionDropDownStyle = 6063;
          public static final int AppCompatTheme_actionMenuTextAppearance = 6064;
          public static final int AppCompatTheme_actionMenuTextColor = 6065;
          public static final int AppCompatTheme_actionModeBackground = 6066;
          public static final int AppCompatTheme_actionModeCloseButtonStyle = 6067;
          public static final int AppCompatTheme_actionModeCloseContentDescription = 6068;
          public static final int AppCompatTheme_actionModeCloseDrawable = 6069;
          public static final int AppCompatTheme_actionModeCopyDrawable = 6070;
          public static final int AppCompatTheme_actionModeCutDrawable = 6071;
          public static final int AppCompatTheme_actionModeFindDrawable = 6072;
          public static final int AppCompatTheme_actionModePasteDrawable = 6073;
          public static final int AppCompatTheme_actionModePopupWindowStyle = 6074;
          public static final int AppCompatTheme_actionModeSelectAllDrawable = 6075;
          public static final int AppCompatTheme_actionModeShareDrawable = 6076;
          public static final int AppCompatTheme_actionModeSplitBackground = 6077;
          public static final int AppCompatTheme_actionModeStyle = 6078;
          public static final int AppCompatTheme_actionModeTheme = 6079;
          public static final int AppCompatTheme_actionModeWebSearchDrawable = 6080;
          public static final int AppCompatTheme_actionOverflowButtonStyle = 6081;
          public static final int AppCompatTheme_actionOverflowMenuStyle = 6082;
          public static final int AppCompatTheme_activityChooserViewStyle = 6083;
          public static final int AppCompatTheme_alertDialogButtonGroupStyle = 6084;
          public static final int AppCompatTheme_alertDialogCenterButtons = 6085;
          public static final int AppCompatTheme_alertDialogStyle = 6086;
          public static final int AppCompatTheme_alertDialogTheme = 6087;
          public static final int AppCompatTheme_android_windowAnimationStyle = 6088;
          public static final int AppCompatTheme_android_windowIsFloating = 6089;
          public static final int AppCompatTheme_autoCompleteTextViewStyle = 6090;
          public static final int AppCompatTheme_borderlessButtonStyle = 6091;
          public static final int AppCompatTheme_buttonBarButtonStyle = 6092;
          public static final int AppCompatTheme_buttonBarNegativeButtonStyle = 6093;
          public static final int AppCompatTheme_buttonBarNeutralButtonStyle = 6094;
          public static final int AppCompatTheme_buttonBarPositiveButtonStyle = 6095;
          public static final int AppCompatTheme_buttonBarStyle = 6096;
          public static final int AppCompatTheme_buttonStyle = 6097;
          public static final int AppCompatTheme_buttonStyleSmall = 6098;
          public static final int AppCompatTheme_checkboxStyle = 6099;
          public static final int AppCompatTheme_checkedTextViewStyle = 6100;
          public static final int AppCompatTheme_colorAccent = 6101;
          public static final int AppCompatTheme_colorBackgroundFloating = 6102;
          public static final int AppCompatTheme_colorButtonNormal = 6103;
          public static final int AppCompatTheme_colorControlActivated = 6104;
          public static final int AppCompatTheme_colorControlHighlight = 6105;
          public static final int AppCompatTheme_colorControlNormal = 6106;
          public static final int AppCompatTheme_colorError = 6107;
          public static final int AppCompatTheme_colorPrimary = 6108;
          public static final int AppCompatTheme_colorPrimaryDark = 6109;
          public static final int AppCompatTheme_colorSwitchThumbNormal = 6110;
          public static final int AppCompatTheme_controlBackground = 6111;
          public static final int AppCompatTheme_dialogCornerRadius = 6112;
          public static final int AppCompatTheme_dialogPreferredPadding = 6113;
          public static final int AppCompatTheme_dialogTheme = 6114;
          public static final int AppCompatTheme_dividerHorizontal = 6115;
          public static final int AppCompatTheme_dividerVertical = 6116;
          /**
           * The ordering is case-sensitive. dropDownListViewStyle (6117) comes before
           * dropdownListPreferredItemHeight (6118) because D sorts before d.
           */
          public static final int AppCompatTheme_dropDownListViewStyle = 6117;
          public static final int AppCompatTheme_dropdownListPreferredItemHeight = 6118;
          public static final int AppCompatTheme_editTextBackground = 6119;
          public static final int AppCompatTheme_editTextColor = 6120;
          public static final int AppCompatTheme_editTextStyle = 6121;
          public static final int AppCompatTheme_homeAsUpIndicator = 6122;
          public static final int AppCompatTheme_imageButtonStyle = 6123;
          public static final int AppCompatTheme_listChoiceBackgroundIndicator = 6124;
          public static final int AppCompatTheme_listChoiceIndicatorMultipleAnimated = 6125;
          public static final int AppCompatTheme_listChoiceIndicatorSingleAnimated = 6126;
          public static final int AppCompatTheme_listDividerAlertDialog = 6127;
          public static final int AppCompatTheme_listMenuViewStyle = 6128;
          public static final int AppCompatTheme_listPopupWindowStyle = 6129;
          public static final int AppCompatTheme_listPreferredItemHeight = 6130;
          public static final int AppCompatTheme_listPreferredItemHeightLarge = 6131;
          public static final int AppCompatTheme_listPreferredItemHeightSmall = 6132;
          public static final int AppCompatTheme_listPreferredItemPaddingEnd = 6133;
          public static final int AppCompatTheme_listPreferredItemPaddingLeft = 6134;
          public static final int AppCompatTheme_listPreferredItemPaddingRight = 6135;
          public static final int AppCompatTheme_listPreferredItemPaddingStart = 6136;
          public static final int AppCompatTheme_panelBackground = 6137;
          public static final int AppCompatTheme_panelMenuListTheme = 6138;
          public static final int AppCompatTheme_panelMenuListWidth = 6139;
          public static final int AppCompatTheme_popupMenuStyle = 6140;
          public static final int AppCompatTheme_popupWindowStyle = 6141;
          public static final int AppCompatTheme_radioButtonStyle = 6142;
          public static final int AppCompatTheme_ratingBarStyle = 6143;
          public static final int AppCompatTheme_ratingBarStyleIndicator = 6144;
          public static final int AppCompatTheme_ratingBarStyleSmall = 6145;
          public static final int AppCompatTheme_searchViewStyle = 6146;
          public static final int AppCompatTheme_seekBarStyle = 6147;
          public static final int AppCompatTheme_selectableItemBackground = 6148;
          public static final int AppCompatTheme_selectableItemBackgroundBorderless = 6149;
          public static final int AppCompatTheme_spinnerDropDownItemStyle = 6150;
          public static final int AppCompatTheme_spinnerStyle = 6151;
          public static final int AppCompatTheme_switchStyle = 6152;
          public static final int AppCompatTheme_textAppearanceLargePopupMenu = 6153;
          public static final int AppCompatTheme_textAppearanceListItem = 6154;
          public static final int AppCompatTheme_textAppearanceListItemSecondary = 6155;
          public static final int AppCompatTheme_textAppearanceListItemSmall = 6156;
          public static final int AppCompatTheme_textAppearancePopupMenuHeader = 6157;
          public static final int AppCompatTheme_textAppearanceSearchResultSubtitle = 6158;
          public static final int AppCompatTheme_textAppearanceSearchResultTitle = 6159;
          public static final int AppCompatTheme_textAppearanceSmallPopupMenu = 6160;
          public static final int AppCompatTheme_textColorAlertDialogListItem = 6161;
          public static final int AppCompatTheme_textColorSearchUrl = 6162;
          public static final int AppCompatTheme_toolbarNavigationButtonStyle = 6163;
          public static final int AppCompatTheme_toolbarStyle = 6164;
          public static final int AppCompatTheme_tooltipForegroundColor = 6165;
          public static final int AppCompatTheme_tooltipFrameBackground = 6166;
          public static final int AppCompatTheme_viewInflaterClass = 6167;
          public static final int AppCompatTheme_windowActionBar = 6168;
          public static final int AppCompatTheme_windowActionBarOverlay = 6169;
          public static final int AppCompatTheme_windowActionModeOverlay = 6170;
          public static final int AppCompatTheme_windowFixedHeightMajor = 6171;
          public static final int AppCompatTheme_windowFixedHeightMinor = 6172;
          public static final int AppCompatTheme_windowFixedWidthMajor = 6173;
          public static final int AppCompatTheme_windowFixedWidthMinor = 6174;
          public static final int AppCompatTheme_windowMinWidthMajor = 6175;
          public static final int AppCompatTheme_windowMinWidthMinor = 6176;
          public static final int AppCompatTheme_windowNoTitle = 6177;

          public static final int AspectRatioImageView_mode = 6178;
          public static final int AspectRatioImageView_ratio = 6179;

          public static final int Badge_backgroundColor = 6180;
          public static final int Badge_badgeGravity = 6181;
          public static final int Badge_badgeTextColor = 6182;
          public static final int Badge_horizontalOffset = 6183;
          public static final int Badge_maxCharacterCount = 6184;
          public static final int Badge_number = 6185;
          public static final int Badge_verticalOffset = 6186;

          /**
           * BadgeView is a separate group from Badge above, not part of it. Its numbers (6187 to
           * 6199) follow straight on from Badge's last value, 6186.
           */
          public static final int BadgeView_badge_bgColor = 6187;
          public static final int BadgeView_badge_borderColor = 6188;
          public static final int BadgeView_badge_borderWidth = 6189;
          public static final int BadgeView_badge_dragExtra = 6190;
          public static final int BadgeView_badge_dragable = 6191;
          public static final int BadgeView_badge_gravityH = 6192;
          public static final int BadgeView_badge_gravityV = 6193;
          public static final int BadgeView_badge_horizontalMargin = 6194;
          public static final int BadgeView_badge_isResumeTravel = 6195;
          public static final int BadgeView_badge_padding = 6196;
          public static final int BadgeView_badge_textColor = 6197;
          public static final int BadgeView_badge_textSize = 6198;
          public static final int BadgeView_badge_verticalMargin = 6199;

          public static final int BallPulseFooter_srlAnimatingColor = 6200;
          public static final int BallPulseFooter_srlClassicsSpinnerStyle = 6201;
          public static final int BallPulseFooter_srlIndicatorColor = 6202;
          public static final int BallPulseFooter_srlNormalColor = 6203;

          public static final int BezierRadarHeader_srlAccentColor = 6204;
          public static final int BezierRadarHeader_srlEnableHorizontalDrag = 6205;
          public static final int BezierRadarHeader_srlPrimaryColor = 6206;

          public static final int BottomAppBar_backgroundTint = 6207;
          /**
           * elevation appears in several groups, each with its own number: 5939 for ActionBar,
           * 6002 for AppBarLayout, 6208 here and 6219 for BottomNavigationView.
           */
          public static final int BottomAppBar_elevation = 6208;
          public static final int BottomAppBar_fabAlignmentMode = 6209;
          public static final int BottomAppBar_fabAnimationMode = 6210;
          public static final int BottomAppBar_fabCradleMargin = 6211;
          public static final int BottomAppBar_fabCradleRoundedCornerRadius = 6212;
          public static final int BottomAppBar_fabCradleVerticalOffset = 6213;
          public static final int BottomAppBar_hideOnScroll = 6214;
          public static final int BottomAppBar_paddingBottomSystemWindowInsets = 6215;
          public static final int BottomAppBar_paddingLeftSystemWindowInsets = 6216;
          public static final int BottomAppBar_paddingRightSystemWindowInsets = 6217;

          public static final int BottomNavigationView_backgroundTint = 6218;
          public static final int BottomNavigationView_elevation = 6219;
          public static final int BottomNavigationView_itemBackground = 6220;
          public static final int BottomNavigationView_itemHorizontalTranslationEnabled = 6221;
          public static final int BottomNavigationView_itemIconSize = 6222;
          public static final int BottomNavigationView_itemIconTint = 6223;
          public static final int BottomNavigationView_itemRippleColor = 6224;
          public static final int BottomNavigationView_itemTextAppearanceActive = 6225;
          public static final int BottomNavigationView_itemTextAppearanceInactive = 6226;
          public static final int BottomNavigationView_itemTextColor = 6227;
          public static final int BottomNavigationView_labelVisibilityMode = 6228;
          public static final int BottomNavigationView_menu = 6229;

          public static final int BottomSheetBehavior_Layout_android_elevation = 6230;
          public static final int BottomSheetBehavior_Layout_backgroundTint = 6231;
          public static final int BottomSheetBehavior_Layout_behavior_draggable = 6232;
          public static final int BottomSheetBehavior_Layout_behavior_expandedOffset = 6233;
          public static final int BottomSheetBehavior_Layout_behavior_fitToContents = 6234;
          public static final int BottomSheetBehavior_Layout_behavior_halfExpandedRatio = 6235;
          public static final int BottomSheetBehavior_Layout_behavior_hideable = 6236;
          public static final int BottomSheetBehavior_Layout_behavior_peekHeight = 6237;
          public static final int BottomSheetBehavior_Layout_behavior_saveFlags = 6238;
          public static final int BottomSheetBehavior_Layout_behavior_skipCollapsed = 6239;
          public static final int BottomSheetBehavior_Layout_gestureInsetBottomIgnored = 6240;
          public static final int BottomSheetBehavior_Layout_shapeAppearance = 6241;
          public static final int BottomSheetBehavior_Layout_shapeAppearanceOverlay = 6242;

          /**
           * This group shares hideable and peekHeight with BottomSheetBehavior_Layout above (6236
           * and 6237) but has its own numbers, 6243 and 6244.
           */
          public static final int BottomSheetBehavior_Params_behavior_hideable = 6243;
          public static final int BottomSheetBehavior_Params_behavior_peekHeight = 6244;

          public static final int ButtonBarLayout_allowStacking = 6245;

          public static final int CameraView_captureMode = 6246;
          public static final int CameraView_flash = 6247;
          public static final int CameraView_lensFacing = 6248;
          public static final int CameraView_pinchToZoomEnabled = 6249;
          public static final int CameraView_scaleType = 6250;

          public static final int CardView_android_minHeight = 6251;
          public static final int CardView_android_minWidth = 6252;
          public static final int CardView_cardBackgroundColor = 6253;
          public static final int CardView_cardCornerRadius = 6254;
          public static final int CardView_cardElevation = 6255;
          public static final int CardView_cardMaxElevation = 6256;
          public static final int CardView_cardPreventCornerOverlap = 6257;
          public static final int CardView_cardUseCompatPadding = 6258;
          public static final int CardView_contentPadding = 6259;
          public static final int CardView_contentPaddingBottom = 6260;
          /**
           * This is the highest value in the class. The next number after the range, 6262, is not
           * used by any field shown here.
           */
          public static final int CardView_contentPaddingLeft = 6261;

    }
}
