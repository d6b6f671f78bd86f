/*
 * Declares integer constants that name this module's resources, grouped into nested classes for
 * styleable attributes, styles, view ids and drawables. Every field is public static final and set
 * from a literal, so each is a compile-time constant: the compiler copies its value into any class
 * that reads it, and callers only see a changed value after they are recompiled. Nothing here
 * holds state, runs code or checks the numbers at run time. The four nested classes use separate
 * ranges: drawables 2322–2413, ids 3896–4304 and 7887–7929, styles 4913–5925, and styleable
 * 5926–7886.
 */
package ucux.live;

/**
 * Holds only nested classes and no fields of its own; callers write R2.id.name, R2.style.name and
 * so on. The final modifier stops subclassing but does not stop anyone from creating an instance.
 */
public final class R2 {
    /**
     * Each field name is a group prefix and an attribute name joined by an underscore. Some
     * prefixes contain underscores themselves (AppBarLayout_Layout, BottomSheetBehavior_Layout,
     * CoordinatorLayout_LayoutParams), so the group can't be found by splitting at the first
     * underscore. The same attribute name under two groups gets two different numbers. For
     * example, ActionBar_elevation is 5939 and AppBarLayout_elevation is 6002, so a value stands
     * for a group-and-attribute pair, not for the attribute alone.
     */
    public static final class styleable {
          /**
           * This is the lowest styleable value, one above the highest style value
           * (ucrop_WrapperRotateButton, 0x1725 = 5925). Keep it there so the two nested classes
           * never share a number.
           */
          public static final int AbsSpinner_entries = 5926;

          /**
           * The ActionBar group runs from 5927 to 5955, 29 consecutive fields. A new attribute
           * inserted in the middle would shift every later value by one and ripple through every
           * group declared after it.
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
           * A group of its own with a single attribute. Its number 5956 continues directly from
           * ActionBar_titleTextStyle 5955.
           */
          public static final int ActionBarLayout_android_layout_gravity = 5956;

          /**
           * A single-attribute group at 5957. It is placed by its name, which sorts after
           * ActionBarLayout, and not by any link to the ActionBar group.
           */
          public static final int ActionMenuItemView_android_minWidth = 5957;

          /**
           * The ActionMode group spans 5958–5963. Four of its attribute names also appear under
           * ActionBar (background, backgroundSplit, height, subtitleTextStyle) with different
           * numbers, for example ActionMode_height 5961 against ActionBar_height 5940.
           */
          public static final int ActionMode_background = 5958;
          public static final int ActionMode_backgroundSplit = 5959;
          public static final int ActionMode_closeItemLayout = 5960;
          public static final int ActionMode_height = 5961;
          public static final int ActionMode_subtitleTextStyle = 5962;
          public static final int ActionMode_titleTextStyle = 5963;

          /**
           * The ActionSheet group holds twelve fields, 5964–5975.
           */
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

          /**
           * ActionSheets differs from the group above only by its trailing s, yet it is a separate
           * prefix with its own number 5976. A search for the text "ActionSheet_" does not match
           * it.
           */
          public static final int ActionSheets_actionSheetStyle = 5976;

          /**
           * ActivityChooserView owns two values, 5977 and 5978.
           */
          public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 5977;
          public static final int ActivityChooserView_initialActivityCount = 5978;

          /**
           * The AlertDialog group spans 5979–5986, eight fields. Its android_layout attribute and
           * its unprefixed layout attributes are numbered side by side in name order.
           */
          public static final int AlertDialog_android_layout = 5979;
          public static final int AlertDialog_buttonIconDimen = 5980;
          public static final int AlertDialog_buttonPanelSideLayout = 5981;
          public static final int AlertDialog_listItemLayout = 5982;
          public static final int AlertDialog_listLayout = 5983;
          public static final int AlertDialog_multiChoiceItemLayout = 5984;
          public static final int AlertDialog_showTitle = 5985;
          public static final int AlertDialog_singleChoiceItemLayout = 5986;

          /**
           * AnimatedStateListDrawableCompat spans 5987–5992, six fields that all carry the
           * android_ part.
           */
          public static final int AnimatedStateListDrawableCompat_android_constantSize = 5987;
          public static final int AnimatedStateListDrawableCompat_android_dither = 5988;
          public static final int AnimatedStateListDrawableCompat_android_enterFadeDuration = 5989;
          public static final int AnimatedStateListDrawableCompat_android_exitFadeDuration = 5990;
          public static final int AnimatedStateListDrawableCompat_android_variablePadding = 5991;
          public static final int AnimatedStateListDrawableCompat_android_visible = 5992;

          /**
           * AnimatedStateListDrawableItem has two fields, 5993 and 5994. Its android_drawable
           * differs from AnimatedStateListDrawableTransition_android_drawable (5995) below, even
           * though the attribute name is the same.
           */
          public static final int AnimatedStateListDrawableItem_android_drawable = 5993;
          public static final int AnimatedStateListDrawableItem_android_id = 5994;

          /**
           * AnimatedStateListDrawableTransition spans 5995–5998. The fields sort by character, so
           * fromId comes before reversible and toId comes last.
           */
          public static final int AnimatedStateListDrawableTransition_android_drawable = 5995;
          public static final int AnimatedStateListDrawableTransition_android_fromId = 5996;
          public static final int AnimatedStateListDrawableTransition_android_reversible = 5997;
          public static final int AnimatedStateListDrawableTransition_android_toId = 5998;

          /**
           * AppBarLayout spans 5999–6006, eight fields. android_background,
           * android_keyboardNavigationCluster and android_touchscreenBlocksFocus sort first
           * because lowercase a comes before e and l.
           */
          public static final int AppBarLayout_android_background = 5999;
          public static final int AppBarLayout_android_keyboardNavigationCluster = 6000;
          public static final int AppBarLayout_android_touchscreenBlocksFocus = 6001;
          public static final int AppBarLayout_elevation = 6002;
          public static final int AppBarLayout_expanded = 6003;
          public static final int AppBarLayout_liftOnScroll = 6004;
          public static final int AppBarLayout_liftOnScrollTargetViewId = 6005;
          public static final int AppBarLayout_statusBarForeground = 6006;

          /**
           * AppBarLayoutStates holds four state fields, 6007–6010. Its prefix sorts after plain
           * AppBarLayout because the letter S follows the underscore-free name.
           */
          public static final int AppBarLayoutStates_state_collapsed = 6007;
          public static final int AppBarLayoutStates_state_collapsible = 6008;
          public static final int AppBarLayoutStates_state_liftable = 6009;
          public static final int AppBarLayoutStates_state_lifted = 6010;

          /**
           * AppBarLayout_Layout (6011–6012) and AppBarLayout_LayoutParams (6013–6014) use the same
           * two attribute names. Using one where the other was meant still compiles but yields the
           * other group's number.
           */
          public static final int AppBarLayout_Layout_layout_scrollFlags = 6011;
          public static final int AppBarLayout_Layout_layout_scrollInterpolator = 6012;

          /**
           * These two fields are numbered after AppBarLayout_Layout because they sort after it: at
           * the first difference, "_layout" has an underscore where "Params" has the letter P, and
           * a letter compares lower. The same rule puts LayoutParams fields earlier elsewhere in
           * this class.
           */
          public static final int AppBarLayout_LayoutParams_layout_scrollFlags = 6013;
          public static final int AppBarLayout_LayoutParams_layout_scrollInterpolator = 6014;

          /**
           * AppCompatImageView spans 6015–6018: android_src, srcCompat, tint and tintMode, in that
           * sorted order.
           */
          public static final int AppCompatImageView_android_src = 6015;
          public static final int AppCompatImageView_srcCompat = 6016;
          public static final int AppCompatImageView_tint = 6017;
          public static final int AppCompatImageView_tintMode = 6018;

          /**
           * AppCompatSeekBar spans 6019–6022, with android_thumb first and then the three tickMark
           * fields.
           */
          public static final int AppCompatSeekBar_android_thumb = 6019;
          public static final int AppCompatSeekBar_tickMark = 6020;
          public static final int AppCompatSeekBar_tickMarkTint = 6021;
          public static final int AppCompatSeekBar_tickMarkTintMode = 6022;

          /**
           * AppCompatTextHelper spans 6023–6029, seven fields. The six drawable sides sort
           * alphabetically (Bottom, End, Left, Right, Start, Top), not in reading order.
           */
          public static final int AppCompatTextHelper_android_drawableBottom = 6023;
          public static final int AppCompatTextHelper_android_drawableEnd = 6024;
          public static final int AppCompatTextHelper_android_drawableLeft = 6025;
          public static final int AppCompatTextHelper_android_drawableRight = 6026;
          public static final int AppCompatTextHelper_android_drawableStart = 6027;
          public static final int AppCompatTextHelper_android_drawableTop = 6028;
          public static final int AppCompatTextHelper_android_textAppearance = 6029;

          /**
           * AppCompatTextView spans 6030–6050, 21 fields. android_textAppearance here (6030) is a
           * different constant from AppCompatTextHelper_android_textAppearance (6029) just above.
           */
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
           * AppCompatTheme is the largest run in this part of the class: 127 fields from 6051 to
           * 6177. The Theme group further down repeats many of these attribute names with its own
           * numbers, for example AppCompatTheme_colorPrimary 6108 against Theme_colorPrimary 7747.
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
          /**
           * These two fields fall between alertDialogTheme and autoCompleteTextViewStyle because
           * "android_" sorts between "alert" and "auto" letter by letter. They keep the single
           * numbering run (6088, 6089) and do not start a separate one.
           */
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
          /**
           * The window* fields close AppCompatTheme at 6168–6177. windowNoTitle, at 6177, is the
           * last value before AspectRatioImageView starts at 6178.
           */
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

          /**
           * AspectRatioImageView has two fields, 6178 and 6179. A mode attribute also appears
           * under DimensionRatioView (6714) with a separate number.
           */
          public static final int AspectRatioImageView_mode = 6178;
          public static final int AspectRatioImageView_ratio = 6179;

          /**
           * The Badge group spans 6180–6186. Badge_backgroundColor is not the same constant as
           * BadgeView_badge_bgColor (6187) below.
           */
          public static final int Badge_backgroundColor = 6180;
          public static final int Badge_badgeGravity = 6181;
          public static final int Badge_badgeTextColor = 6182;
          public static final int Badge_horizontalOffset = 6183;
          public static final int Badge_maxCharacterCount = 6184;
          public static final int Badge_number = 6185;
          public static final int Badge_verticalOffset = 6186;

          /**
           * BadgeView spans 6187–6199, 13 fields, each attribute name starting with "badge_". The
           * prefix is part of the attribute name and has no effect on numbering.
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

          /**
           * BallPulseFooter spans 6200–6203. Its srlClassicsSpinnerStyle is separate from
           * ClassicsFooter_srlClassicsSpinnerStyle (6318) and
           * ClassicsHeader_srlClassicsSpinnerStyle (6329).
           */
          public static final int BallPulseFooter_srlAnimatingColor = 6200;
          public static final int BallPulseFooter_srlClassicsSpinnerStyle = 6201;
          public static final int BallPulseFooter_srlIndicatorColor = 6202;
          public static final int BallPulseFooter_srlNormalColor = 6203;

          /**
           * BezierRadarHeader spans 6204–6206. srlAccentColor and srlPrimaryColor reappear under
           * ClassicsFooter and ClassicsHeader with different values.
           */
          public static final int BezierRadarHeader_srlAccentColor = 6204;
          public static final int BezierRadarHeader_srlEnableHorizontalDrag = 6205;
          public static final int BezierRadarHeader_srlPrimaryColor = 6206;

          /**
           * BottomAppBar spans 6207–6217, eleven fields. The three padding*SystemWindowInsets
           * fields recur under Insets as 6903–6905.
           */
          public static final int BottomAppBar_backgroundTint = 6207;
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

          /**
           * BottomNavigationView spans 6218–6229, twelve fields. Its menu attribute (6229) is
           * distinct from NavigationView_menu (7242) and Toolbar_menu (7808).
           */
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

          /**
           * BottomSheetBehavior_Layout spans 6230–6242, 13 fields. Its behavior_hideable and
           * behavior_peekHeight differ from the BottomSheetBehavior_Params pair that follows.
           */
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
           * BottomSheetBehavior_Params repeats two attribute names from the Layout group under its
           * own numbers, 6243 and 6244.
           */
          public static final int BottomSheetBehavior_Params_behavior_hideable = 6243;
          public static final int BottomSheetBehavior_Params_behavior_peekHeight = 6244;

          /**
           * ButtonBarLayout has the single value 6245.
           */
          public static final int ButtonBarLayout_allowStacking = 6245;

          /**
           * CameraView spans 6246–6250. scaleType here (6250) is not the same constant as
           * PreviewView_scaleType (7269).
           */
          public static final int CameraView_captureMode = 6246;
          public static final int CameraView_flash = 6247;
          public static final int CameraView_lensFacing = 6248;
          public static final int CameraView_pinchToZoomEnabled = 6249;
          public static final int CameraView_scaleType = 6250;

          /**
           * CardView spans 6251–6263, thirteen fields. The run continues unbroken after the blank
           * line and the change in indentation that follows.
           */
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
          public static final int CardView_contentPaddingLeft = 6261;

        /**
         * These two fields continue the CardView run at 6262 and 6263. Whitespace and indentation
         * in the source never affect a value.
         */
        public static final int CardView_contentPaddingRight = 6262;
        public static final int CardView_contentPaddingTop = 6263;
        /**
         * CenterLayout holds two fields, 6264 and 6265.
         */
        public static final int CenterLayout_aspectRatio = 6264;
        public static final int CenterLayout_fitMode = 6265;
        /**
         * The Chip group spans 6266–6306, 41 fields. The six android_ fields come first because
         * "android" sorts before every other attribute name that starts with a later letter.
         */
        public static final int Chip_android_checkable = 6266;
        public static final int Chip_android_ellipsize = 6267;
        public static final int Chip_android_maxWidth = 6268;
        public static final int Chip_android_text = 6269;
        public static final int Chip_android_textAppearance = 6270;
        public static final int Chip_android_textColor = 6271;
        public static final int Chip_checkedIcon = 6272;
        public static final int Chip_checkedIconEnabled = 6273;
        public static final int Chip_checkedIconTint = 6274;
        public static final int Chip_checkedIconVisible = 6275;
        public static final int Chip_chipBackgroundColor = 6276;
        public static final int Chip_chipCornerRadius = 6277;
        public static final int Chip_chipEndPadding = 6278;
        public static final int Chip_chipIcon = 6279;
        public static final int Chip_chipIconEnabled = 6280;
        public static final int Chip_chipIconSize = 6281;
        public static final int Chip_chipIconTint = 6282;
        public static final int Chip_chipIconVisible = 6283;
        public static final int Chip_chipMinHeight = 6284;
        public static final int Chip_chipMinTouchTargetSize = 6285;
        public static final int Chip_chipStartPadding = 6286;
        public static final int Chip_chipStrokeColor = 6287;
        public static final int Chip_chipStrokeWidth = 6288;
        public static final int Chip_chipSurfaceColor = 6289;
        public static final int Chip_closeIcon = 6290;
        public static final int Chip_closeIconEnabled = 6291;
        public static final int Chip_closeIconEndPadding = 6292;
        public static final int Chip_closeIconSize = 6293;
        public static final int Chip_closeIconStartPadding = 6294;
        public static final int Chip_closeIconTint = 6295;
        public static final int Chip_closeIconVisible = 6296;
        public static final int Chip_ensureMinTouchTargetSize = 6297;
        public static final int Chip_hideMotionSpec = 6298;
        public static final int Chip_iconEndPadding = 6299;
        public static final int Chip_iconStartPadding = 6300;
        public static final int Chip_rippleColor = 6301;
        public static final int Chip_shapeAppearance = 6302;
        public static final int Chip_shapeAppearanceOverlay = 6303;
        public static final int Chip_showMotionSpec = 6304;
        public static final int Chip_textEndPadding = 6305;
        public static final int Chip_textStartPadding = 6306;
        /**
         * ChipGroup spans 6307–6313. The Chip* prefixes sort so that every Chip_ field precedes
         * ChipGroup: the underscore compares lower than the letter G.
         */
        public static final int ChipGroup_checkedChip = 6307;
        public static final int ChipGroup_chipSpacing = 6308;
        public static final int ChipGroup_chipSpacingHorizontal = 6309;
        public static final int ChipGroup_chipSpacingVertical = 6310;
        public static final int ChipGroup_selectionRequired = 6311;
        public static final int ChipGroup_singleLine = 6312;
        public static final int ChipGroup_singleSelection = 6313;
        /**
         * CircleImageView spans 6314–6316, covering three border attributes.
         */
        public static final int CircleImageView_border_color = 6314;
        public static final int CircleImageView_border_overlay = 6315;
        public static final int CircleImageView_border_width = 6316;
        /**
         * ClassicsFooter spans 6317–6327, eleven fields.
         */
        public static final int ClassicsFooter_srlAccentColor = 6317;
        public static final int ClassicsFooter_srlClassicsSpinnerStyle = 6318;
        public static final int ClassicsFooter_srlDrawableArrow = 6319;
        public static final int ClassicsFooter_srlDrawableArrowSize = 6320;
        public static final int ClassicsFooter_srlDrawableMarginRight = 6321;
        public static final int ClassicsFooter_srlDrawableProgress = 6322;
        public static final int ClassicsFooter_srlDrawableProgressSize = 6323;
        public static final int ClassicsFooter_srlDrawableSize = 6324;
        public static final int ClassicsFooter_srlFinishDuration = 6325;
        public static final int ClassicsFooter_srlPrimaryColor = 6326;
        public static final int ClassicsFooter_srlTextSizeTitle = 6327;
        /**
         * ClassicsHeader spans 6328–6341, fourteen fields. That is the eleven ClassicsFooter
         * attribute names plus srlEnableLastTime, srlTextSizeTime and srlTextTimeMarginTop, so
         * matching names in the two groups differ by more than a fixed offset.
         */
        public static final int ClassicsHeader_srlAccentColor = 6328;
        public static final int ClassicsHeader_srlClassicsSpinnerStyle = 6329;
        public static final int ClassicsHeader_srlDrawableArrow = 6330;
        public static final int ClassicsHeader_srlDrawableArrowSize = 6331;
        public static final int ClassicsHeader_srlDrawableMarginRight = 6332;
        public static final int ClassicsHeader_srlDrawableProgress = 6333;
        public static final int ClassicsHeader_srlDrawableProgressSize = 6334;
        public static final int ClassicsHeader_srlDrawableSize = 6335;
        public static final int ClassicsHeader_srlEnableLastTime = 6336;
        public static final int ClassicsHeader_srlFinishDuration = 6337;
        public static final int ClassicsHeader_srlPrimaryColor = 6338;
        public static final int ClassicsHeader_srlTextSizeTime = 6339;
        public static final int ClassicsHeader_srlTextSizeTitle = 6340;
        public static final int ClassicsHeader_srlTextTimeMarginTop = 6341;
        /**
         * CollapsingAppBarLayout_LayoutParams has two fields, 6342 and 6343. The same two
         * attribute names appear later under CollapsingToolbarLayout_Layout as 6361 and 6362.
         */
        public static final int CollapsingAppBarLayout_LayoutParams_layout_collapseMode = 6342;
        public static final int CollapsingAppBarLayout_LayoutParams_layout_collapseParallaxMultiplier = 6343;
        /**
         * CollapsingToolbarLayout spans 6344–6360, seventeen fields. Its title (6358) differs from
         * ActionBar_title (5954) and Toolbar_title (7816).
         */
        public static final int CollapsingToolbarLayout_collapsedTitleGravity = 6344;
        public static final int CollapsingToolbarLayout_collapsedTitleTextAppearance = 6345;
        public static final int CollapsingToolbarLayout_contentScrim = 6346;
        public static final int CollapsingToolbarLayout_expandedTitleGravity = 6347;
        public static final int CollapsingToolbarLayout_expandedTitleMargin = 6348;
        public static final int CollapsingToolbarLayout_expandedTitleMarginBottom = 6349;
        public static final int CollapsingToolbarLayout_expandedTitleMarginEnd = 6350;
        public static final int CollapsingToolbarLayout_expandedTitleMarginStart = 6351;
        public static final int CollapsingToolbarLayout_expandedTitleMarginTop = 6352;
        public static final int CollapsingToolbarLayout_expandedTitleTextAppearance = 6353;
        public static final int CollapsingToolbarLayout_maxLines = 6354;
        public static final int CollapsingToolbarLayout_scrimAnimationDuration = 6355;
        public static final int CollapsingToolbarLayout_scrimVisibleHeightTrigger = 6356;
        public static final int CollapsingToolbarLayout_statusBarScrim = 6357;
        public static final int CollapsingToolbarLayout_title = 6358;
        public static final int CollapsingToolbarLayout_titleEnabled = 6359;
        public static final int CollapsingToolbarLayout_toolbarId = 6360;
        /**
         * These fields continue the number run right after CollapsingToolbarLayout_toolbarId
         * (6360). The "_Layout" suffix sorts after every lowercase-initial attribute of the parent
         * group only because uppercase L compares lower than lowercase letters.
         */
        public static final int CollapsingToolbarLayout_Layout_layout_collapseMode = 6361;
        public static final int CollapsingToolbarLayout_Layout_layout_collapseParallaxMultiplier = 6362;
        /**
         * ColorStateListItem spans 6363–6365. alpha and android_alpha are two separate fields with
         * two separate numbers, so code must pick the one it means.
         */
        public static final int ColorStateListItem_alpha = 6363;
        public static final int ColorStateListItem_android_alpha = 6364;
        public static final int ColorStateListItem_android_color = 6365;
        /**
         * CompatTextView_textAllCaps (6366) is a different constant from
         * AppCompatTextView_textAllCaps (6049) and TextAppearance_textAllCaps (7643).
         */
        public static final int CompatTextView_textAllCaps = 6366;
        /**
         * CompoundButton spans 6367–6370.
         */
        public static final int CompoundButton_android_button = 6367;
        public static final int CompoundButton_buttonCompat = 6368;
        public static final int CompoundButton_buttonTint = 6369;
        public static final int CompoundButton_buttonTintMode = 6370;
        /**
         * Only the first four Constraint fields sit here (6371–6374). The group goes on in the
         * hex-written block further down, starting at 0x18E7 = 6375, after the ConstraintLayout
         * and ConstraintSet groups. In all it holds 110 fields from 6371 to 6480.
         */
        public static final int Constraint_android_alpha = 6371;
        public static final int Constraint_android_elevation = 6372;
        public static final int Constraint_android_id = 6373;
        public static final int Constraint_android_layout_height = 6374;
        /**
         * ConstraintLayout_Layout spans 6481–6571, 91 fields. 6481 is one above
         * Constraint_visibilityMode (0x1950 = 6480), which is declared later in the source. Value
         * order and declaration order differ here.
         */
        public static final int ConstraintLayout_Layout_android_elevation = 6481;
        public static final int ConstraintLayout_Layout_android_maxHeight = 6482;
        public static final int ConstraintLayout_Layout_android_maxWidth = 6483;
        public static final int ConstraintLayout_Layout_android_minHeight = 6484;
        public static final int ConstraintLayout_Layout_android_minWidth = 6485;
        public static final int ConstraintLayout_Layout_android_orientation = 6486;
        public static final int ConstraintLayout_Layout_android_padding = 6487;
        public static final int ConstraintLayout_Layout_android_paddingBottom = 6488;
        public static final int ConstraintLayout_Layout_android_paddingEnd = 6489;
        public static final int ConstraintLayout_Layout_android_paddingLeft = 6490;
        public static final int ConstraintLayout_Layout_android_paddingRight = 6491;
        public static final int ConstraintLayout_Layout_android_paddingStart = 6492;
        public static final int ConstraintLayout_Layout_android_paddingTop = 6493;
        public static final int ConstraintLayout_Layout_android_visibility = 6494;
        /**
         * The barrier* fields (6495–6497) and chainUseRtl (6498) come before constraintSet because
         * character order puts "barrier" and "chain" ahead of "constraint".
         */
        public static final int ConstraintLayout_Layout_barrierAllowsGoneWidgets = 6495;
        public static final int ConstraintLayout_Layout_barrierDirection = 6496;
        public static final int ConstraintLayout_Layout_barrierMargin = 6497;
        public static final int ConstraintLayout_Layout_chainUseRtl = 6498;
        public static final int ConstraintLayout_Layout_constraintSet = 6499;
        public static final int ConstraintLayout_Layout_constraint_referenced_ids = 6500;
        public static final int ConstraintLayout_Layout_constraint_referenced_tags = 6501;
        /**
         * The flow_ run spans 6502–6519, eighteen fields. The Constraint and ConstraintSet groups
         * repeat the same eighteen names with their own numbers.
         */
        public static final int ConstraintLayout_Layout_flow_firstHorizontalBias = 6502;
        public static final int ConstraintLayout_Layout_flow_firstHorizontalStyle = 6503;
        public static final int ConstraintLayout_Layout_flow_firstVerticalBias = 6504;
        public static final int ConstraintLayout_Layout_flow_firstVerticalStyle = 6505;
        public static final int ConstraintLayout_Layout_flow_horizontalAlign = 6506;
        public static final int ConstraintLayout_Layout_flow_horizontalBias = 6507;
        public static final int ConstraintLayout_Layout_flow_horizontalGap = 6508;
        public static final int ConstraintLayout_Layout_flow_horizontalStyle = 6509;
        public static final int ConstraintLayout_Layout_flow_lastHorizontalBias = 6510;
        public static final int ConstraintLayout_Layout_flow_lastHorizontalStyle = 6511;
        public static final int ConstraintLayout_Layout_flow_lastVerticalBias = 6512;
        public static final int ConstraintLayout_Layout_flow_lastVerticalStyle = 6513;
        public static final int ConstraintLayout_Layout_flow_maxElementsWrap = 6514;
        public static final int ConstraintLayout_Layout_flow_verticalAlign = 6515;
        public static final int ConstraintLayout_Layout_flow_verticalBias = 6516;
        public static final int ConstraintLayout_Layout_flow_verticalGap = 6517;
        public static final int ConstraintLayout_Layout_flow_verticalStyle = 6518;
        public static final int ConstraintLayout_Layout_flow_wrapMode = 6519;
        public static final int ConstraintLayout_Layout_layoutDescription = 6520;
        /**
         * The layout_ attributes begin here at 6521 and continue through layout_optimizationLevel
         * at 6571.
         */
        public static final int ConstraintLayout_Layout_layout_constrainedHeight = 6521;
        public static final int ConstraintLayout_Layout_layout_constrainedWidth = 6522;
        public static final int ConstraintLayout_Layout_layout_constraintBaseline_creator = 6523;
        public static final int ConstraintLayout_Layout_layout_constraintBaseline_toBaselineOf = 6524;
        public static final int ConstraintLayout_Layout_layout_constraintBottom_creator = 6525;
        public static final int ConstraintLayout_Layout_layout_constraintBottom_toBottomOf = 6526;
        public static final int ConstraintLayout_Layout_layout_constraintBottom_toTopOf = 6527;
        public static final int ConstraintLayout_Layout_layout_constraintCircle = 6528;
        public static final int ConstraintLayout_Layout_layout_constraintCircleAngle = 6529;
        public static final int ConstraintLayout_Layout_layout_constraintCircleRadius = 6530;
        public static final int ConstraintLayout_Layout_layout_constraintDimensionRatio = 6531;
        public static final int ConstraintLayout_Layout_layout_constraintEnd_toEndOf = 6532;
        public static final int ConstraintLayout_Layout_layout_constraintEnd_toStartOf = 6533;
        public static final int ConstraintLayout_Layout_layout_constraintGuide_begin = 6534;
        public static final int ConstraintLayout_Layout_layout_constraintGuide_end = 6535;
        public static final int ConstraintLayout_Layout_layout_constraintGuide_percent = 6536;
        public static final int ConstraintLayout_Layout_layout_constraintHeight_default = 6537;
        public static final int ConstraintLayout_Layout_layout_constraintHeight_max = 6538;
        public static final int ConstraintLayout_Layout_layout_constraintHeight_min = 6539;
        public static final int ConstraintLayout_Layout_layout_constraintHeight_percent = 6540;
        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_bias = 6541;
        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_chainStyle = 6542;
        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_weight = 6543;
        public static final int ConstraintLayout_Layout_layout_constraintLeft_creator = 6544;
        public static final int ConstraintLayout_Layout_layout_constraintLeft_toLeftOf = 6545;
        public static final int ConstraintLayout_Layout_layout_constraintLeft_toRightOf = 6546;
        public static final int ConstraintLayout_Layout_layout_constraintRight_creator = 6547;
        public static final int ConstraintLayout_Layout_layout_constraintRight_toLeftOf = 6548;
        public static final int ConstraintLayout_Layout_layout_constraintRight_toRightOf = 6549;
        public static final int ConstraintLayout_Layout_layout_constraintStart_toEndOf = 6550;
        public static final int ConstraintLayout_Layout_layout_constraintStart_toStartOf = 6551;
        public static final int ConstraintLayout_Layout_layout_constraintTag = 6552;
        public static final int ConstraintLayout_Layout_layout_constraintTop_creator = 6553;
        public static final int ConstraintLayout_Layout_layout_constraintTop_toBottomOf = 6554;
        public static final int ConstraintLayout_Layout_layout_constraintTop_toTopOf = 6555;
        public static final int ConstraintLayout_Layout_layout_constraintVertical_bias = 6556;
        public static final int ConstraintLayout_Layout_layout_constraintVertical_chainStyle = 6557;
        public static final int ConstraintLayout_Layout_layout_constraintVertical_weight = 6558;
        public static final int ConstraintLayout_Layout_layout_constraintWidth_default = 6559;
        public static final int ConstraintLayout_Layout_layout_constraintWidth_max = 6560;
        public static final int ConstraintLayout_Layout_layout_constraintWidth_min = 6561;
        public static final int ConstraintLayout_Layout_layout_constraintWidth_percent = 6562;
        public static final int ConstraintLayout_Layout_layout_editor_absoluteX = 6563;
        public static final int ConstraintLayout_Layout_layout_editor_absoluteY = 6564;
        public static final int ConstraintLayout_Layout_layout_goneMarginBottom = 6565;
        public static final int ConstraintLayout_Layout_layout_goneMarginEnd = 6566;
        public static final int ConstraintLayout_Layout_layout_goneMarginLeft = 6567;
        public static final int ConstraintLayout_Layout_layout_goneMarginRight = 6568;
        public static final int ConstraintLayout_Layout_layout_goneMarginStart = 6569;
        public static final int ConstraintLayout_Layout_layout_goneMarginTop = 6570;
        public static final int ConstraintLayout_Layout_layout_optimizationLevel = 6571;
        /**
         * The placeholder prefix is numbered 6572–6573, directly after ConstraintLayout_Layout
         * ends at 6571.
         */
        public static final int ConstraintLayout_placeholder_content = 6572;
        public static final int ConstraintLayout_placeholder_placeholder_emptyVisibility = 6573;
        /**
         * ConstraintSet spans 6574–6685, 112 fields. That is two more than Constraint because it
         * adds android_pivotX, android_pivotY and deriveConstraintsFrom and lacks visibilityMode.
         * Matching names therefore do not sit at a fixed distance: android_alpha is 6371 against
         * 6574 (203 apart), but android_rotation is 0x18F3 = 6387 against 6592 (205 apart).
         */
        public static final int ConstraintSet_android_alpha = 6574;
        public static final int ConstraintSet_android_elevation = 6575;
        public static final int ConstraintSet_android_id = 6576;
        public static final int ConstraintSet_android_layout_height = 6577;
        public static final int ConstraintSet_android_layout_marginBottom = 6578;
        public static final int ConstraintSet_android_layout_marginEnd = 6579;
        public static final int ConstraintSet_android_layout_marginLeft = 6580;
        public static final int ConstraintSet_android_layout_marginRight = 6581;
        public static final int ConstraintSet_android_layout_marginStart = 6582;
        public static final int ConstraintSet_android_layout_marginTop = 6583;
        public static final int ConstraintSet_android_layout_width = 6584;
        public static final int ConstraintSet_android_maxHeight = 6585;
        public static final int ConstraintSet_android_maxWidth = 6586;
        public static final int ConstraintSet_android_minHeight = 6587;
        public static final int ConstraintSet_android_minWidth = 6588;
        public static final int ConstraintSet_android_orientation = 6589;
        /**
         * android_pivotX and android_pivotY (6590, 6591) have no Constraint counterpart. They are
         * the reason every later ConstraintSet attribute sits two numbers further from its
         * Constraint twin.
         */
        public static final int ConstraintSet_android_pivotX = 6590;
        public static final int ConstraintSet_android_pivotY = 6591;
        public static final int ConstraintSet_android_rotation = 6592;
        public static final int ConstraintSet_android_rotationX = 6593;
        public static final int ConstraintSet_android_rotationY = 6594;
        public static final int ConstraintSet_android_scaleX = 6595;
        public static final int ConstraintSet_android_scaleY = 6596;
        public static final int ConstraintSet_android_transformPivotX = 6597;
        public static final int ConstraintSet_android_transformPivotY = 6598;
        public static final int ConstraintSet_android_translationX = 6599;
        public static final int ConstraintSet_android_translationY = 6600;
        public static final int ConstraintSet_android_translationZ = 6601;
        public static final int ConstraintSet_android_visibility = 6602;
        public static final int ConstraintSet_animate_relativeTo = 6603;
        public static final int ConstraintSet_barrierAllowsGoneWidgets = 6604;
        public static final int ConstraintSet_barrierDirection = 6605;
        public static final int ConstraintSet_barrierMargin = 6606;
        public static final int ConstraintSet_chainUseRtl = 6607;
        public static final int ConstraintSet_constraint_referenced_ids = 6608;
        public static final int ConstraintSet_constraint_referenced_tags = 6609;
        /**
         * deriveConstraintsFrom (6610) also exists only in ConstraintSet. It adds one more step to
         * the distance between later matching names in the two groups.
         */
        public static final int ConstraintSet_deriveConstraintsFrom = 6610;
        public static final int ConstraintSet_drawPath = 6611;
        public static final int ConstraintSet_flow_firstHorizontalBias = 6612;
        public static final int ConstraintSet_flow_firstHorizontalStyle = 6613;
        public static final int ConstraintSet_flow_firstVerticalBias = 6614;
        public static final int ConstraintSet_flow_firstVerticalStyle = 6615;
        public static final int ConstraintSet_flow_horizontalAlign = 6616;
        public static final int ConstraintSet_flow_horizontalBias = 6617;
        public static final int ConstraintSet_flow_horizontalGap = 6618;
        public static final int ConstraintSet_flow_horizontalStyle = 6619;
        public static final int ConstraintSet_flow_lastHorizontalBias = 6620;
        public static final int ConstraintSet_flow_lastHorizontalStyle = 6621;
        public static final int ConstraintSet_flow_lastVerticalBias = 6622;
        public static final int ConstraintSet_flow_lastVerticalStyle = 6623;
        public static final int ConstraintSet_flow_maxElementsWrap = 6624;
        public static final int ConstraintSet_flow_verticalAlign = 6625;
        public static final int ConstraintSet_flow_verticalBias = 6626;
        public static final int ConstraintSet_flow_verticalGap = 6627;
        public static final int ConstraintSet_flow_verticalStyle = 6628;
        public static final int ConstraintSet_flow_wrapMode = 6629;
        public static final int ConstraintSet_layout_constrainedHeight = 6630;
        public static final int ConstraintSet_layout_constrainedWidth = 6631;
        public static final int ConstraintSet_layout_constraintBaseline_creator = 6632;
        public static final int ConstraintSet_layout_constraintBaseline_toBaselineOf = 6633;
        public static final int ConstraintSet_layout_constraintBottom_creator = 6634;
        public static final int ConstraintSet_layout_constraintBottom_toBottomOf = 6635;
        public static final int ConstraintSet_layout_constraintBottom_toTopOf = 6636;
        public static final int ConstraintSet_layout_constraintCircle = 6637;
        public static final int ConstraintSet_layout_constraintCircleAngle = 6638;
        public static final int ConstraintSet_layout_constraintCircleRadius = 6639;
        public static final int ConstraintSet_layout_constraintDimensionRatio = 6640;
        public static final int ConstraintSet_layout_constraintEnd_toEndOf = 6641;
        public static final int ConstraintSet_layout_constraintEnd_toStartOf = 6642;
        public static final int ConstraintSet_layout_constraintGuide_begin = 6643;
        public static final int ConstraintSet_layout_constraintGuide_end = 6644;
        public static final int ConstraintSet_layout_constraintGuide_percent = 6645;
        public static final int ConstraintSet_layout_constraintHeight_default = 6646;
        public static final int ConstraintSet_layout_constraintHeight_max = 6647;
        public static final int ConstraintSet_layout_constraintHeight_min = 6648;
        public static final int ConstraintSet_layout_constraintHeight_percent = 6649;
        public static final int ConstraintSet_layout_constraintHorizontal_bias = 6650;
        public static final int ConstraintSet_layout_constraintHorizontal_chainStyle = 6651;
        public static final int ConstraintSet_layout_constraintHorizontal_weight = 6652;
        public static final int ConstraintSet_layout_constraintLeft_creator = 6653;
        public static final int ConstraintSet_layout_constraintLeft_toLeftOf = 6654;
        public static final int ConstraintSet_layout_constraintLeft_toRightOf = 6655;
        public static final int ConstraintSet_layout_constraintRight_creator = 6656;
        public static final int ConstraintSet_layout_constraintRight_toLeftOf = 6657;
        public static final int ConstraintSet_layout_constraintRight_toRightOf = 6658;
        public static final int ConstraintSet_layout_constraintStart_toEndOf = 6659;
        public static final int ConstraintSet_layout_constraintStart_toStartOf = 6660;
        public static final int ConstraintSet_layout_constraintTag = 6661;
        public static final int ConstraintSet_layout_constraintTop_creator = 6662;
        public static final int ConstraintSet_layout_constraintTop_toBottomOf = 6663;
        public static final int ConstraintSet_layout_constraintTop_toTopOf = 6664;
        public static final int ConstraintSet_layout_constraintVertical_bias = 6665;
        public static final int ConstraintSet_layout_constraintVertical_chainStyle = 6666;
        public static final int ConstraintSet_layout_constraintVertical_weight = 6667;
        public static final int ConstraintSet_layout_constraintWidth_default = 6668;
        public static final int ConstraintSet_layout_constraintWidth_max = 6669;
        public static final int ConstraintSet_layout_constraintWidth_min = 6670;
        public static final int ConstraintSet_layout_constraintWidth_percent = 6671;
        public static final int ConstraintSet_layout_editor_absoluteX = 6672;
        public static final int ConstraintSet_layout_editor_absoluteY = 6673;
        public static final int ConstraintSet_layout_goneMarginBottom = 6674;
        public static final int ConstraintSet_layout_goneMarginEnd = 6675;
        public static final int ConstraintSet_layout_goneMarginLeft = 6676;
        public static final int ConstraintSet_layout_goneMarginRight = 6677;
        public static final int ConstraintSet_layout_goneMarginStart = 6678;
        public static final int ConstraintSet_layout_goneMarginTop = 6679;
        /**
         * The motion and transition fields close ConstraintSet at 6680–6685. transitionPathRotate,
         * at 6685, is the last ConstraintSet value; the next number, 6686, belongs to
         * ConvenientBanner_canLoop.
         */
        public static final int ConstraintSet_motionProgress = 6680;
        public static final int ConstraintSet_motionStagger = 6681;
        public static final int ConstraintSet_pathMotionArc = 6682;
        public static final int ConstraintSet_pivotAnchor = 6683;
        public static final int ConstraintSet_transitionEasing = 6684;
        public static final int ConstraintSet_transitionPathRotate = 6685;

		/**
		 * The hex literals have the same int type as the decimal ones above; notation never
		 * changes a value. 0x18E7 = 6144 + 231 = 6375, one above Constraint_android_layout_height
		 * (6374), so the Constraint group carries on without a break. The run ends at 0x1950 =
		 * 6480.
		 */
		public static final int Constraint_android_layout_marginBottom=0x18E7;
		public static final int Constraint_android_layout_marginEnd=0x18E8;
		public static final int Constraint_android_layout_marginLeft=0x18E9;
		public static final int Constraint_android_layout_marginRight=0x18EA;
		public static final int Constraint_android_layout_marginStart=0x18EB;
		public static final int Constraint_android_layout_marginTop=0x18EC;
		public static final int Constraint_android_layout_width=0x18ED;
		public static final int Constraint_android_maxHeight=0x18EE;
		public static final int Constraint_android_maxWidth=0x18EF;
		public static final int Constraint_android_minHeight=0x18F0;
		public static final int Constraint_android_minWidth=0x18F1;
		/**
		 * android_orientation is 0x18F2 = 6386. Constraint has no android_pivotX or
		 * android_pivotY, so the next field is android_rotation at 6387, while ConstraintSet
		 * places its two pivot fields at that point.
		 */
		public static final int Constraint_android_orientation=0x18F2;
		public static final int Constraint_android_rotation=0x18F3;
		public static final int Constraint_android_rotationX=0x18F4;
		public static final int Constraint_android_rotationY=0x18F5;
		public static final int Constraint_android_scaleX=0x18F6;
		public static final int Constraint_android_scaleY=0x18F7;
		public static final int Constraint_android_transformPivotX=0x18F8;
		public static final int Constraint_android_transformPivotY=0x18F9;
		public static final int Constraint_android_translationX=0x18FA;
		public static final int Constraint_android_translationY=0x18FB;
		public static final int Constraint_android_translationZ=0x18FC;
		public static final int Constraint_android_visibility=0x18FD;
		/**
		 * animate_relativeTo is 0x18FE = 6398. The barrier fields follow across the change to
		 * 0x1900 = 6400. 0x18FF is 6399, so no number is skipped where the third hex digit rolls
		 * over.
		 */
		public static final int Constraint_animate_relativeTo=0x18FE;
		public static final int Constraint_barrierAllowsGoneWidgets=0x18FF;
		public static final int Constraint_barrierDirection=0x1900;
		public static final int Constraint_barrierMargin=0x1901;
		public static final int Constraint_chainUseRtl=0x1902;
		public static final int Constraint_constraint_referenced_ids=0x1903;
		public static final int Constraint_constraint_referenced_tags=0x1904;
		public static final int Constraint_drawPath=0x1905;
		/**
		 * The flow_ run in this group spans 0x1906–0x1917, which is 6406–6423, eighteen fields
		 * like the matching runs in ConstraintLayout_Layout and ConstraintSet.
		 */
		public static final int Constraint_flow_firstHorizontalBias=0x1906;
		public static final int Constraint_flow_firstHorizontalStyle=0x1907;
		public static final int Constraint_flow_firstVerticalBias=0x1908;
		public static final int Constraint_flow_firstVerticalStyle=0x1909;
		public static final int Constraint_flow_horizontalAlign=0x190A;
		public static final int Constraint_flow_horizontalBias=0x190B;
		public static final int Constraint_flow_horizontalGap=0x190C;
		public static final int Constraint_flow_horizontalStyle=0x190D;
		public static final int Constraint_flow_lastHorizontalBias=0x190E;
		public static final int Constraint_flow_lastHorizontalStyle=0x190F;
		public static final int Constraint_flow_lastVerticalBias=0x1910;
		public static final int Constraint_flow_lastVerticalStyle=0x1911;
		public static final int Constraint_flow_maxElementsWrap=0x1912;
		public static final int Constraint_flow_verticalAlign=0x1913;
		public static final int Constraint_flow_verticalBias=0x1914;
		public static final int Constraint_flow_verticalGap=0x1915;
		public static final int Constraint_flow_verticalStyle=0x1916;
		public static final int Constraint_flow_wrapMode=0x1917;
		/**
		 * The layout_ run spans 0x1918–0x1949, which is 6424–6473, fifty fields. ConstraintSet has
		 * the same fifty names at 6630–6679.
		 */
		public static final int Constraint_layout_constrainedHeight=0x1918;
		public static final int Constraint_layout_constrainedWidth=0x1919;
		public static final int Constraint_layout_constraintBaseline_creator=0x191A;
		public static final int Constraint_layout_constraintBaseline_toBaselineOf=0x191B;
		public static final int Constraint_layout_constraintBottom_creator=0x191C;
		public static final int Constraint_layout_constraintBottom_toBottomOf=0x191D;
		public static final int Constraint_layout_constraintBottom_toTopOf=0x191E;
		public static final int Constraint_layout_constraintCircle=0x191F;
		public static final int Constraint_layout_constraintCircleAngle=0x1920;
		public static final int Constraint_layout_constraintCircleRadius=0x1921;
		public static final int Constraint_layout_constraintDimensionRatio=0x1922;
		public static final int Constraint_layout_constraintEnd_toEndOf=0x1923;
		public static final int Constraint_layout_constraintEnd_toStartOf=0x1924;
		public static final int Constraint_layout_constraintGuide_begin=0x1925;
		public static final int Constraint_layout_constraintGuide_end=0x1926;
		public static final int Constraint_layout_constraintGuide_percent=0x1927;
		public static final int Constraint_layout_constraintHeight_default=0x1928;
		public static final int Constraint_layout_constraintHeight_max=0x1929;
		public static final int Constraint_layout_constraintHeight_min=0x192A;
		public static final int Constraint_layout_constraintHeight_percent=0x192B;
		public static final int Constraint_layout_constraintHorizontal_bias=0x192C;
		public static final int Constraint_layout_constraintHorizontal_chainStyle=0x192D;
		public static final int Constraint_layout_constraintHorizontal_weight=0x192E;
		public static final int Constraint_layout_constraintLeft_creator=0x192F;
		public static final int Constraint_layout_constraintLeft_toLeftOf=0x1930;
		public static final int Constraint_layout_constraintLeft_toRightOf=0x1931;
		public static final int Constraint_layout_constraintRight_creator=0x1932;
		public static final int Constraint_layout_constraintRight_toLeftOf=0x1933;
		public static final int Constraint_layout_constraintRight_toRightOf=0x1934;
		public static final int Constraint_layout_constraintStart_toEndOf=0x1935;
		public static final int Constraint_layout_constraintStart_toStartOf=0x1936;
		public static final int Constraint_layout_constraintTag=0x1937;
		public static final int Constraint_layout_constraintTop_creator=0x1938;
		public static final int Constraint_layout_constraintTop_toBottomOf=0x1939;
		public static final int Constraint_layout_constraintTop_toTopOf=0x193A;
		public static final int Constraint_layout_constraintVertical_bias=0x193B;
		public static final int Constraint_layout_constraintVertical_chainStyle=0x193C;
		public static final int Constraint_layout_constraintVertical_weight=0x193D;
		public static final int Constraint_layout_constraintWidth_default=0x193E;
		public static final int Constraint_layout_constraintWidth_max=0x193F;
		public static final int Constraint_layout_constraintWidth_min=0x1940;
		public static final int Constraint_layout_constraintWidth_percent=0x1941;
		public static final int Constraint_layout_editor_absoluteX=0x1942;
		public static final int Constraint_layout_editor_absoluteY=0x1943;
		public static final int Constraint_layout_goneMarginBottom=0x1944;
		public static final int Constraint_layout_goneMarginEnd=0x1945;
		public static final int Constraint_layout_goneMarginLeft=0x1946;
		public static final int Constraint_layout_goneMarginRight=0x1947;
		public static final int Constraint_layout_goneMarginStart=0x1948;
		public static final int Constraint_layout_goneMarginTop=0x1949;
		/**
		 * The motion and transition fields (0x194A–0x194F = 6474–6479) come just before the
		 * group's closing value.
		 */
		public static final int Constraint_motionProgress=0x194A;
		public static final int Constraint_motionStagger=0x194B;
		public static final int Constraint_pathMotionArc=0x194C;
		public static final int Constraint_pivotAnchor=0x194D;
		public static final int Constraint_transitionEasing=0x194E;
		public static final int Constraint_transitionPathRotate=0x194F;
		/**
		 * visibilityMode, 0x1950 = 6480, exists in Constraint and PropertySet (7284) but not in
		 * ConstraintSet. It is the highest Constraint value.
		 */
		public static final int Constraint_visibilityMode=0x1950;
		/**
		 * 0x1A1E = 6656 + 30 = 6686, one above ConstraintSet_transitionPathRotate (6685). The
		 * number continues from ConstraintSet, not from the Constraint block it sits under in the
		 * source.
		 */
		public static final int ConvenientBanner_canLoop=0x1A1E;
		/**
		 * These five fields come first in the CoordinatorLayout family but hold its highest
		 * values, 0x1A28–0x1A2C = 6696–6700. Names are ordered character by character, and
		 * "LayoutParams" sorts before "Layout_" because the letter P compares lower than the
		 * underscore. Numbers follow group order instead: keylines 6687, statusBarBackground 6688,
		 * then Layout 6689–6695, then LayoutParams.
		 */
		public static final int CoordinatorLayout_LayoutParams_android_layout_gravity=0x1A28;
		public static final int CoordinatorLayout_LayoutParams_layout_anchor=0x1A29;
		public static final int CoordinatorLayout_LayoutParams_layout_anchorGravity=0x1A2A;
		public static final int CoordinatorLayout_LayoutParams_layout_behavior=0x1A2B;
		public static final int CoordinatorLayout_LayoutParams_layout_keyline=0x1A2C;
		/**
		 * CoordinatorLayout_Layout is 0x1A21–0x1A27 = 6689–6695, seven fields. It has
		 * dodgeInsetEdges and insetEdge, which the LayoutParams group lacks, so the two groups are
		 * not parallel.
		 */
		public static final int CoordinatorLayout_Layout_android_layout_gravity=0x1A21;
		public static final int CoordinatorLayout_Layout_layout_anchor=0x1A22;
		public static final int CoordinatorLayout_Layout_layout_anchorGravity=0x1A23;
		public static final int CoordinatorLayout_Layout_layout_behavior=0x1A24;
		public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges=0x1A25;
		public static final int CoordinatorLayout_Layout_layout_insetEdge=0x1A26;
		public static final int CoordinatorLayout_Layout_layout_keyline=0x1A27;
		/**
		 * keylines (0x1A1F = 6687) and statusBarBackground (0x1A20 = 6688) are the lowest
		 * CoordinatorLayout values even though they are declared last. Their lowercase initials
		 * sort after the _Layout and _LayoutParams prefixes.
		 */
		public static final int CoordinatorLayout_keylines=0x1A1F;
		public static final int CoordinatorLayout_statusBarBackground=0x1A20;
		/**
		 * CustomAttribute spans 0x1A2D–0x1A35 = 6701–6709, nine fields, continuing directly from
		 * the LayoutParams maximum of 6700.
		 */
		public static final int CustomAttribute_attributeName=0x1A2D;
		public static final int CustomAttribute_customBoolean=0x1A2E;
		public static final int CustomAttribute_customColorDrawableValue=0x1A2F;
		public static final int CustomAttribute_customColorValue=0x1A30;
		public static final int CustomAttribute_customDimension=0x1A31;
		public static final int CustomAttribute_customFloatValue=0x1A32;
		public static final int CustomAttribute_customIntegerValue=0x1A33;
		public static final int CustomAttribute_customPixelDimension=0x1A34;
		public static final int CustomAttribute_customStringValue=0x1A35;
		/**
		 * DesignTheme spans 0x1A36–0x1A38 = 6710–6712.
		 */
		public static final int DesignTheme_bottomSheetDialogTheme=0x1A36;
		public static final int DesignTheme_bottomSheetStyle=0x1A37;
		public static final int DesignTheme_textColorError=0x1A38;
		/**
		 * DimensionRatioView has two fields, 0x1A39 and 0x1A3A, which are 6713 and 6714.
		 */
		public static final int DimensionRatioView_dimensionRatio=0x1A39;
		public static final int DimensionRatioView_mode=0x1A3A;
		/**
		 * DrawerArrowToggle spans 0x1A3B–0x1A45 = 6715–6725, eleven fields. Its color (6719) is
		 * unrelated to any other group's color attribute.
		 */
		public static final int DrawerArrowToggle_arrowHeadLength=0x1A3B;
		public static final int DrawerArrowToggle_arrowShaftLength=0x1A3C;
		public static final int DrawerArrowToggle_barLength=0x1A3D;
		public static final int DrawerArrowToggle_barSize=0x1A3E;
		public static final int DrawerArrowToggle_color=0x1A3F;
		public static final int DrawerArrowToggle_drawableSize=0x1A40;
		public static final int DrawerArrowToggle_gapBetweenBars=0x1A41;
		public static final int DrawerArrowToggle_middleBarArrowSize=0x1A42;
		public static final int DrawerArrowToggle_spinBars=0x1A43;
		public static final int DrawerArrowToggle_thickness=0x1A44;
		public static final int DrawerArrowToggle_topBottomBarArrowSize=0x1A45;
		/**
		 * The Behavior_Layout pair is declared first but numbered last in the
		 * ExtendedFloatingActionButton family, at 0x1A4B–0x1A4C = 6731–6732. The uppercase B of
		 * "Behavior" sorts ahead of the lowercase attribute names, while numbering takes the plain
		 * group (6726–6730) first.
		 */
		public static final int ExtendedFloatingActionButton_Behavior_Layout_behavior_autoHide=0x1A4B;
		public static final int ExtendedFloatingActionButton_Behavior_Layout_behavior_autoShrink=0x1A4C;
		/**
		 * ExtendedFloatingActionButton spans 0x1A46–0x1A4A = 6726–6730. It follows
		 * DrawerArrowToggle_topBottomBarArrowSize (6725) with no break.
		 */
		public static final int ExtendedFloatingActionButton_elevation=0x1A46;
		public static final int ExtendedFloatingActionButton_extendMotionSpec=0x1A47;
		public static final int ExtendedFloatingActionButton_hideMotionSpec=0x1A48;
		public static final int ExtendedFloatingActionButton_showMotionSpec=0x1A49;
		public static final int ExtendedFloatingActionButton_shrinkMotionSpec=0x1A4A;
		/**
		 * FloatIndicatorProgressBar spans 0x1A4D–0x1A5C = 6733–6748, sixteen fields, each
		 * attribute name beginning with "fpb_".
		 */
		public static final int FloatIndicatorProgressBar_fpb_barIndicatorColor=0x1A4D;
		public static final int FloatIndicatorProgressBar_fpb_barIndicatorHeightThanBar=0x1A4E;
		public static final int FloatIndicatorProgressBar_fpb_barIndicatorWidth=0x1A4F;
		public static final int FloatIndicatorProgressBar_fpb_bgColor=0x1A50;
		public static final int FloatIndicatorProgressBar_fpb_fgColor=0x1A51;
		public static final int FloatIndicatorProgressBar_fpb_floatBgColor=0x1A52;
		public static final int FloatIndicatorProgressBar_fpb_floatText=0x1A53;
		public static final int FloatIndicatorProgressBar_fpb_floatTextColor=0x1A54;
		public static final int FloatIndicatorProgressBar_fpb_floatTextSize=0x1A55;
		public static final int FloatIndicatorProgressBar_fpb_marginSize=0x1A56;
		public static final int FloatIndicatorProgressBar_fpb_progress=0x1A57;
		public static final int FloatIndicatorProgressBar_fpb_progressBarHeight=0x1A58;
		public static final int FloatIndicatorProgressBar_fpb_showBarIndicator=0x1A59;
		public static final int FloatIndicatorProgressBar_fpb_showFloat=0x1A5A;
		public static final int FloatIndicatorProgressBar_fpb_triangleHeight=0x1A5B;
		public static final int FloatIndicatorProgressBar_fpb_triangleWidth=0x1A5C;
		/**
		 * FloatLabeledEditText spans 0x1A5D–0x1A63 = 6749–6755, seven fields. fletPadding and its
		 * four side variants are separate constants.
		 */
		public static final int FloatLabeledEditText_fletBackground=0x1A5D;
		public static final int FloatLabeledEditText_fletPadding=0x1A5E;
		public static final int FloatLabeledEditText_fletPaddingBottom=0x1A5F;
		public static final int FloatLabeledEditText_fletPaddingLeft=0x1A60;
		public static final int FloatLabeledEditText_fletPaddingRight=0x1A61;
		public static final int FloatLabeledEditText_fletPaddingTop=0x1A62;
		public static final int FloatLabeledEditText_fletTextAppearance=0x1A63;
		/**
		 * FloatSeekBar spans 0x1A64–0x1A72 = 6756–6770, fifteen fields. Several names match
		 * FloatIndicatorProgressBar apart from the "fsb_" and "fpb_" parts, but they are different
		 * fields with different values.
		 */
		public static final int FloatSeekBar_fsb_bgColor=0x1A64;
		public static final int FloatSeekBar_fsb_fgColor=0x1A65;
		public static final int FloatSeekBar_fsb_floatBgColor=0x1A66;
		public static final int FloatSeekBar_fsb_floatText=0x1A67;
		public static final int FloatSeekBar_fsb_floatTextColor=0x1A68;
		public static final int FloatSeekBar_fsb_floatTextSize=0x1A69;
		public static final int FloatSeekBar_fsb_indicatorColor=0x1A6A;
		public static final int FloatSeekBar_fsb_indicatorInnerColor=0x1A6B;
		public static final int FloatSeekBar_fsb_indicatorInnerRadius=0x1A6C;
		public static final int FloatSeekBar_fsb_indicatorRadius=0x1A6D;
		public static final int FloatSeekBar_fsb_marginSize=0x1A6E;
		public static final int FloatSeekBar_fsb_progress=0x1A6F;
		public static final int FloatSeekBar_fsb_progressBarHeight=0x1A70;
		public static final int FloatSeekBar_fsb_triangleHeight=0x1A71;
		public static final int FloatSeekBar_fsb_triangleWidth=0x1A72;
		/**
		 * FloatStatableSeekBar spans 0x1A73–0x1A87 = 6771–6791, twenty-one fields, all with
		 * "fssb_" in the attribute name.
		 */
		public static final int FloatStatableSeekBar_fssb_barColor=0x1A73;
		public static final int FloatStatableSeekBar_fssb_barHeight=0x1A74;
		public static final int FloatStatableSeekBar_fssb_floatColor=0x1A75;
		public static final int FloatStatableSeekBar_fssb_floatMarginSize=0x1A76;
		public static final int FloatStatableSeekBar_fssb_floatRoundedRadius=0x1A77;
		public static final int FloatStatableSeekBar_fssb_floatText=0x1A78;
		public static final int FloatStatableSeekBar_fssb_floatTextColor=0x1A79;
		public static final int FloatStatableSeekBar_fssb_floatTextHorizontalPadding=0x1A7A;
		public static final int FloatStatableSeekBar_fssb_floatTextSize=0x1A7B;
		public static final int FloatStatableSeekBar_fssb_floatTextVerticalPadding=0x1A7C;
		public static final int FloatStatableSeekBar_fssb_floatTriangleHeight=0x1A7D;
		public static final int FloatStatableSeekBar_fssb_floatTriangleWidth=0x1A7E;
		public static final int FloatStatableSeekBar_fssb_indicatorColor=0x1A7F;
		public static final int FloatStatableSeekBar_fssb_indicatorInnerColor=0x1A80;
		public static final int FloatStatableSeekBar_fssb_indicatorInnerRadius=0x1A81;
		public static final int FloatStatableSeekBar_fssb_indicatorRadius=0x1A82;
		public static final int FloatStatableSeekBar_fssb_progress=0x1A83;
		public static final int FloatStatableSeekBar_fssb_progressColor=0x1A84;
		public static final int FloatStatableSeekBar_fssb_secondaryIndicatorSize=0x1A85;
		public static final int FloatStatableSeekBar_fssb_secondaryProgress=0x1A86;
		public static final int FloatStatableSeekBar_fssb_secondaryProgressColor=0x1A87;
		/**
		 * The single Behavior_Layout field holds the highest FloatingActionButton family value,
		 * 0x1A99 = 6809, although it is declared first. The same ordering rule applies as with
		 * ExtendedFloatingActionButton above.
		 */
		public static final int FloatingActionButton_Behavior_Layout_behavior_autoHide=0x1A99;
		/**
		 * FloatingActionButton spans 0x1A88–0x1A98 = 6792–6808, seventeen fields. 6792 is one
		 * above FloatStatableSeekBar_fssb_secondaryProgressColor (6791). Of its attribute names,
		 * only the Behavior field's behavior_autoHide is shared with the
		 * ExtendedFloatingActionButton behavior pair.
		 */
		public static final int FloatingActionButton_android_enabled=0x1A88;
		public static final int FloatingActionButton_backgroundTint=0x1A89;
		public static final int FloatingActionButton_backgroundTintMode=0x1A8A;
		public static final int FloatingActionButton_borderWidth=0x1A8B;
		public static final int FloatingActionButton_elevation=0x1A8C;
		public static final int FloatingActionButton_ensureMinTouchTargetSize=0x1A8D;
		public static final int FloatingActionButton_fabCustomSize=0x1A8E;
		public static final int FloatingActionButton_fabSize=0x1A8F;
		public static final int FloatingActionButton_hideMotionSpec=0x1A90;
		public static final int FloatingActionButton_hoveredFocusedTranslationZ=0x1A91;
		public static final int FloatingActionButton_maxImageSize=0x1A92;
		public static final int FloatingActionButton_pressedTranslationZ=0x1A93;
		public static final int FloatingActionButton_rippleColor=0x1A94;
		public static final int FloatingActionButton_shapeAppearance=0x1A95;
		public static final int FloatingActionButton_shapeAppearanceOverlay=0x1A96;
		public static final int FloatingActionButton_showMotionSpec=0x1A97;
		public static final int FloatingActionButton_useCompatPadding=0x1A98;
		/**
		 * FlowLayout_LayoutParams is 0x1AA1–0x1AA3 = 6817–6819 and is declared before the plain
		 * FlowLayout fields (0x1A9A–0x1AA0 = 6810–6816), which hold the lower numbers.
		 */
		public static final int FlowLayout_LayoutParams_android_layout_gravity=0x1AA1;
		public static final int FlowLayout_LayoutParams_layout_newLine=0x1AA2;
		public static final int FlowLayout_LayoutParams_layout_weight=0x1AA3;
		/**
		 * FlowLayout starts at 0x1A9A = 6810, one above
		 * FloatingActionButton_Behavior_Layout_behavior_autoHide (6809).
		 */
		public static final int FlowLayout_android_gravity=0x1A9A;
		public static final int FlowLayout_android_orientation=0x1A9B;
		public static final int FlowLayout_debugDraw=0x1A9C;
		public static final int FlowLayout_itemSpacing=0x1A9D;
		public static final int FlowLayout_layoutDirection=0x1A9E;
		public static final int FlowLayout_lineSpacing=0x1A9F;
		public static final int FlowLayout_weightDefault=0x1AA0;
		/**
		 * FontFamilyFont spans 0x1AAB–0x1AB4 = 6827–6836, ten fields. Each attribute exists twice,
		 * with and without android_ (font and android_font, fontWeight and android_fontWeight), as
		 * separate constants.
		 */
		public static final int FontFamilyFont_android_font=0x1AAB;
		public static final int FontFamilyFont_android_fontStyle=0x1AAC;
		public static final int FontFamilyFont_android_fontVariationSettings=0x1AAD;
		public static final int FontFamilyFont_android_fontWeight=0x1AAE;
		public static final int FontFamilyFont_android_ttcIndex=0x1AAF;
		public static final int FontFamilyFont_font=0x1AB0;
		public static final int FontFamilyFont_fontStyle=0x1AB1;
		public static final int FontFamilyFont_fontVariationSettings=0x1AB2;
		public static final int FontFamilyFont_fontWeight=0x1AB3;
		public static final int FontFamilyFont_ttcIndex=0x1AB4;
		/**
		 * FontFamily spans 0x1AA4–0x1AAA = 6820–6826. It is declared after FontFamilyFont but
		 * numbered before it, since "FontFamily_" sorts after "FontFamilyFont" by character while
		 * numbering takes the shorter group first.
		 */
		public static final int FontFamily_fontProviderAuthority=0x1AA4;
		public static final int FontFamily_fontProviderCerts=0x1AA5;
		public static final int FontFamily_fontProviderFetchStrategy=0x1AA6;
		public static final int FontFamily_fontProviderFetchTimeout=0x1AA7;
		public static final int FontFamily_fontProviderPackage=0x1AA8;
		public static final int FontFamily_fontProviderQuery=0x1AA9;
		public static final int FontFamily_fontProviderSystemFontFamily=0x1AAA;
		/**
		 * ForegroundLinearLayout spans 0x1AB5–0x1AB7 = 6837–6839.
		 */
		public static final int ForegroundLinearLayout_android_foreground=0x1AB5;
		public static final int ForegroundLinearLayout_android_foregroundGravity=0x1AB6;
		public static final int ForegroundLinearLayout_foregroundInsidePadding=0x1AB7;
		/**
		 * FragmentContainerView (0x1ABB–0x1ABC = 6843–6844) is declared ahead of Fragment
		 * (0x1AB8–0x1ABA = 6840–6842) because the letter C sorts before the underscore.
		 */
		public static final int FragmentContainerView_android_name=0x1ABB;
		public static final int FragmentContainerView_android_tag=0x1ABC;
		public static final int Fragment_android_id=0x1AB8;
		public static final int Fragment_android_name=0x1AB9;
		public static final int Fragment_android_tag=0x1ABA;
		/**
		 * Gallery spans 0x1ABD–0x1AC0 = 6845–6848. Gallery_gravity is separate from
		 * FlowLayout_android_gravity and Toolbar_android_gravity.
		 */
		public static final int Gallery_animationDuration=0x1ABD;
		public static final int Gallery_gravity=0x1ABE;
		public static final int Gallery_spacing=0x1ABF;
		public static final int Gallery_unselectedAlpha=0x1AC0;
		/**
		 * GradientColorItem (0x1ACD–0x1ACE = 6861–6862) is declared before GradientColor
		 * (0x1AC1–0x1ACC = 6849–6860, twelve fields), though its numbers are higher.
		 */
		public static final int GradientColorItem_android_color=0x1ACD;
		public static final int GradientColorItem_android_offset=0x1ACE;
		public static final int GradientColor_android_centerColor=0x1AC1;
		public static final int GradientColor_android_centerX=0x1AC2;
		public static final int GradientColor_android_centerY=0x1AC3;
		public static final int GradientColor_android_endColor=0x1AC4;
		public static final int GradientColor_android_endX=0x1AC5;
		public static final int GradientColor_android_endY=0x1AC6;
		public static final int GradientColor_android_gradientRadius=0x1AC7;
		public static final int GradientColor_android_startColor=0x1AC8;
		public static final int GradientColor_android_startX=0x1AC9;
		public static final int GradientColor_android_startY=0x1ACA;
		public static final int GradientColor_android_tileMode=0x1ACB;
		public static final int GradientColor_android_type=0x1ACC;
		/**
		 * GridImageContentView spans 0x1ACF–0x1AD1 = 6863–6865.
		 */
		public static final int GridImageContentView_spaceColor=0x1ACF;
		public static final int GridImageContentView_spaceSize=0x1AD0;
		public static final int GridImageContentView_spanCount=0x1AD1;
		/**
		 * GridLayout_Layout spans 0x1AD9–0x1AE6 = 6873–6886, fourteen fields. It is declared
		 * first, while the plain GridLayout fields (0x1AD2–0x1AD8 = 6866–6872) hold the lower
		 * numbers.
		 */
		public static final int GridLayout_Layout_android_layout_height=0x1AD9;
		public static final int GridLayout_Layout_android_layout_margin=0x1ADA;
		public static final int GridLayout_Layout_android_layout_marginBottom=0x1ADB;
		public static final int GridLayout_Layout_android_layout_marginLeft=0x1ADC;
		public static final int GridLayout_Layout_android_layout_marginRight=0x1ADD;
		public static final int GridLayout_Layout_android_layout_marginTop=0x1ADE;
		public static final int GridLayout_Layout_android_layout_width=0x1ADF;
		public static final int GridLayout_Layout_layout_column=0x1AE0;
		public static final int GridLayout_Layout_layout_columnSpan=0x1AE1;
		public static final int GridLayout_Layout_layout_columnWeight=0x1AE2;
		public static final int GridLayout_Layout_layout_gravity=0x1AE3;
		public static final int GridLayout_Layout_layout_row=0x1AE4;
		public static final int GridLayout_Layout_layout_rowSpan=0x1AE5;
		public static final int GridLayout_Layout_layout_rowWeight=0x1AE6;
		/**
		 * GridLayout_orientation (6869) is a custom attribute without android_, distinct from
		 * FlowLayout_android_orientation (6811) and similar fields.
		 */
		public static final int GridLayout_alignmentMode=0x1AD2;
		public static final int GridLayout_columnCount=0x1AD3;
		public static final int GridLayout_columnOrderPreserved=0x1AD4;
		public static final int GridLayout_orientation=0x1AD5;
		public static final int GridLayout_rowCount=0x1AD6;
		public static final int GridLayout_rowOrderPreserved=0x1AD7;
		public static final int GridLayout_useDefaultMargins=0x1AD8;
		/**
		 * ImageFilterView spans 0x1AE7–0x1AEF = 6887–6895, nine fields.
		 */
		public static final int ImageFilterView_altSrc=0x1AE7;
		public static final int ImageFilterView_brightness=0x1AE8;
		public static final int ImageFilterView_contrast=0x1AE9;
		public static final int ImageFilterView_crossfade=0x1AEA;
		public static final int ImageFilterView_overlay=0x1AEB;
		public static final int ImageFilterView_round=0x1AEC;
		public static final int ImageFilterView_roundPercent=0x1AED;
		public static final int ImageFilterView_saturation=0x1AEE;
		public static final int ImageFilterView_warmth=0x1AEF;
		/**
		 * IndexBar spans 0x1AF0–0x1AF6 = 6896–6902, seven fields, all with the android_ part.
		 */
		public static final int IndexBar_android_padding=0x1AF0;
		public static final int IndexBar_android_paddingBottom=0x1AF1;
		public static final int IndexBar_android_paddingLeft=0x1AF2;
		public static final int IndexBar_android_paddingRight=0x1AF3;
		public static final int IndexBar_android_paddingTop=0x1AF4;
		public static final int IndexBar_android_textColor=0x1AF5;
		public static final int IndexBar_android_textSize=0x1AF6;
		/**
		 * Insets spans 0x1AF7–0x1AF9 = 6903–6905. It uses the same three attribute names as
		 * BottomAppBar (6215–6217) but under its own numbers.
		 */
		public static final int Insets_paddingBottomSystemWindowInsets=0x1AF7;
		public static final int Insets_paddingLeftSystemWindowInsets=0x1AF8;
		public static final int Insets_paddingRightSystemWindowInsets=0x1AF9;
		/**
		 * KeyAttribute spans 0x1AFA–0x1B0B = 6906–6923, eighteen fields. The low byte rolls over
		 * between 0x1AFF (6911) and 0x1B00 (6912) with no number skipped.
		 */
		public static final int KeyAttribute_android_alpha=0x1AFA;
		public static final int KeyAttribute_android_elevation=0x1AFB;
		public static final int KeyAttribute_android_rotation=0x1AFC;
		public static final int KeyAttribute_android_rotationX=0x1AFD;
		public static final int KeyAttribute_android_rotationY=0x1AFE;
		public static final int KeyAttribute_android_scaleX=0x1AFF;
		public static final int KeyAttribute_android_scaleY=0x1B00;
		public static final int KeyAttribute_android_transformPivotX=0x1B01;
		public static final int KeyAttribute_android_transformPivotY=0x1B02;
		public static final int KeyAttribute_android_translationX=0x1B03;
		public static final int KeyAttribute_android_translationY=0x1B04;
		public static final int KeyAttribute_android_translationZ=0x1B05;
		public static final int KeyAttribute_curveFit=0x1B06;
		public static final int KeyAttribute_framePosition=0x1B07;
		public static final int KeyAttribute_motionProgress=0x1B08;
		public static final int KeyAttribute_motionTarget=0x1B09;
		public static final int KeyAttribute_transitionEasing=0x1B0A;
		public static final int KeyAttribute_transitionPathRotate=0x1B0B;
		/**
		 * The KeyCycle group starts in hex at 0x1B0C = 6924 and 0x1B0D = 6925, then switches to
		 * decimal at 6926. It ends at 6943, twenty fields in all.
		 */
		public static final int KeyCycle_android_alpha=0x1B0C;
		public static final int KeyCycle_android_elevation=0x1B0D;

    /**
     * Indentation changes here, but these fields are still inside the styleable class; its closing
     * brace comes only after the ucrop_ fields. 6926 is one above KeyCycle_android_elevation
     * (0x1B0D = 6925).
     */
    public static final int KeyCycle_android_rotation = 6926;
    public static final int KeyCycle_android_rotationX = 6927;
    public static final int KeyCycle_android_rotationY = 6928;
    public static final int KeyCycle_android_scaleX = 6929;
    public static final int KeyCycle_android_scaleY = 6930;
    public static final int KeyCycle_android_translationX = 6931;
    public static final int KeyCycle_android_translationY = 6932;
    public static final int KeyCycle_android_translationZ = 6933;
    public static final int KeyCycle_curveFit = 6934;
    public static final int KeyCycle_framePosition = 6935;
    public static final int KeyCycle_motionProgress = 6936;
    public static final int KeyCycle_motionTarget = 6937;
    public static final int KeyCycle_transitionEasing = 6938;
    public static final int KeyCycle_transitionPathRotate = 6939;
    /**
     * The wave* attributes (6940–6943) end KeyCycle. KeyTimeCycle further down has its own
     * waveOffset, wavePeriod and waveShape, plus waveDecay, at different values.
     */
    public static final int KeyCycle_waveOffset = 6940;
    public static final int KeyCycle_wavePeriod = 6941;
    public static final int KeyCycle_waveShape = 6942;
    public static final int KeyCycle_waveVariesBy = 6943;
    /**
     * KeyPosition spans 6944–6955, twelve fields. Its drawPath (6945) is separate from
     * Constraint_drawPath and Motion_drawPath.
     */
    public static final int KeyPosition_curveFit = 6944;
    public static final int KeyPosition_drawPath = 6945;
    public static final int KeyPosition_framePosition = 6946;
    public static final int KeyPosition_keyPositionType = 6947;
    public static final int KeyPosition_motionTarget = 6948;
    public static final int KeyPosition_pathMotionArc = 6949;
    public static final int KeyPosition_percentHeight = 6950;
    public static final int KeyPosition_percentWidth = 6951;
    public static final int KeyPosition_percentX = 6952;
    public static final int KeyPosition_percentY = 6953;
    public static final int KeyPosition_sizePercent = 6954;
    public static final int KeyPosition_transitionEasing = 6955;
    /**
     * KeyTimeCycle spans 6956–6975, twenty fields. It has waveDecay and lacks waveVariesBy, so it
     * is not an exact copy of KeyCycle.
     */
    public static final int KeyTimeCycle_android_alpha = 6956;
    public static final int KeyTimeCycle_android_elevation = 6957;
    public static final int KeyTimeCycle_android_rotation = 6958;
    public static final int KeyTimeCycle_android_rotationX = 6959;
    public static final int KeyTimeCycle_android_rotationY = 6960;
    public static final int KeyTimeCycle_android_scaleX = 6961;
    public static final int KeyTimeCycle_android_scaleY = 6962;
    public static final int KeyTimeCycle_android_translationX = 6963;
    public static final int KeyTimeCycle_android_translationY = 6964;
    public static final int KeyTimeCycle_android_translationZ = 6965;
    public static final int KeyTimeCycle_curveFit = 6966;
    public static final int KeyTimeCycle_framePosition = 6967;
    public static final int KeyTimeCycle_motionProgress = 6968;
    public static final int KeyTimeCycle_motionTarget = 6969;
    public static final int KeyTimeCycle_transitionEasing = 6970;
    public static final int KeyTimeCycle_transitionPathRotate = 6971;
    public static final int KeyTimeCycle_waveDecay = 6972;
    public static final int KeyTimeCycle_waveOffset = 6973;
    public static final int KeyTimeCycle_wavePeriod = 6974;
    public static final int KeyTimeCycle_waveShape = 6975;
    /**
     * KeyTrigger spans 6976–6985, ten fields. onCross, onNegativeCross and onPositiveCross are
     * three separate constants.
     */
    public static final int KeyTrigger_framePosition = 6976;
    public static final int KeyTrigger_motionTarget = 6977;
    public static final int KeyTrigger_motion_postLayoutCollision = 6978;
    public static final int KeyTrigger_motion_triggerOnCollision = 6979;
    public static final int KeyTrigger_onCross = 6980;
    public static final int KeyTrigger_onNegativeCross = 6981;
    public static final int KeyTrigger_onPositiveCross = 6982;
    public static final int KeyTrigger_triggerId = 6983;
    public static final int KeyTrigger_triggerReceiver = 6984;
    public static final int KeyTrigger_triggerSlack = 6985;
    /**
     * The group is named just "Layout", so its fields look like ConstraintLayout_Layout ones but
     * are numbered on their own. For example, Layout_layout_constraintTop_toTopOf is 7034 while
     * ConstraintLayout_Layout_layout_constraintTop_toTopOf is 6555. The group spans 6986–7053, 68
     * fields.
     */
    public static final int Layout_android_layout_height = 6986;
    public static final int Layout_android_layout_marginBottom = 6987;
    public static final int Layout_android_layout_marginEnd = 6988;
    public static final int Layout_android_layout_marginLeft = 6989;
    public static final int Layout_android_layout_marginRight = 6990;
    public static final int Layout_android_layout_marginStart = 6991;
    public static final int Layout_android_layout_marginTop = 6992;
    public static final int Layout_android_layout_width = 6993;
    public static final int Layout_android_orientation = 6994;
    /**
     * From here on the attribute names match ConstraintLayout_Layout's unprefixed ones, but the
     * Layout group starts its barrier fields at 6995 against 6495 there, a gap of 500.
     */
    public static final int Layout_barrierAllowsGoneWidgets = 6995;
    public static final int Layout_barrierDirection = 6996;
    public static final int Layout_barrierMargin = 6997;
    public static final int Layout_chainUseRtl = 6998;
    public static final int Layout_constraint_referenced_ids = 6999;
    public static final int Layout_constraint_referenced_tags = 7000;
    public static final int Layout_layout_constrainedHeight = 7001;
    public static final int Layout_layout_constrainedWidth = 7002;
    public static final int Layout_layout_constraintBaseline_creator = 7003;
    public static final int Layout_layout_constraintBaseline_toBaselineOf = 7004;
    public static final int Layout_layout_constraintBottom_creator = 7005;
    public static final int Layout_layout_constraintBottom_toBottomOf = 7006;
    public static final int Layout_layout_constraintBottom_toTopOf = 7007;
    public static final int Layout_layout_constraintCircle = 7008;
    public static final int Layout_layout_constraintCircleAngle = 7009;
    public static final int Layout_layout_constraintCircleRadius = 7010;
    public static final int Layout_layout_constraintDimensionRatio = 7011;
    public static final int Layout_layout_constraintEnd_toEndOf = 7012;
    public static final int Layout_layout_constraintEnd_toStartOf = 7013;
    public static final int Layout_layout_constraintGuide_begin = 7014;
    public static final int Layout_layout_constraintGuide_end = 7015;
    public static final int Layout_layout_constraintGuide_percent = 7016;
    public static final int Layout_layout_constraintHeight_default = 7017;
    public static final int Layout_layout_constraintHeight_max = 7018;
    public static final int Layout_layout_constraintHeight_min = 7019;
    public static final int Layout_layout_constraintHeight_percent = 7020;
    public static final int Layout_layout_constraintHorizontal_bias = 7021;
    public static final int Layout_layout_constraintHorizontal_chainStyle = 7022;
    public static final int Layout_layout_constraintHorizontal_weight = 7023;
    public static final int Layout_layout_constraintLeft_creator = 7024;
    public static final int Layout_layout_constraintLeft_toLeftOf = 7025;
    public static final int Layout_layout_constraintLeft_toRightOf = 7026;
    public static final int Layout_layout_constraintRight_creator = 7027;
    public static final int Layout_layout_constraintRight_toLeftOf = 7028;
    public static final int Layout_layout_constraintRight_toRightOf = 7029;
    public static final int Layout_layout_constraintStart_toEndOf = 7030;
    public static final int Layout_layout_constraintStart_toStartOf = 7031;
    public static final int Layout_layout_constraintTop_creator = 7032;
    public static final int Layout_layout_constraintTop_toBottomOf = 7033;
    public static final int Layout_layout_constraintTop_toTopOf = 7034;
    public static final int Layout_layout_constraintVertical_bias = 7035;
    public static final int Layout_layout_constraintVertical_chainStyle = 7036;
    public static final int Layout_layout_constraintVertical_weight = 7037;
    public static final int Layout_layout_constraintWidth_default = 7038;
    public static final int Layout_layout_constraintWidth_max = 7039;
    public static final int Layout_layout_constraintWidth_min = 7040;
    public static final int Layout_layout_constraintWidth_percent = 7041;
    public static final int Layout_layout_editor_absoluteX = 7042;
    public static final int Layout_layout_editor_absoluteY = 7043;
    public static final int Layout_layout_goneMarginBottom = 7044;
    public static final int Layout_layout_goneMarginEnd = 7045;
    public static final int Layout_layout_goneMarginLeft = 7046;
    public static final int Layout_layout_goneMarginRight = 7047;
    public static final int Layout_layout_goneMarginStart = 7048;
    public static final int Layout_layout_goneMarginTop = 7049;
    /**
     * maxHeight, maxWidth, minHeight and minWidth here have no android_ part and are separate from
     * ConstraintLayout_Layout_android_maxHeight and the like. They are numbered 7050–7053.
     */
    public static final int Layout_maxHeight = 7050;
    public static final int Layout_maxWidth = 7051;
    public static final int Layout_minHeight = 7052;
    public static final int Layout_minWidth = 7053;
    /**
     * LinearLayoutCompat has nine own fields, 7054–7062, and its Layout subgroup takes 7063–7066.
     * In the source the subgroup appears in the middle, before measureWithLargestChild and
     * showDividers, because uppercase L sorts ahead of lowercase m and s.
     */
    public static final int LinearLayoutCompat_android_baselineAligned = 7054;
    public static final int LinearLayoutCompat_android_baselineAlignedChildIndex = 7055;
    public static final int LinearLayoutCompat_android_gravity = 7056;
    public static final int LinearLayoutCompat_android_orientation = 7057;
    public static final int LinearLayoutCompat_android_weightSum = 7058;
    public static final int LinearLayoutCompat_divider = 7059;
    public static final int LinearLayoutCompat_dividerPadding = 7060;
    /**
     * LinearLayoutCompat_Layout starts at 7063, one above showDividers (7062), which is declared
     * two fields below it.
     */
    public static final int LinearLayoutCompat_Layout_android_layout_gravity = 7063;
    public static final int LinearLayoutCompat_Layout_android_layout_height = 7064;
    public static final int LinearLayoutCompat_Layout_android_layout_weight = 7065;
    public static final int LinearLayoutCompat_Layout_android_layout_width = 7066;
    /**
     * measureWithLargestChild (7061) and showDividers (7062) close the main LinearLayoutCompat run
     * although they appear after the Layout subgroup.
     */
    public static final int LinearLayoutCompat_measureWithLargestChild = 7061;
    public static final int LinearLayoutCompat_showDividers = 7062;
    /**
     * ListPopupWindow has two fields, 7067 and 7068.
     */
    public static final int ListPopupWindow_android_dropDownHorizontalOffset = 7067;
    public static final int ListPopupWindow_android_dropDownVerticalOffset = 7068;
    /**
     * MarqueeViewFlipper spans 7069–7072, four fields whose attribute names start with "mvf_".
     */
    public static final int MarqueeViewFlipper_mvf_duration = 7069;
    public static final int MarqueeViewFlipper_mvf_stayTime = 7070;
    public static final int MarqueeViewFlipper_mvf_text_color = 7071;
    public static final int MarqueeViewFlipper_mvf_text_size = 7072;
    /**
     * MaterialAlertDialogTheme (7077–7081) is declared before MaterialAlertDialog (7073–7076),
     * which holds the lower numbers; "Theme" sorts ahead of "_" at the first differing character.
     */
    public static final int MaterialAlertDialogTheme_materialAlertDialogBodyTextStyle = 7077;
    public static final int MaterialAlertDialogTheme_materialAlertDialogTheme = 7078;
    public static final int MaterialAlertDialogTheme_materialAlertDialogTitleIconStyle = 7079;
    public static final int MaterialAlertDialogTheme_materialAlertDialogTitlePanelStyle = 7080;
    public static final int MaterialAlertDialogTheme_materialAlertDialogTitleTextStyle = 7081;
    /**
     * MaterialAlertDialog spans 7073–7076 and covers the four backgroundInset sides.
     */
    public static final int MaterialAlertDialog_backgroundInsetBottom = 7073;
    public static final int MaterialAlertDialog_backgroundInsetEnd = 7074;
    public static final int MaterialAlertDialog_backgroundInsetStart = 7075;
    public static final int MaterialAlertDialog_backgroundInsetTop = 7076;
    /**
     * MaterialAutoCompleteTextView has the single value 7082.
     */
    public static final int MaterialAutoCompleteTextView_android_inputType = 7082;
    /**
     * MaterialButton spans 7083–7103, twenty-one fields. Its android_inset fields are separate
     * from MaterialCalendarItem's android_inset fields.
     */
    public static final int MaterialButton_android_background = 7083;
    public static final int MaterialButton_android_checkable = 7084;
    public static final int MaterialButton_android_insetBottom = 7085;
    public static final int MaterialButton_android_insetLeft = 7086;
    public static final int MaterialButton_android_insetRight = 7087;
    public static final int MaterialButton_android_insetTop = 7088;
    public static final int MaterialButton_backgroundTint = 7089;
    public static final int MaterialButton_backgroundTintMode = 7090;
    public static final int MaterialButton_cornerRadius = 7091;
    public static final int MaterialButton_elevation = 7092;
    public static final int MaterialButton_icon = 7093;
    public static final int MaterialButton_iconGravity = 7094;
    public static final int MaterialButton_iconPadding = 7095;
    public static final int MaterialButton_iconSize = 7096;
    public static final int MaterialButton_iconTint = 7097;
    public static final int MaterialButton_iconTintMode = 7098;
    public static final int MaterialButton_rippleColor = 7099;
    public static final int MaterialButton_shapeAppearance = 7100;
    public static final int MaterialButton_shapeAppearanceOverlay = 7101;
    public static final int MaterialButton_strokeColor = 7102;
    public static final int MaterialButton_strokeWidth = 7103;
    /**
     * MaterialButtonToggleGroup spans 7104–7106. selectionRequired and singleSelection also exist
     * under ChipGroup with other values.
     */
    public static final int MaterialButtonToggleGroup_checkedButton = 7104;
    public static final int MaterialButtonToggleGroup_selectionRequired = 7105;
    public static final int MaterialButtonToggleGroup_singleSelection = 7106;
    /**
     * MaterialCalendarItem spans 7116–7125, ten fields. It is declared ahead of MaterialCalendar,
     * whose nine fields hold 7107–7115.
     */
    public static final int MaterialCalendarItem_android_insetBottom = 7116;
    public static final int MaterialCalendarItem_android_insetLeft = 7117;
    public static final int MaterialCalendarItem_android_insetRight = 7118;
    public static final int MaterialCalendarItem_android_insetTop = 7119;
    public static final int MaterialCalendarItem_itemFillColor = 7120;
    public static final int MaterialCalendarItem_itemShapeAppearance = 7121;
    public static final int MaterialCalendarItem_itemShapeAppearanceOverlay = 7122;
    public static final int MaterialCalendarItem_itemStrokeColor = 7123;
    public static final int MaterialCalendarItem_itemStrokeWidth = 7124;
    public static final int MaterialCalendarItem_itemTextColor = 7125;
    /**
     * MaterialCalendar starts at 7107, one above MaterialButtonToggleGroup_singleSelection (7106).
     */
    public static final int MaterialCalendar_android_windowFullscreen = 7107;
    public static final int MaterialCalendar_dayInvalidStyle = 7108;
    public static final int MaterialCalendar_daySelectedStyle = 7109;
    public static final int MaterialCalendar_dayStyle = 7110;
    public static final int MaterialCalendar_dayTodayStyle = 7111;
    public static final int MaterialCalendar_rangeFillColor = 7112;
    public static final int MaterialCalendar_yearSelectedStyle = 7113;
    public static final int MaterialCalendar_yearStyle = 7114;
    public static final int MaterialCalendar_yearTodayStyle = 7115;
    /**
     * MaterialCardView spans 7126–7135, ten fields. Its state_dragged (7133) sits among ordinary
     * attributes and is numbered like them.
     */
    public static final int MaterialCardView_android_checkable = 7126;
    public static final int MaterialCardView_cardForegroundColor = 7127;
    public static final int MaterialCardView_checkedIcon = 7128;
    public static final int MaterialCardView_checkedIconTint = 7129;
    public static final int MaterialCardView_rippleColor = 7130;
    public static final int MaterialCardView_shapeAppearance = 7131;
    public static final int MaterialCardView_shapeAppearanceOverlay = 7132;
    public static final int MaterialCardView_state_dragged = 7133;
    public static final int MaterialCardView_strokeColor = 7134;
    public static final int MaterialCardView_strokeWidth = 7135;
    /**
     * MaterialCheckBox (7136–7137) and MaterialRadioButton (7138–7139) have the same two attribute
     * names under separate numbers.
     */
    public static final int MaterialCheckBox_buttonTint = 7136;
    public static final int MaterialCheckBox_useMaterialThemeColors = 7137;
    public static final int MaterialRadioButton_buttonTint = 7138;
    public static final int MaterialRadioButton_useMaterialThemeColors = 7139;
    /**
     * MaterialShape has two fields, 7140 and 7141.
     */
    public static final int MaterialShape_shapeAppearance = 7140;
    public static final int MaterialShape_shapeAppearanceOverlay = 7141;
    /**
     * MaterialTextAppearance (7142–7143) and MaterialTextView (7144–7146) both have lineHeight and
     * android_lineHeight as four distinct constants.
     */
    public static final int MaterialTextAppearance_android_lineHeight = 7142;
    public static final int MaterialTextAppearance_lineHeight = 7143;
    public static final int MaterialTextView_android_lineHeight = 7144;
    public static final int MaterialTextView_android_textAppearance = 7145;
    public static final int MaterialTextView_lineHeight = 7146;
    /**
     * MenuGroup spans 7147–7152, six fields. It shares several android_ attribute names with
     * MenuItem under different values.
     */
    public static final int MenuGroup_android_checkableBehavior = 7147;
    public static final int MenuGroup_android_enabled = 7148;
    public static final int MenuGroup_android_id = 7149;
    public static final int MenuGroup_android_menuCategory = 7150;
    public static final int MenuGroup_android_orderInCategory = 7151;
    public static final int MenuGroup_android_visible = 7152;
    /**
     * MenuItem spans 7153–7175, twenty-three fields. The unprefixed actionLayout,
     * actionProviderClass, actionViewClass and alphabeticModifiers sort before
     * android_alphabeticShortcut because "ac" and "al" come before "an".
     */
    public static final int MenuItem_actionLayout = 7153;
    public static final int MenuItem_actionProviderClass = 7154;
    public static final int MenuItem_actionViewClass = 7155;
    public static final int MenuItem_alphabeticModifiers = 7156;
    public static final int MenuItem_android_alphabeticShortcut = 7157;
    public static final int MenuItem_android_checkable = 7158;
    public static final int MenuItem_android_checked = 7159;
    public static final int MenuItem_android_enabled = 7160;
    public static final int MenuItem_android_icon = 7161;
    public static final int MenuItem_android_id = 7162;
    public static final int MenuItem_android_menuCategory = 7163;
    public static final int MenuItem_android_numericShortcut = 7164;
    public static final int MenuItem_android_onClick = 7165;
    public static final int MenuItem_android_orderInCategory = 7166;
    public static final int MenuItem_android_title = 7167;
    public static final int MenuItem_android_titleCondensed = 7168;
    public static final int MenuItem_android_visible = 7169;
    public static final int MenuItem_contentDescription = 7170;
    public static final int MenuItem_iconTint = 7171;
    public static final int MenuItem_iconTintMode = 7172;
    public static final int MenuItem_numericModifiers = 7173;
    public static final int MenuItem_showAsAction = 7174;
    public static final int MenuItem_tooltipText = 7175;
    /**
     * MenuView spans 7176–7184, nine fields.
     */
    public static final int MenuView_android_headerBackground = 7176;
    public static final int MenuView_android_horizontalDivider = 7177;
    public static final int MenuView_android_itemBackground = 7178;
    public static final int MenuView_android_itemIconDisabledAlpha = 7179;
    public static final int MenuView_android_itemTextAppearance = 7180;
    public static final int MenuView_android_verticalDivider = 7181;
    public static final int MenuView_android_windowAnimationStyle = 7182;
    public static final int MenuView_preserveIconSpacing = 7183;
    public static final int MenuView_subMenuArrow = 7184;
    /**
     * MockView spans 7185–7190, six fields with attribute names starting with "mock_".
     */
    public static final int MockView_mock_diagonalsColor = 7185;
    public static final int MockView_mock_label = 7186;
    public static final int MockView_mock_labelBackgroundColor = 7187;
    public static final int MockView_mock_labelColor = 7188;
    public static final int MockView_mock_showDiagonals = 7189;
    public static final int MockView_mock_showLabel = 7190;
    /**
     * Motion spans 7191–7196. MotionHelper, MotionLayout, MotionScene and MotionTelltales follow
     * as separate groups, because "Motion_" sorts before "MotionH".
     */
    public static final int Motion_animate_relativeTo = 7191;
    public static final int Motion_drawPath = 7192;
    public static final int Motion_motionPathRotate = 7193;
    public static final int Motion_motionStagger = 7194;
    public static final int Motion_pathMotionArc = 7195;
    public static final int Motion_transitionEasing = 7196;
    /**
     * MotionHelper has two fields, 7197 and 7198.
     */
    public static final int MotionHelper_onHide = 7197;
    public static final int MotionHelper_onShow = 7198;
    /**
     * MotionLayout spans 7199–7204. Its layoutDescription (7201) and motionProgress (7203) are
     * separate from ConstraintLayout_Layout_layoutDescription (6520) and
     * ConstraintSet_motionProgress (6680).
     */
    public static final int MotionLayout_applyMotionScene = 7199;
    public static final int MotionLayout_currentState = 7200;
    public static final int MotionLayout_layoutDescription = 7201;
    public static final int MotionLayout_motionDebug = 7202;
    public static final int MotionLayout_motionProgress = 7203;
    public static final int MotionLayout_showPaths = 7204;
    /**
     * MotionScene has two fields, 7205 and 7206. layoutDuringTransition is repeated under
     * Transition as 7848.
     */
    public static final int MotionScene_defaultDuration = 7205;
    public static final int MotionScene_layoutDuringTransition = 7206;
    /**
     * MotionTelltales spans 7207–7209.
     */
    public static final int MotionTelltales_telltales_tailColor = 7207;
    public static final int MotionTelltales_telltales_tailScale = 7208;
    public static final int MotionTelltales_telltales_velocityMode = 7209;
    /**
     * MultiStateLayout (7210–7213) and MultiStateView (7214–7221) are unrelated groups despite the
     * similar names.
     */
    public static final int MultiStateLayout_msl_emptyView = 7210;
    public static final int MultiStateLayout_msl_errorView = 7211;
    public static final int MultiStateLayout_msl_loadingView = 7212;
    public static final int MultiStateLayout_msl_noNetworkView = 7213;
    /**
     * MultiStateView spans 7214–7221, eight fields.
     */
    public static final int MultiStateView_autoLoadContentLayout = 7214;
    public static final int MultiStateView_autoLoadEmptyLayout = 7215;
    public static final int MultiStateView_autoLoadErrorLayout = 7216;
    public static final int MultiStateView_autoLoadLoadingLayout = 7217;
    public static final int MultiStateView_contentLayout = 7218;
    public static final int MultiStateView_emptyLayout = 7219;
    public static final int MultiStateView_errorLayout = 7220;
    public static final int MultiStateView_loadingLayout = 7221;
    /**
     * NavigationView spans 7222–7242, twenty-one fields. It starts with three android_ fields,
     * then elevation, which sorts before headerLayout.
     */
    public static final int NavigationView_android_background = 7222;
    public static final int NavigationView_android_fitsSystemWindows = 7223;
    public static final int NavigationView_android_maxWidth = 7224;
    public static final int NavigationView_elevation = 7225;
    public static final int NavigationView_headerLayout = 7226;
    public static final int NavigationView_itemBackground = 7227;
    public static final int NavigationView_itemHorizontalPadding = 7228;
    public static final int NavigationView_itemIconPadding = 7229;
    public static final int NavigationView_itemIconSize = 7230;
    public static final int NavigationView_itemIconTint = 7231;
    public static final int NavigationView_itemMaxLines = 7232;
    public static final int NavigationView_itemShapeAppearance = 7233;
    public static final int NavigationView_itemShapeAppearanceOverlay = 7234;
    public static final int NavigationView_itemShapeFillColor = 7235;
    public static final int NavigationView_itemShapeInsetBottom = 7236;
    public static final int NavigationView_itemShapeInsetEnd = 7237;
    public static final int NavigationView_itemShapeInsetStart = 7238;
    public static final int NavigationView_itemShapeInsetTop = 7239;
    public static final int NavigationView_itemTextAppearance = 7240;
    public static final int NavigationView_itemTextColor = 7241;
    public static final int NavigationView_menu = 7242;
    /**
     * NumberCodeView has the single value 7243.
     */
    public static final int NumberCodeView_isPassword = 7243;
    /**
     * OnClick has two fields, 7244 and 7245.
     */
    public static final int OnClick_clickAction = 7244;
    public static final int OnClick_targetId = 7245;
    /**
     * OnSwipe spans 7246–7257, twelve fields.
     */
    public static final int OnSwipe_dragDirection = 7246;
    public static final int OnSwipe_dragScale = 7247;
    public static final int OnSwipe_dragThreshold = 7248;
    public static final int OnSwipe_limitBoundsTo = 7249;
    public static final int OnSwipe_maxAcceleration = 7250;
    public static final int OnSwipe_maxVelocity = 7251;
    public static final int OnSwipe_moveWhenScrollAtTop = 7252;
    public static final int OnSwipe_nestedScrollFlags = 7253;
    public static final int OnSwipe_onTouchUp = 7254;
    public static final int OnSwipe_touchAnchorId = 7255;
    public static final int OnSwipe_touchAnchorSide = 7256;
    public static final int OnSwipe_touchRegionId = 7257;
    /**
     * PictureLongScaleImageView spans 7258–7263, six fields. Its src (7261) is separate from
     * AppCompatImageView_android_src (6015).
     */
    public static final int PictureLongScaleImageView_assetName = 7258;
    public static final int PictureLongScaleImageView_panEnabled = 7259;
    public static final int PictureLongScaleImageView_quickScaleEnabled = 7260;
    public static final int PictureLongScaleImageView_src = 7261;
    public static final int PictureLongScaleImageView_tileBackgroundColor = 7262;
    public static final int PictureLongScaleImageView_zoomEnabled = 7263;
    /**
     * PopupWindowBackgroundState (7267) is declared before PopupWindow, whose three fields hold
     * the lower numbers 7264–7266.
     */
    public static final int PopupWindowBackgroundState_state_above_anchor = 7267;
    public static final int PopupWindow_android_popupAnimationStyle = 7264;
    public static final int PopupWindow_android_popupBackground = 7265;
    public static final int PopupWindow_overlapAnchor = 7266;
    /**
     * PreviewView has two fields, 7268 and 7269.
     */
    public static final int PreviewView_implementationMode = 7268;
    public static final int PreviewView_scaleType = 7269;
    /**
     * ProgressWheel spans 7270–7279, ten fields with attribute names starting with "matProg_".
     */
    public static final int ProgressWheel_matProg_barColor = 7270;
    public static final int ProgressWheel_matProg_barSpinCycleTime = 7271;
    public static final int ProgressWheel_matProg_barWidth = 7272;
    public static final int ProgressWheel_matProg_circleRadius = 7273;
    public static final int ProgressWheel_matProg_fillRadius = 7274;
    public static final int ProgressWheel_matProg_linearProgress = 7275;
    public static final int ProgressWheel_matProg_progressIndeterminate = 7276;
    public static final int ProgressWheel_matProg_rimColor = 7277;
    public static final int ProgressWheel_matProg_rimWidth = 7278;
    public static final int ProgressWheel_matProg_spinSpeed = 7279;
    /**
     * PropertySet spans 7280–7284. Its visibilityMode (7284) parallels Constraint_visibilityMode
     * (6480) but is a separate constant.
     */
    public static final int PropertySet_android_alpha = 7280;
    public static final int PropertySet_android_visibility = 7281;
    public static final int PropertySet_layout_constraintTag = 7282;
    public static final int PropertySet_motionProgress = 7283;
    public static final int PropertySet_visibilityMode = 7284;
    /**
     * PullToRefresh fields run 7285–7290 here.
     */
    public static final int PullToRefresh_ptrAdapterViewBackground = 7285;
    public static final int PullToRefresh_ptrAnimationStyle = 7286;
    public static final int PullToRefresh_ptrDrawable = 7287;
    public static final int PullToRefresh_ptrDrawableBottom = 7288;
    public static final int PullToRefresh_ptrDrawableEnd = 7289;
    public static final int PullToRefresh_ptrDrawableStart = 7290;

		/**
		 * The TextAppearance fields shown take 7639–7644.
		 */
		public static final int TextAppearance_android_textStyle = 7639;
		public static final int TextAppearance_android_typeface = 7640;
		public static final int TextAppearance_fontFamily = 7641;
		public static final int TextAppearance_fontVariationSettings = 7642;
		public static final int TextAppearance_textAllCaps = 7643;
		public static final int TextAppearance_textLocale = 7644;
		/**
		 * TextInputEditText has the single value 7645.
		 */
		public static final int TextInputEditText_textInputLayoutFocusedRectEnabled = 7645;
		/**
		 * TextInputLayout spans 7646–7707, sixty-two fields. The three android_ fields come first,
		 * then the box* fields in character order.
		 */
		public static final int TextInputLayout_android_enabled = 7646;
		public static final int TextInputLayout_android_hint = 7647;
		public static final int TextInputLayout_android_textColorHint = 7648;
		public static final int TextInputLayout_boxBackgroundColor = 7649;
		public static final int TextInputLayout_boxBackgroundMode = 7650;
		public static final int TextInputLayout_boxCollapsedPaddingTop = 7651;
		public static final int TextInputLayout_boxCornerRadiusBottomEnd = 7652;
		public static final int TextInputLayout_boxCornerRadiusBottomStart = 7653;
		public static final int TextInputLayout_boxCornerRadiusTopEnd = 7654;
		public static final int TextInputLayout_boxCornerRadiusTopStart = 7655;
		public static final int TextInputLayout_boxStrokeColor = 7656;
		public static final int TextInputLayout_boxStrokeErrorColor = 7657;
		public static final int TextInputLayout_boxStrokeWidth = 7658;
		public static final int TextInputLayout_boxStrokeWidthFocused = 7659;
		public static final int TextInputLayout_counterEnabled = 7660;
		public static final int TextInputLayout_counterMaxLength = 7661;
		public static final int TextInputLayout_counterOverflowTextAppearance = 7662;
		public static final int TextInputLayout_counterOverflowTextColor = 7663;
		public static final int TextInputLayout_counterTextAppearance = 7664;
		public static final int TextInputLayout_counterTextColor = 7665;
		public static final int TextInputLayout_endIconCheckable = 7666;
		public static final int TextInputLayout_endIconContentDescription = 7667;
		public static final int TextInputLayout_endIconDrawable = 7668;
		public static final int TextInputLayout_endIconMode = 7669;
		public static final int TextInputLayout_endIconTint = 7670;
		public static final int TextInputLayout_endIconTintMode = 7671;
		public static final int TextInputLayout_errorContentDescription = 7672;
		public static final int TextInputLayout_errorEnabled = 7673;
		public static final int TextInputLayout_errorIconDrawable = 7674;
		public static final int TextInputLayout_errorIconTint = 7675;
		public static final int TextInputLayout_errorIconTintMode = 7676;
		public static final int TextInputLayout_errorTextAppearance = 7677;
		public static final int TextInputLayout_errorTextColor = 7678;
		public static final int TextInputLayout_helperText = 7679;
		public static final int TextInputLayout_helperTextEnabled = 7680;
		public static final int TextInputLayout_helperTextTextAppearance = 7681;
		public static final int TextInputLayout_helperTextTextColor = 7682;
		public static final int TextInputLayout_hintAnimationEnabled = 7683;
		public static final int TextInputLayout_hintEnabled = 7684;
		public static final int TextInputLayout_hintTextAppearance = 7685;
		public static final int TextInputLayout_hintTextColor = 7686;
		public static final int TextInputLayout_passwordToggleContentDescription = 7687;
		public static final int TextInputLayout_passwordToggleDrawable = 7688;
		public static final int TextInputLayout_passwordToggleEnabled = 7689;
		public static final int TextInputLayout_passwordToggleTint = 7690;
		public static final int TextInputLayout_passwordToggleTintMode = 7691;
		public static final int TextInputLayout_placeholderText = 7692;
		public static final int TextInputLayout_placeholderTextAppearance = 7693;
		public static final int TextInputLayout_placeholderTextColor = 7694;
		public static final int TextInputLayout_prefixText = 7695;
		public static final int TextInputLayout_prefixTextAppearance = 7696;
		public static final int TextInputLayout_prefixTextColor = 7697;
		public static final int TextInputLayout_shapeAppearance = 7698;
		public static final int TextInputLayout_shapeAppearanceOverlay = 7699;
		public static final int TextInputLayout_startIconCheckable = 7700;
		public static final int TextInputLayout_startIconContentDescription = 7701;
		public static final int TextInputLayout_startIconDrawable = 7702;
		public static final int TextInputLayout_startIconTint = 7703;
		public static final int TextInputLayout_startIconTintMode = 7704;
		public static final int TextInputLayout_suffixText = 7705;
		public static final int TextInputLayout_suffixTextAppearance = 7706;
		public static final int TextInputLayout_suffixTextColor = 7707;
		/**
		 * ThemeEnforcement (7791–7793) is declared ahead of Theme (7708–7790) because "ThemeE"
		 * sorts before "Theme_", even though its numbers are higher.
		 */
		public static final int ThemeEnforcement_android_textAppearance = 7791;
		public static final int ThemeEnforcement_enforceMaterialTheme = 7792;
		public static final int ThemeEnforcement_enforceTextAppearance = 7793;
		/**
		 * Theme spans 7708–7790, eighty-three fields. Many names repeat AppCompatTheme's, but the
		 * numbers never line up by a fixed distance: Theme_actionBarDivider is 7708 against 6051,
		 * a gap of 1657, while Theme_colorPrimary is 7747 against 6108, a gap of 1639.
		 */
		public static final int Theme_actionBarDivider = 7708;
		public static final int Theme_actionBarItemBackground = 7709;
		public static final int Theme_actionBarPopupTheme = 7710;
		public static final int Theme_actionBarSize = 7711;
		public static final int Theme_actionBarSplitStyle = 7712;
		public static final int Theme_actionBarStyle = 7713;
		public static final int Theme_actionBarTabBarStyle = 7714;
		public static final int Theme_actionBarTabStyle = 7715;
		public static final int Theme_actionBarTabTextStyle = 7716;
		public static final int Theme_actionBarTheme = 7717;
		public static final int Theme_actionBarWidgetTheme = 7718;
		public static final int Theme_actionButtonStyle = 7719;
		public static final int Theme_actionDropDownStyle = 7720;
		public static final int Theme_actionMenuTextAppearance = 7721;
		public static final int Theme_actionMenuTextColor = 7722;
		public static final int Theme_actionModeBackground = 7723;
		public static final int Theme_actionModeCloseButtonStyle = 7724;
		public static final int Theme_actionModeCloseDrawable = 7725;
		public static final int Theme_actionModeCopyDrawable = 7726;
		public static final int Theme_actionModeCutDrawable = 7727;
		public static final int Theme_actionModeFindDrawable = 7728;
		public static final int Theme_actionModePasteDrawable = 7729;
		public static final int Theme_actionModePopupWindowStyle = 7730;
		public static final int Theme_actionModeSelectAllDrawable = 7731;
		public static final int Theme_actionModeShareDrawable = 7732;
		public static final int Theme_actionModeSplitBackground = 7733;
		public static final int Theme_actionModeStyle = 7734;
		public static final int Theme_actionModeWebSearchDrawable = 7735;
		public static final int Theme_actionOverflowButtonStyle = 7736;
		public static final int Theme_actionOverflowMenuStyle = 7737;
		public static final int Theme_activityChooserViewStyle = 7738;
		public static final int Theme_android_windowIsFloating = 7739;
		public static final int Theme_buttonBarButtonStyle = 7740;
		public static final int Theme_buttonBarStyle = 7741;
		public static final int Theme_colorAccent = 7742;
		public static final int Theme_colorButtonNormal = 7743;
		public static final int Theme_colorControlActivated = 7744;
		public static final int Theme_colorControlHighlight = 7745;
		public static final int Theme_colorControlNormal = 7746;
		public static final int Theme_colorPrimary = 7747;
		public static final int Theme_colorPrimaryDark = 7748;
		public static final int Theme_colorSwitchThumbNormal = 7749;
		public static final int Theme_dividerHorizontal = 7750;
		public static final int Theme_dividerVertical = 7751;
		public static final int Theme_dropDownListViewStyle = 7752;
		public static final int Theme_dropdownListPreferredItemHeight = 7753;
		public static final int Theme_editTextBackground = 7754;
		public static final int Theme_editTextColor = 7755;
		public static final int Theme_homeAsUpIndicator = 7756;
		public static final int Theme_listChoiceBackgroundIndicator = 7757;
		public static final int Theme_listPopupWindowStyle = 7758;
		public static final int Theme_listPreferredItemHeight = 7759;
		public static final int Theme_listPreferredItemHeightLarge = 7760;
		public static final int Theme_listPreferredItemHeightSmall = 7761;
		public static final int Theme_listPreferredItemPaddingLeft = 7762;
		public static final int Theme_listPreferredItemPaddingRight = 7763;
		public static final int Theme_panelBackground = 7764;
		public static final int Theme_panelMenuListTheme = 7765;
		public static final int Theme_panelMenuListWidth = 7766;
		public static final int Theme_popupMenuStyle = 7767;
		public static final int Theme_popupWindowStyle = 7768;
		public static final int Theme_searchViewStyle = 7769;
		public static final int Theme_selectableItemBackground = 7770;
		public static final int Theme_selectableItemBackgroundBorderless = 7771;
		public static final int Theme_spinnerDropDownItemStyle = 7772;
		public static final int Theme_spinnerStyle = 7773;
		public static final int Theme_switchStyle = 7774;
		public static final int Theme_textAppearanceLargePopupMenu = 7775;
		public static final int Theme_textAppearanceListItem = 7776;
		public static final int Theme_textAppearanceListItemSmall = 7777;
		public static final int Theme_textAppearanceSearchResultSubtitle = 7778;
		public static final int Theme_textAppearanceSearchResultTitle = 7779;
		public static final int Theme_textAppearanceSmallPopupMenu = 7780;
		public static final int Theme_textColorSearchUrl = 7781;
		public static final int Theme_toolbarNavigationButtonStyle = 7782;
		public static final int Theme_toolbarStyle = 7783;
		public static final int Theme_windowActionBar = 7784;
		public static final int Theme_windowActionBarOverlay = 7785;
		public static final int Theme_windowActionModeOverlay = 7786;
		public static final int Theme_windowFixedHeightMajor = 7787;
		public static final int Theme_windowFixedHeightMinor = 7788;
		public static final int Theme_windowFixedWidthMajor = 7789;
		public static final int Theme_windowFixedWidthMinor = 7790;
		/**
		 * Toolbar spans 7794–7824, thirty-one fields. Its contentInset* fields are separate from
		 * ActionBar's, for example Toolbar_contentInsetEnd 7799 against ActionBar_contentInsetEnd
		 * 5930.
		 */
		public static final int Toolbar_android_gravity = 7794;
		public static final int Toolbar_android_minHeight = 7795;
		public static final int Toolbar_buttonGravity = 7796;
		public static final int Toolbar_collapseContentDescription = 7797;
		public static final int Toolbar_collapseIcon = 7798;
		public static final int Toolbar_contentInsetEnd = 7799;
		public static final int Toolbar_contentInsetEndWithActions = 7800;
		public static final int Toolbar_contentInsetLeft = 7801;
		public static final int Toolbar_contentInsetRight = 7802;
		public static final int Toolbar_contentInsetStart = 7803;
		public static final int Toolbar_contentInsetStartWithNavigation = 7804;
		public static final int Toolbar_logo = 7805;
		public static final int Toolbar_logoDescription = 7806;
		public static final int Toolbar_maxButtonHeight = 7807;
		public static final int Toolbar_menu = 7808;
		public static final int Toolbar_navigationContentDescription = 7809;
		public static final int Toolbar_navigationIcon = 7810;
		public static final int Toolbar_popupTheme = 7811;
		public static final int Toolbar_subtitle = 7812;
		public static final int Toolbar_subtitleTextAppearance = 7813;
		public static final int Toolbar_subtitleTextColor = 7814;
		public static final int Toolbar_theme = 7815;
		public static final int Toolbar_title = 7816;
		public static final int Toolbar_titleMargin = 7817;
		public static final int Toolbar_titleMarginBottom = 7818;
		public static final int Toolbar_titleMarginEnd = 7819;
		public static final int Toolbar_titleMarginStart = 7820;
		public static final int Toolbar_titleMarginTop = 7821;
		/**
		 * titleMargins (7822) sorts after titleMarginTop (7821) because lowercase s follows
		 * uppercase T, and both come after titleMarginStart.
		 */
		public static final int Toolbar_titleMargins = 7822;
		public static final int Toolbar_titleTextAppearance = 7823;
		public static final int Toolbar_titleTextColor = 7824;
		/**
		 * Tooltip spans 7825–7831, seven fields.
		 */
		public static final int Tooltip_android_layout_margin = 7825;
		public static final int Tooltip_android_minHeight = 7826;
		public static final int Tooltip_android_minWidth = 7827;
		public static final int Tooltip_android_padding = 7828;
		public static final int Tooltip_android_text = 7829;
		public static final int Tooltip_android_textAppearance = 7830;
		public static final int Tooltip_backgroundTint = 7831;
		/**
		 * Transform spans 7832–7842, eleven fields. It lacks android_alpha, which KeyAttribute and
		 * KeyTimeCycle have.
		 */
		public static final int Transform_android_elevation = 7832;
		public static final int Transform_android_rotation = 7833;
		public static final int Transform_android_rotationX = 7834;
		public static final int Transform_android_rotationY = 7835;
		public static final int Transform_android_scaleX = 7836;
		public static final int Transform_android_scaleY = 7837;
		public static final int Transform_android_transformPivotX = 7838;
		public static final int Transform_android_transformPivotY = 7839;
		public static final int Transform_android_translationX = 7840;
		public static final int Transform_android_translationY = 7841;
		public static final int Transform_android_translationZ = 7842;
		/**
		 * Transition spans 7843–7853, eleven fields.
		 */
		public static final int Transition_android_id = 7843;
		public static final int Transition_autoTransition = 7844;
		public static final int Transition_constraintSetEnd = 7845;
		public static final int Transition_constraintSetStart = 7846;
		public static final int Transition_duration = 7847;
		public static final int Transition_layoutDuringTransition = 7848;
		public static final int Transition_motionInterpolator = 7849;
		public static final int Transition_pathMotionArc = 7850;
		public static final int Transition_staggered = 7851;
		public static final int Transition_transitionDisable = 7852;
		public static final int Transition_transitionFlags = 7853;
		/**
		 * Variant spans 7854–7858, five fields.
		 */
		public static final int Variant_constraints = 7854;
		public static final int Variant_region_heightLessThan = 7855;
		public static final int Variant_region_heightMoreThan = 7856;
		public static final int Variant_region_widthLessThan = 7857;
		public static final int Variant_region_widthMoreThan = 7858;
		/**
		 * ViewBackgroundHelper (7864–7866), ViewPager2 (7867) and ViewStubCompat (7868–7870) are
		 * declared before View (7859–7863) because each letter after "View" sorts ahead of the
		 * underscore. Numbering still takes View first.
		 */
		public static final int ViewBackgroundHelper_android_background = 7864;
		public static final int ViewBackgroundHelper_backgroundTint = 7865;
		public static final int ViewBackgroundHelper_backgroundTintMode = 7866;
		public static final int ViewPager2_android_orientation = 7867;
		public static final int ViewStubCompat_android_id = 7868;
		public static final int ViewStubCompat_android_inflatedId = 7869;
		public static final int ViewStubCompat_android_layout = 7870;
		/**
		 * The View group holds 7859–7863. View_theme and View_android_theme are separate
		 * constants.
		 */
		public static final int View_android_focusable = 7859;
		public static final int View_android_theme = 7860;
		public static final int View_paddingEnd = 7861;
		public static final int View_paddingStart = 7862;
		public static final int View_theme = 7863;
		/**
		 * The lowercase ucrop_ prefix sorts after every uppercase-initial group, so these fields
		 * come last and hold the top values, 7871–7886. The ucrop_AspectRatioTextView part covers
		 * 7871–7873.
		 */
		public static final int ucrop_AspectRatioTextView_ucrop_artv_ratio_title = 7871;
		public static final int ucrop_AspectRatioTextView_ucrop_artv_ratio_x = 7872;
		public static final int ucrop_AspectRatioTextView_ucrop_artv_ratio_y = 7873;
		/**
		 * ucrop_UCropView spans 7874–7886, thirteen fields. 7886 is the highest styleable value,
		 * and the appended ids in the id class begin at 7887.
		 */
		public static final int ucrop_UCropView_ucrop_aspect_ratio_x = 7874;
		public static final int ucrop_UCropView_ucrop_aspect_ratio_y = 7875;
		public static final int ucrop_UCropView_ucrop_circle_dimmed_layer = 7876;
		public static final int ucrop_UCropView_ucrop_dimmed_color = 7877;
		public static final int ucrop_UCropView_ucrop_frame_color = 7878;
		public static final int ucrop_UCropView_ucrop_frame_stroke_size = 7879;
		public static final int ucrop_UCropView_ucrop_grid_color = 7880;
		public static final int ucrop_UCropView_ucrop_grid_column_count = 7881;
		public static final int ucrop_UCropView_ucrop_grid_row_count = 7882;
		public static final int ucrop_UCropView_ucrop_grid_stroke_size = 7883;
		public static final int ucrop_UCropView_ucrop_show_frame = 7884;
		public static final int ucrop_UCropView_ucrop_show_grid = 7885;
		public static final int ucrop_UCropView_ucrop_show_oval_crop_frame = 7886;
    }

	/**
	 * Style constants range from 4913 to 5925, below every styleable value. Names are ordered
	 * character by character: uppercase sorts before the underscore, which sorts before lowercase,
	 * so _XPopup_TransparentDialog comes after the W names and the lowercase-initial names come
	 * last.
	 */
	public static final class style {
		/**
		 * AMStateView is the lowest style value, 4913. It sorts ahead of ActionSheetStyleiOS6
		 * because uppercase M compares lower than lowercase c.
		 */
		public static final int AMStateView = 4913;
		public static final int AMStateView_Button = 4914;
		public static final int AMStateView_Image = 4915;
		public static final int AMStateView_Text = 4916;
		public static final int AMTheme = 4917;
		/**
		 * The two ActionSheetStyle fields take 4918 and 4919. The trailing 6 and 7 are compared as
		 * characters, which matches numeric order here only because both are single digits.
		 */
		public static final int ActionSheetStyleiOS6 = 4918;
		public static final int ActionSheetStyleiOS7 = 4919;
		public static final int AlertDialog_AppCompat = 4920;
		public static final int AlertDialog_AppCompat_Light = 4921;
		/**
		 * This single style sits at 4922 between the AlertDialog and Animation entries.
		 */
		public static final int AndroidThemeColorAccentYellow = 4922;
		/**
		 * The Animation_ styles run 4923–4927.
		 */
		public static final int Animation_AppCompat_Dialog = 4923;
		public static final int Animation_AppCompat_DropDownUp = 4924;
		public static final int Animation_AppCompat_Tooltip = 4925;
		public static final int Animation_Design_BottomSheetDialog = 4926;
		public static final int Animation_MaterialComponents_BottomSheetDialog = 4927;
		/**
		 * AppButton and its variants span 4928–4934, seven fields.
		 */
		public static final int AppButton = 4928;
		public static final int AppButton_Inverse = 4929;
		public static final int AppButton_Inverse_Shadow = 4930;
		public static final int AppButton_Primary = 4931;
		public static final int AppButton_Primary_Inverse = 4932;
		public static final int AppButton_SecondaryToThemeText = 4933;
		public static final int AppButton_VerifyCodeButton = 4934;
		/**
		 * AppStyle and its variants span 4935–4938.
		 */
		public static final int AppStyle = 4935;
		public static final int AppStyle_FullScreen = 4936;
		public static final int AppStyle_Launcher = 4937;
		public static final int AppStyle_Login = 4938;
		/**
		 * AppText and its variants span 4939–4953, fifteen fields. Each dotted level in a name
		 * becomes an underscore, so AppText_Body_Secondary_State is one field, not a nested
		 * access.
		 */
		public static final int AppText = 4939;
		public static final int AppText_Body = 4940;
		public static final int AppText_Body_Inverse = 4941;
		public static final int AppText_Body_Medium = 4942;
		public static final int AppText_Body_Secondary = 4943;
		public static final int AppText_Body_Secondary_State = 4944;
		public static final int AppText_Body_Theme = 4945;
		public static final int AppText_Caption = 4946;
		public static final int AppText_Caption_Primary = 4947;
		public static final int AppText_Caption_Primary_Inverse = 4948;
		public static final int AppText_Caption_Secondary = 4949;
		public static final int AppText_SubHead = 4950;
		public static final int AppText_SubHead_Inverse = 4951;
		public static final int AppText_Title = 4952;
		public static final int AppText_Title_Inverse = 4953;
		/**
		 * AppTheme_PopupOverlay (4954) sorts between AppText and AppUI.
		 */
		public static final int AppTheme_PopupOverlay = 4954;
		/**
		 * AppUI and its variants span 4955–4959.
		 */
		public static final int AppUI = 4955;
		public static final int AppUI_Button = 4956;
		public static final int AppUI_Button_Inverse = 4957;
		public static final int AppUI_Button_Inverse_Shadow = 4958;
		public static final int AppUI_Text = 4959;
		/**
		 * The Base_ styles start here at 4960 and continue through the hex-written block below to
		 * Base_Widget_MaterialComponents_TextView at 0x144b = 5195.
		 */
		public static final int Base_AlertDialog_AppCompat = 4960;
		public static final int Base_AlertDialog_AppCompat_Light = 4961;
		public static final int Base_Animation_AppCompat_Dialog = 4962;
		public static final int Base_Animation_AppCompat_DropDownUp = 4963;
		public static final int Base_Animation_AppCompat_Tooltip = 4964;
		public static final int Base_CardView = 4965;
		/**
		 * Base_DialogWindowTitleBackground_AppCompat (4966) precedes
		 * Base_DialogWindowTitle_AppCompat (4967) because the letter B compares lower than the
		 * underscore.
		 */
		public static final int Base_DialogWindowTitleBackground_AppCompat = 4966;
		public static final int Base_DialogWindowTitle_AppCompat = 4967;
		public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Icon = 4968;
		public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Panel = 4969;
		public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Text = 4970;
		/**
		 * The Base_TextAppearance_AppCompat styles span 4971–4998, twenty-eight fields, before the
		 * Widget sub-run begins.
		 */
		public static final int Base_TextAppearance_AppCompat = 4971;
		public static final int Base_TextAppearance_AppCompat_Body1 = 4972;
		public static final int Base_TextAppearance_AppCompat_Body2 = 4973;
		public static final int Base_TextAppearance_AppCompat_Button = 4974;
		public static final int Base_TextAppearance_AppCompat_Caption = 4975;
		public static final int Base_TextAppearance_AppCompat_Display1 = 4976;
		public static final int Base_TextAppearance_AppCompat_Display2 = 4977;
		public static final int Base_TextAppearance_AppCompat_Display3 = 4978;
		public static final int Base_TextAppearance_AppCompat_Display4 = 4979;
		public static final int Base_TextAppearance_AppCompat_Headline = 4980;
		public static final int Base_TextAppearance_AppCompat_Inverse = 4981;
		public static final int Base_TextAppearance_AppCompat_Large = 4982;
		public static final int Base_TextAppearance_AppCompat_Large_Inverse = 4983;
		public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 4984;
		public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 4985;
		public static final int Base_TextAppearance_AppCompat_Medium = 4986;
		public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 4987;
		public static final int Base_TextAppearance_AppCompat_Menu = 4988;
		public static final int Base_TextAppearance_AppCompat_SearchResult = 4989;
		public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 4990;
		public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 4991;
		public static final int Base_TextAppearance_AppCompat_Small = 4992;
		public static final int Base_TextAppearance_AppCompat_Small_Inverse = 4993;
		public static final int Base_TextAppearance_AppCompat_Subhead = 4994;
		public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 4995;
		public static final int Base_TextAppearance_AppCompat_Title = 4996;
		public static final int Base_TextAppearance_AppCompat_Title_Inverse = 4997;
		public static final int Base_TextAppearance_AppCompat_Tooltip = 4998;
		/**
		 * The Base_TextAppearance_AppCompat_Widget styles span 4999–5015, seventeen fields.
		 */
		public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 4999;
		public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 5000;
		public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 5001;
		public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 5002;
		public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 5003;
		public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 5004;
		public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 5005;
		public static final int Base_TextAppearance_AppCompat_Widget_Button = 5006;
		public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 5007;
		public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 5008;
		public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 5009;
		public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 5010;
		public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 5011;
		public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 5012;
		public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 5013;
		public static final int Base_TextAppearance_AppCompat_Widget_Switch = 5014;
		public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 5015;
		/**
		 * The four Base_TextAppearance_MaterialComponents styles take 5016–5019.
		 */
		public static final int Base_TextAppearance_MaterialComponents_Badge = 5016;
		public static final int Base_TextAppearance_MaterialComponents_Button = 5017;
		public static final int Base_TextAppearance_MaterialComponents_Headline6 = 5018;
		public static final int Base_TextAppearance_MaterialComponents_Subtitle2 = 5019;
		/**
		 * The two Base_TextAppearance_Widget_AppCompat styles shown here take 5020 and 5021. The
		 * Toolbar_Title entry carries the run on in hex below.
		 */
		public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 5020;
		public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 5021;

		
	/**
	 * 0x139e = 4864 + 158 = 5022, one above Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle
	 * (5021). The change from decimal to hex and the blank lines between entries leave the
	 * sequence intact.
	 */
	public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title=0x139e;
	
	/**
	 * Base_ThemeOverlay_AppCompat and its variants take 0x139f–0x13a5, which is 5023–5029.
	 */
	public static final int Base_ThemeOverlay_AppCompat=0x139f;
	
	public static final int Base_ThemeOverlay_AppCompat_ActionBar=0x13a0;
	
	public static final int Base_ThemeOverlay_AppCompat_Dark=0x13a1;
	
	public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar=0x13a2;
	
	public static final int Base_ThemeOverlay_AppCompat_Dialog=0x13a3;
	
	public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert=0x13a4;
	
	public static final int Base_ThemeOverlay_AppCompat_Light=0x13a5;
	
	/**
	 * The Base_ThemeOverlay_MaterialComponents styles take 0x13a6–0x13aa, which is 5030–5034.
	 */
	public static final int Base_ThemeOverlay_MaterialComponents_Dialog=0x13a6;
	
	public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert=0x13a7;
	
	public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert_Framework=0x13a8;
	
	public static final int Base_ThemeOverlay_MaterialComponents_Light_Dialog_Alert_Framework=0x13a9;
	
	public static final int Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog=0x13aa;
	
	/**
	 * The Base_Theme_AppCompat styles take 0x13ab–0x13b8, which is 5035–5048, fourteen fields.
	 */
	public static final int Base_Theme_AppCompat=0x13ab;
	
	public static final int Base_Theme_AppCompat_CompactMenu=0x13ac;
	
	public static final int Base_Theme_AppCompat_Dialog=0x13ad;
	
	public static final int Base_Theme_AppCompat_DialogWhenLarge=0x13ae;
	
	public static final int Base_Theme_AppCompat_Dialog_Alert=0x13af;
	
	public static final int Base_Theme_AppCompat_Dialog_FixedSize=0x13b0;
	
	public static final int Base_Theme_AppCompat_Dialog_MinWidth=0x13b1;
	
	public static final int Base_Theme_AppCompat_Light=0x13b2;
	
	public static final int Base_Theme_AppCompat_Light_DarkActionBar=0x13b3;
	
	public static final int Base_Theme_AppCompat_Light_Dialog=0x13b4;
	
	public static final int Base_Theme_AppCompat_Light_DialogWhenLarge=0x13b5;
	
	public static final int Base_Theme_AppCompat_Light_Dialog_Alert=0x13b6;
	
	public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize=0x13b7;
	
	public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth=0x13b8;
	
	/**
	 * The Base_Theme_MaterialComponents styles take 0x13b9–0x13cb, which is 5049–5067, nineteen
	 * fields. Bridge variants sort straight after their base name because B precedes C, D and L.
	 */
	public static final int Base_Theme_MaterialComponents=0x13b9;
	
	public static final int Base_Theme_MaterialComponents_Bridge=0x13ba;
	
	public static final int Base_Theme_MaterialComponents_CompactMenu=0x13bb;
	
	public static final int Base_Theme_MaterialComponents_Dialog=0x13bc;
	
	public static final int Base_Theme_MaterialComponents_DialogWhenLarge=0x13bd;
	
	public static final int Base_Theme_MaterialComponents_Dialog_Alert=0x13be;
	
	public static final int Base_Theme_MaterialComponents_Dialog_Bridge=0x13bf;
	
	public static final int Base_Theme_MaterialComponents_Dialog_FixedSize=0x13c0;
	
	public static final int Base_Theme_MaterialComponents_Dialog_MinWidth=0x13c1;
	
	public static final int Base_Theme_MaterialComponents_Light=0x13c2;
	
	public static final int Base_Theme_MaterialComponents_Light_Bridge=0x13c3;
	
	public static final int Base_Theme_MaterialComponents_Light_DarkActionBar=0x13c4;
	
	public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge=0x13c5;
	
	public static final int Base_Theme_MaterialComponents_Light_Dialog=0x13c6;
	
	public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge=0x13c7;
	
	public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert=0x13c8;
	
	public static final int Base_Theme_MaterialComponents_Light_Dialog_Bridge=0x13c9;
	
	public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize=0x13ca;
	
	public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth=0x13cb;
	
	/**
	 * Base_Theme_NoActionBar is 0x13cc = 5068. It sorts after Base_Theme_MaterialComponents
	 * because N follows M.
	 */
	public static final int Base_Theme_NoActionBar=0x13cc;
	
	/**
	 * The Base_V11 styles take 0x13cd–0x13d1, which is 5069–5073.
	 */
	public static final int Base_V11_ThemeOverlay_AppCompat_Dialog=0x13cd;
	
	public static final int Base_V11_Theme_AppCompat=0x13ce;
	
	public static final int Base_V11_Theme_AppCompat_Dialog=0x13cf;
	
	public static final int Base_V11_Theme_AppCompat_Light=0x13d0;
	
	public static final int Base_V11_Theme_AppCompat_Light_Dialog=0x13d1;
	
	/**
	 * The Base_V12 styles take 0x13d2–0x13d3, which is 5074–5075.
	 */
	public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView=0x13d2;
	
	public static final int Base_V12_Widget_AppCompat_EditText=0x13d3;
	
	/**
	 * The Base_V14 styles take 0x13d4–0x13e4, which is 5076–5092, seventeen fields.
	 */
	public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog=0x13d4;
	
	public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert=0x13d5;
	
	public static final int Base_V14_ThemeOverlay_MaterialComponents_MaterialAlertDialog=0x13d6;
	
	public static final int Base_V14_Theme_AppCompat=0x13d7;
	
	public static final int Base_V14_Theme_AppCompat_Dialog=0x13d8;
	
	public static final int Base_V14_Theme_AppCompat_Light=0x13d9;
	
	public static final int Base_V14_Theme_AppCompat_Light_Dialog=0x13da;
	
	public static final int Base_V14_Theme_MaterialComponents=0x13db;
	
	public static final int Base_V14_Theme_MaterialComponents_Bridge=0x13dc;
	
	public static final int Base_V14_Theme_MaterialComponents_Dialog=0x13dd;
	
	public static final int Base_V14_Theme_MaterialComponents_Dialog_Bridge=0x13de;
	
	public static final int Base_V14_Theme_MaterialComponents_Light=0x13df;
	
	public static final int Base_V14_Theme_MaterialComponents_Light_Bridge=0x13e0;
	
	public static final int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge=0x13e1;
	
	public static final int Base_V14_Theme_MaterialComponents_Light_Dialog=0x13e2;
	
	public static final int Base_V14_Theme_MaterialComponents_Light_Dialog_Bridge=0x13e3;
	
	public static final int Base_V14_Widget_Design_AppBarLayout=0x13e4;
	
	/**
	 * The Base_V21 styles take 0x13e5–0x13ee, which is 5093–5102, ten fields.
	 */
	public static final int Base_V21_ThemeOverlay_AppCompat_Dialog=0x13e5;
	
	public static final int Base_V21_Theme_AppCompat=0x13e6;
	
	public static final int Base_V21_Theme_AppCompat_Dialog=0x13e7;
	
	public static final int Base_V21_Theme_AppCompat_Light=0x13e8;
	
	public static final int Base_V21_Theme_AppCompat_Light_Dialog=0x13e9;
	
	public static final int Base_V21_Theme_MaterialComponents=0x13ea;
	
	public static final int Base_V21_Theme_MaterialComponents_Dialog=0x13eb;
	
	public static final int Base_V21_Theme_MaterialComponents_Light=0x13ec;
	
	public static final int Base_V21_Theme_MaterialComponents_Light_Dialog=0x13ed;
	
	public static final int Base_V21_Widget_Design_AppBarLayout=0x13ee;
	
	/**
	 * Base_V22 (5103–5104), Base_V23 (5105–5106), Base_V26 (5107–5110) and Base_V28 (5111–5112)
	 * follow in character order of their digits.
	 */
	public static final int Base_V22_Theme_AppCompat=0x13ef;
	
	public static final int Base_V22_Theme_AppCompat_Light=0x13f0;
	
	public static final int Base_V23_Theme_AppCompat=0x13f1;
	
	public static final int Base_V23_Theme_AppCompat_Light=0x13f2;
	
	public static final int Base_V26_Theme_AppCompat=0x13f3;
	
	public static final int Base_V26_Theme_AppCompat_Light=0x13f4;
	
	public static final int Base_V26_Widget_AppCompat_Toolbar=0x13f5;
	
	public static final int Base_V26_Widget_Design_AppBarLayout=0x13f6;
	
	public static final int Base_V28_Theme_AppCompat=0x13f7;
	
	public static final int Base_V28_Theme_AppCompat_Light=0x13f8;
	
	/**
	 * The Base_V7 styles sort after Base_V28 because the digit 7 compares higher than 2 character
	 * by character. They take 0x13f9–0x1400, which is 5113–5120, with 0x1400 at the third hex
	 * digit's rollover.
	 */
	public static final int Base_V7_ThemeOverlay_AppCompat_Dialog=0x13f9;
	
	public static final int Base_V7_Theme_AppCompat=0x13fa;
	
	public static final int Base_V7_Theme_AppCompat_Dialog=0x13fb;
	
	public static final int Base_V7_Theme_AppCompat_Light=0x13fc;
	
	public static final int Base_V7_Theme_AppCompat_Light_Dialog=0x13fd;
	
	public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView=0x13fe;
	
	public static final int Base_V7_Widget_AppCompat_EditText=0x13ff;
	
	public static final int Base_V7_Widget_AppCompat_Toolbar=0x1400;
	
	/**
	 * The Base_Widget_AppCompat styles take 0x1401–0x143d, which is 5121–5181, sixty-one fields.
	 */
	public static final int Base_Widget_AppCompat_ActionBar=0x1401;
	
	public static final int Base_Widget_AppCompat_ActionBar_Solid=0x1402;
	
	public static final int Base_Widget_AppCompat_ActionBar_TabBar=0x1403;
	
	public static final int Base_Widget_AppCompat_ActionBar_TabText=0x1404;
	
	public static final int Base_Widget_AppCompat_ActionBar_TabView=0x1405;
	
	public static final int Base_Widget_AppCompat_ActionButton=0x1406;
	
	public static final int Base_Widget_AppCompat_ActionButton_CloseMode=0x1407;
	
	public static final int Base_Widget_AppCompat_ActionButton_Overflow=0x1408;
	
	public static final int Base_Widget_AppCompat_ActionMode=0x1409;
	
	public static final int Base_Widget_AppCompat_ActivityChooserView=0x140a;
	
	public static final int Base_Widget_AppCompat_AutoCompleteTextView=0x140b;
	
	public static final int Base_Widget_AppCompat_Button=0x140c;
	
	public static final int Base_Widget_AppCompat_ButtonBar=0x140d;
	
	public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog=0x140e;
	
	public static final int Base_Widget_AppCompat_Button_Borderless=0x140f;
	
	public static final int Base_Widget_AppCompat_Button_Borderless_Colored=0x1410;
	
	public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog=0x1411;
	
	public static final int Base_Widget_AppCompat_Button_Colored=0x1412;
	
	public static final int Base_Widget_AppCompat_Button_Small=0x1413;
	
	public static final int Base_Widget_AppCompat_CompoundButton_CheckBox=0x1414;
	
	public static final int Base_Widget_AppCompat_CompoundButton_RadioButton=0x1415;
	
	public static final int Base_Widget_AppCompat_CompoundButton_Switch=0x1416;
	
	public static final int Base_Widget_AppCompat_DrawerArrowToggle=0x1417;
	
	public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common=0x1418;
	
	public static final int Base_Widget_AppCompat_DropDownItem_Spinner=0x1419;
	
	public static final int Base_Widget_AppCompat_EditText=0x141a;
	
	public static final int Base_Widget_AppCompat_ImageButton=0x141b;
	
	public static final int Base_Widget_AppCompat_Light_ActionBar=0x141c;
	
	public static final int Base_Widget_AppCompat_Light_ActionBar_Solid=0x141d;
	
	public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar=0x141e;
	
	public static final int Base_Widget_AppCompat_Light_ActionBar_TabText=0x141f;
	
	public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse=0x1420;
	
	public static final int Base_Widget_AppCompat_Light_ActionBar_TabView=0x1421;
	
	public static final int Base_Widget_AppCompat_Light_ActivityChooserView=0x1422;
	
	public static final int Base_Widget_AppCompat_Light_AutoCompleteTextView=0x1423;
	
	public static final int Base_Widget_AppCompat_Light_PopupMenu=0x1424;
	
	public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow=0x1425;
	
	public static final int Base_Widget_AppCompat_ListMenuView=0x1426;
	
	public static final int Base_Widget_AppCompat_ListPopupWindow=0x1427;
	
	public static final int Base_Widget_AppCompat_ListView=0x1428;
	
	public static final int Base_Widget_AppCompat_ListView_DropDown=0x1429;
	
	public static final int Base_Widget_AppCompat_ListView_Menu=0x142a;
	
	public static final int Base_Widget_AppCompat_PopupMenu=0x142b;
	
	public static final int Base_Widget_AppCompat_PopupMenu_Overflow=0x142c;
	
	public static final int Base_Widget_AppCompat_PopupWindow=0x142d;
	
	public static final int Base_Widget_AppCompat_ProgressBar=0x142e;
	
	public static final int Base_Widget_AppCompat_ProgressBar_Horizontal=0x142f;
	
	public static final int Base_Widget_AppCompat_RatingBar=0x1430;
	
	public static final int Base_Widget_AppCompat_RatingBar_Indicator=0x1431;
	
	public static final int Base_Widget_AppCompat_RatingBar_Small=0x1432;
	
	public static final int Base_Widget_AppCompat_SearchView=0x1433;
	
	public static final int Base_Widget_AppCompat_SearchView_ActionBar=0x1434;
	
	public static final int Base_Widget_AppCompat_SeekBar=0x1435;
	
	public static final int Base_Widget_AppCompat_SeekBar_Discrete=0x1436;
	
	public static final int Base_Widget_AppCompat_Spinner=0x1437;
	
	public static final int Base_Widget_AppCompat_Spinner_DropDown_ActionBar=0x1438;
	
	public static final int Base_Widget_AppCompat_Spinner_Underlined=0x1439;
	
	public static final int Base_Widget_AppCompat_TextView=0x143a;
	
	public static final int Base_Widget_AppCompat_TextView_SpinnerItem=0x143b;
	
	public static final int Base_Widget_AppCompat_Toolbar=0x143c;
	
	public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation=0x143d;
	
	/**
	 * The Base_Widget_Design styles take 0x143e–0x1440, which is 5182–5184.
	 */
	public static final int Base_Widget_Design_AppBarLayout=0x143e;
	
	public static final int Base_Widget_Design_StyleTabLayout=0x143f;
	
	public static final int Base_Widget_Design_TabLayout=0x1440;
	
	/**
	 * The Base_Widget_MaterialComponents styles take 0x1441–0x144b, which is 5185–5195, eleven
	 * fields, and close the Base_ run.
	 */
	public static final int Base_Widget_MaterialComponents_AutoCompleteTextView=0x1441;
	
	public static final int Base_Widget_MaterialComponents_CheckedTextView=0x1442;
	
	public static final int Base_Widget_MaterialComponents_Chip=0x1443;
	
	public static final int Base_Widget_MaterialComponents_PopupMenu=0x1444;
	
	public static final int Base_Widget_MaterialComponents_PopupMenu_ContextMenu=0x1445;
	
	public static final int Base_Widget_MaterialComponents_PopupMenu_ListPopupWindow=0x1446;
	
	public static final int Base_Widget_MaterialComponents_PopupMenu_Overflow=0x1447;
	
	public static final int Base_Widget_MaterialComponents_Slider=0x1448;
	
	public static final int Base_Widget_MaterialComponents_TextInputEditText=0x1449;
	
	public static final int Base_Widget_MaterialComponents_TextInputLayout=0x144a;
	
	public static final int Base_Widget_MaterialComponents_TextView=0x144b;
	
	/**
	 * The four Black* styles take 0x144c–0x144f, which is 5196–5199.
	 */
	public static final int BlackBigContent=0x144c;
	
	public static final int BlackBigContentText=0x144d;
	
	public static final int BlackContent=0x144e;
	
	public static final int BlackContentText=0x144f;
	
	/**
	 * Button (0x1450 = 5200) and Button_WhiteText (5201) are style constants and have no relation
	 * to the Base_Widget_AppCompat_Button style.
	 */
	public static final int Button=0x1450;
	
	public static final int Button_WhiteText=0x1451;
	
	/**
	 * The CardView styles take 0x1452–0x1454, which is 5202–5204. R2.style.CardView does not clash
	 * with the CardView_ styleable fields because each nested class has its own namespace.
	 */
	public static final int CardView=0x1452;
	
	public static final int CardView_Dark=0x1453;
	
	public static final int CardView_Light=0x1454;
	
	/**
	 * CenterStyle is 0x1455 = 5205.
	 */
	public static final int CenterStyle=0x1455;
	
	/**
	 * The ContView styles take 5206 and 5207.
	 */
	public static final int ContView=0x1456;
	
	public static final int ContView_InfoContent_Text=0x1457;
	
	/**
	 * The Course* styles take 0x1458–0x1463, which is 5208–5219, twelve fields.
	 */
	public static final int CourseCategoryRadioButton=0x1458;
	
	public static final int CourseCreateArrowImg=0x1459;
	
	public static final int CourseCreateEditText=0x145a;
	
	public static final int CourseCreateLabelText=0x145b;
	
	public static final int CourseCreateLineGrp=0x145c;
	
	public static final int CourseCreateValueText=0x145d;
	
	public static final int CourseDetailBottomMenuGrp=0x145e;
	
	public static final int CourseDetailBottomMenuText=0x145f;
	
	public static final int CourseHomeGrid=0x1460;
	
	public static final int CourseRatingBar=0x1461;
	
	public static final int CourseRatingBar_Large=0x1462;
	
	public static final int CourseRatingBar_Small=0x1463;
	
	/**
	 * DialogFullScreen is 0x1464 = 5220. Java names are case-sensitive, so it is a different field
	 * from the lowercase dialog_fullscreen further down (0x171c = 5916).
	 */
	public static final int DialogFullScreen=0x1464;
	
	/**
	 * The EasyTheme styles take 0x1465–0x1468, which is 5221–5224.
	 */
	public static final int EasyTheme=0x1465;
	
	public static final int EasyTheme_NoActionBar=0x1466;
	
	public static final int EasyTheme_NoActionBar_FullScreen=0x1467;
	
	public static final int EasyTheme_NoActionBar_TranslucentBar=0x1468;
	
	/**
	 * EditContent (5225) and EditContentText (5226) come next.
	 */
	public static final int EditContent=0x1469;
	
	public static final int EditContentText=0x146a;
	
	/**
	 * EmptyTheme (5227), FadeAnim (5228), the GrayContent pair (5229–5230), InnerBottomLine (5231)
	 * and InnerLine (5232) take consecutive values.
	 */
	public static final int EmptyTheme=0x146b;
	
	public static final int FadeAnim=0x146c;
	
	public static final int GrayContent=0x146d;
	
	public static final int GrayContentText=0x146e;
	
	public static final int InnerBottomLine=0x146f;
	
	public static final int InnerLine=0x1470;
	
	/**
	 * The LineOuter styles take 0x1471–0x1473, which is 5233–5235.
	 */
	public static final int LineOuter=0x1471;
	
	public static final int LineOuterBg=0x1472;
	
	public static final int LineOuterSlt=0x1473;
	
	/**
	 * ListNoStyle is 0x1474 = 5236, followed by the ListTitle styles at 0x1475–0x147b, which is
	 * 5237–5243.
	 */
	public static final int ListNoStyle=0x1474;
	
	public static final int ListTitle=0x1475;
	
	public static final int ListTitle_Caption_Gray=0x1476;
	
	public static final int ListTitle_Content_Black=0x1477;
	
	public static final int ListTitle_Content_Gray=0x1478;
	
	public static final int ListTitle_Heading_Black=0x1479;
	
	public static final int ListTitle_Heading_White=0x147a;
	
	public static final int ListTitle_Line=0x147b;
	
	/**
	 * The ListViewStyle styles take 0x147c–0x1481, which is 5244–5249.
	 */
	public static final int ListViewStyle=0x147c;
	
	public static final int ListViewStyle_Divider=0x147d;
	
	public static final int ListViewStyle_Divider_DividerGray=0x147e;
	
	public static final int ListViewStyle_Divider_DividerGray_SelectorWhite=0x147f;
	
	public static final int ListViewStyle_NoDivider=0x1480;
	
	public static final int ListViewStyle_NoDivider_NoSelector=0x1481;
	
	/**
	 * LivePushMenuButton is 0x1482 = 5250.
	 */
	public static final int LivePushMenuButton=0x1482;
	
	/**
	 * The MaterialAlertDialog styles take 0x1483–0x148c, which is 5251–5260, ten fields. This
	 * style class is separate from the MaterialAlertDialog_ styleable fields.
	 */
	public static final int MaterialAlertDialog_MaterialComponents=0x1483;
	
	public static final int MaterialAlertDialog_MaterialComponents_Body_Text=0x1484;
	
	public static final int MaterialAlertDialog_MaterialComponents_Picker_Date_Calendar=0x1485;
	
	public static final int MaterialAlertDialog_MaterialComponents_Picker_Date_Spinner=0x1486;
	
	public static final int MaterialAlertDialog_MaterialComponents_Title_Icon=0x1487;
	
	public static final int MaterialAlertDialog_MaterialComponents_Title_Icon_CenterStacked=0x1488;
	
	public static final int MaterialAlertDialog_MaterialComponents_Title_Panel=0x1489;
	
	public static final int MaterialAlertDialog_MaterialComponents_Title_Panel_CenterStacked=0x148a;
	
	public static final int MaterialAlertDialog_MaterialComponents_Title_Text=0x148b;
	
	public static final int MaterialAlertDialog_MaterialComponents_Title_Text_CenterStacked=0x148c;
	
	/**
	 * The NavTabRadioButton and NavTabRadioGroup styles take 0x148d–0x1491, which is 5261–5265.
	 */
	public static final int NavTabRadioButton=0x148d;
	
	public static final int NavTabRadioButton_Left=0x148e;
	
	public static final int NavTabRadioButton_Middle=0x148f;
	
	public static final int NavTabRadioButton_Right=0x1490;
	
	public static final int NavTabRadioGroup=0x1491;
	
	public static final int NavigationBack=0x1492;
	
	public static final int NavigationBack_Text=0x1493;
	
	public static final int NavigationBack_Text_Shadow=0x1494;
	
	public static final int NavigationBar=0x1495;
	
	public static final int NavigationIcon=0x1496;
	
	public static final int NavigationMore=0x1497;
	
	public static final int NavigationMoreImage=0x1498;
	
	public static final int NavigationMore_MoreImg=0x1499;
	
	public static final int NavigationMore_Text=0x149a;
	
	public static final int NavigationTitle=0x149b;
	
	/**
	 * OrangeStarRatingBar is 0x149c = 5276.
	 */
	public static final int OrangeStarRatingBar=0x149c;
	
	/**
	 * The OuterImageLine styles take 0x149d–0x14a4, which is 5277–5284.
	 */
	public static final int OuterImageLine=0x149d;
	
	public static final int OuterImageLine2=0x149e;
	
	public static final int OuterImageLineDividerBg=0x149f;
	
	public static final int OuterImageLineDividerSlt=0x14a0;
	
	public static final int OuterImageLineTopDividerBg=0x14a1;
	
	public static final int OuterImageLineTopDividerSlt=0x14a2;
	
	public static final int OuterImageLineWhiteBg=0x14a3;
	
	public static final int OuterImageLineWhiteSlt=0x14a4;
	
	/**
	 * The OuterTextLine styles take 0x14a5–0x14ac, which is 5285–5292.
	 */
	public static final int OuterTextLine=0x14a5;
	
	public static final int OuterTextLine2=0x14a6;
	
	public static final int OuterTextLineDividerBg=0x14a7;
	
	public static final int OuterTextLineDividerSlt=0x14a8;
	
	public static final int OuterTextLineTopDividerBg=0x14a9;
	
	public static final int OuterTextLineTopDividerSlt=0x14aa;
	
	public static final int OuterTextLineWhiteBg=0x14ab;
	
	public static final int OuterTextLineWhiteSlt=0x14ac;
	
	/**
	 * OuterTopBottomLine and its PaddingLeft variant take 5293 and 5294.
	 */
	public static final int OuterTopBottomLine=0x14ad;
	
	public static final int OuterTopBottomLinePaddingLeft=0x14ae;
	
	/**
	 * The two Paging* styles take 5295 and 5296.
	 */
	public static final int PagingStateContainerLayout=0x14af;
	
	public static final int PagingStateText=0x14b0;
	
	/**
	 * Panel and its variants take 0x14b1–0x14b5, which is 5297–5301.
	 */
	public static final int Panel=0x14b1;
	
	public static final int Panel_Line=0x14b2;
	
	public static final int Panel_Line_Label=0x14b3;
	
	public static final int Panel_Line_Value=0x14b4;
	
	public static final int Panel_Line_Value_Arrow=0x14b5;
	
	/**
	 * The Picture* styles take 0x14b6–0x14bc, which is 5302–5308. PictureTheme names sort before
	 * Picture_Theme because T compares lower than the underscore.
	 */
	public static final int PictureThemeDialogFragmentAnim=0x14b6;
	
	public static final int PictureThemeDialogWindowStyle=0x14b7;
	
	public static final int PictureThemeWindowStyle=0x14b8;
	
	public static final int Picture_Theme_AlertDialog=0x14b9;
	
	public static final int Picture_Theme_Dialog=0x14ba;
	
	public static final int Picture_Theme_Dialog_AudioStyle=0x14bb;
	
	public static final int Picture_Theme_Translucent=0x14bc;
	
	/**
	 * PigFuncControl is 0x14bd = 5309.
	 */
	public static final int PigFuncControl=0x14bd;
	
	/**
	 * The Platform_ styles take 0x14be–0x14d1, which is 5310–5329, twenty fields. Platform_V11
	 * through Platform_V25 follow digit-character order.
	 */
	public static final int Platform_AppCompat=0x14be;
	
	public static final int Platform_AppCompat_Dialog=0x14bf;
	
	public static final int Platform_AppCompat_Light=0x14c0;
	
	public static final int Platform_AppCompat_Light_Dialog=0x14c1;
	
	public static final int Platform_MaterialComponents=0x14c2;
	
	public static final int Platform_MaterialComponents_Dialog=0x14c3;
	
	public static final int Platform_MaterialComponents_Light=0x14c4;
	
	public static final int Platform_MaterialComponents_Light_Dialog=0x14c5;
	
	public static final int Platform_ThemeOverlay_AppCompat=0x14c6;
	
	public static final int Platform_ThemeOverlay_AppCompat_Dark=0x14c7;
	
	public static final int Platform_ThemeOverlay_AppCompat_Light=0x14c8;
	
	public static final int Platform_V11_AppCompat=0x14c9;
	
	public static final int Platform_V11_AppCompat_Light=0x14ca;
	
	public static final int Platform_V14_AppCompat=0x14cb;
	
	public static final int Platform_V14_AppCompat_Light=0x14cc;
	
	public static final int Platform_V21_AppCompat=0x14cd;
	
	public static final int Platform_V21_AppCompat_Light=0x14ce;
	
	public static final int Platform_V25_AppCompat=0x14cf;
	
	public static final int Platform_V25_AppCompat_Light=0x14d0;
	
	public static final int Platform_Widget_AppCompat_Spinner=0x14d1;
	
	/**
	 * The ProgressBar styles take 0x14d2–0x14d5, which is 5330–5333.
	 */
	public static final int ProgressBar=0x14d2;
	
	public static final int ProgressBar_Gray=0x14d3;
	
	public static final int ProgressBar_Navigation=0x14d4;
	
	public static final int ProgressBar_Navigation_Right=0x14d5;
	
	/**
	 * The three Push*Anim styles take 5334–5336.
	 */
	public static final int PushDownAnim=0x14d6;
	
	public static final int PushRightAnim=0x14d7;
	
	public static final int PushUpAnim=0x14d8;
	
	/**
	 * The Relate* styles take 0x14d9–0x14df, which is 5337–5343.
	 */
	public static final int RelateBlackBigContent=0x14d9;
	
	public static final int RelateBlackContent=0x14da;
	
	public static final int RelateGrayContent=0x14db;
	
	public static final int RelateLeft=0x14dc;
	
	public static final int RelateRight=0x14dd;
	
	public static final int RelateRightGrayContent=0x14de;
	
	public static final int RelateRightGrayContent2=0x14df;
	
	/**
	 * RightArrow is 0x14e0 = 5344.
	 */
	public static final int RightArrow=0x14e0;
	
	/**
	 * The RtlOverlay styles take 0x14e1–0x14e8, which is 5345–5352.
	 */
	public static final int RtlOverlay_DialogWindowTitle_AppCompat=0x14e1;
	
	public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem=0x14e2;
	
	public static final int RtlOverlay_Widget_AppCompat_ActionButton_CloseMode=0x14e3;
	
	public static final int RtlOverlay_Widget_AppCompat_ActionButton_Overflow=0x14e4;
	
	public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon=0x14e5;
	
	public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem=0x14e6;
	
	public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup=0x14e7;
	
	public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut=0x14e8;

        /**
         * 0x161c = 5632 + 28 = 5660. The extra spaces after each equals sign are formatting only.
         * The Theme_MaterialComponents entries shown run to 0x1630 = 5680.
         */
        public static final int Theme_MaterialComponents_Dialog_MinWidth_Bridge=  0x161c;
        public static final int Theme_MaterialComponents_Light=  0x161d;
        public static final int Theme_MaterialComponents_Light_BarSize=  0x161e;
        public static final int Theme_MaterialComponents_Light_BottomSheetDialog=  0x161f;
        public static final int Theme_MaterialComponents_Light_Bridge=  0x1620;
        public static final int Theme_MaterialComponents_Light_DarkActionBar=  0x1621;
        public static final int Theme_MaterialComponents_Light_DarkActionBar_Bridge=  0x1622;
        public static final int Theme_MaterialComponents_Light_Dialog=  0x1623;
        public static final int Theme_MaterialComponents_Light_DialogWhenLarge=  0x1624;
        public static final int Theme_MaterialComponents_Light_Dialog_Alert=  0x1625;
        public static final int Theme_MaterialComponents_Light_Dialog_Alert_Bridge=  0x1626;
        public static final int Theme_MaterialComponents_Light_Dialog_Bridge=  0x1627;
        public static final int Theme_MaterialComponents_Light_Dialog_FixedSize=  0x1628;
        public static final int Theme_MaterialComponents_Light_Dialog_FixedSize_Bridge=  0x1629;
        public static final int Theme_MaterialComponents_Light_Dialog_MinWidth=  0x162a;
        public static final int Theme_MaterialComponents_Light_Dialog_MinWidth_Bridge=  0x162b;
        public static final int Theme_MaterialComponents_Light_LargeTouch=  0x162c;
        public static final int Theme_MaterialComponents_Light_NoActionBar=  0x162d;
        public static final int Theme_MaterialComponents_Light_NoActionBar_Bridge=  0x162e;
        public static final int Theme_MaterialComponents_NoActionBar=  0x162f;
        public static final int Theme_MaterialComponents_NoActionBar_Bridge=  0x1630;
        /**
         * TranslucentDialog (0x1631 = 5681) and TransparentDialog (5682) come right after the
         * Theme_MaterialComponents entries.
         */
        public static final int TranslucentDialog=  0x1631;
        public static final int TransparentDialog=  0x1632;
        public static final int UI=  0x1633;
        public static final int UIItg=  0x1634;
        public static final int UIItg_LoadingMoreText=  0x1635;
        public static final int UIItg_RecyclerLoadingMoreContainer=  0x1636;
        /**
         * The UI_ styles take 0x1637–0x164d, which is 5687–5709, twenty-three fields.
         */
        public static final int UI_Button=  0x1637;
        public static final int UI_Button_Inverse=  0x1638;
        public static final int UI_Button_Inverse_Medium=  0x1639;
        public static final int UI_Button_Medium=  0x163a;
        public static final int UI_Button_Secondary=  0x163b;
        public static final int UI_Divider=  0x163c;
        public static final int UI_Divider_Horizontal=  0x163d;
        public static final int UI_Divider_Vertical=  0x163e;
        public static final int UI_Edit=  0x163f;
        public static final int UI_Recycler=  0x1640;
        public static final int UI_ShapeableImageView=  0x1641;
        public static final int UI_ShapeableImageView_Circle=  0x1642;
        public static final int UI_ShapeableImageView_Circle_WithBorder=  0x1643;
        public static final int UI_ShapeableImageView_Rounded=  0x1644;
        public static final int UI_ShapeableImageView_TopRounded=  0x1645;
        public static final int UI_Tab=  0x1646;
        public static final int UI_TabLayout=  0x1647;
        public static final int UI_Text=  0x1648;
        public static final int UI_Text_Body=  0x1649;
        public static final int UI_Text_Caption=  0x164a;
        public static final int UI_Text_Caption_Primary=  0x164b;
        public static final int UI_Text_Caption_Secondary=  0x164c;
        public static final int UI_Text_Title=  0x164d;
        /**
         * The UXTheme styles take 0x164e–0x1650, which is 5710–5712.
         */
        public static final int UXTheme=  0x164e;
        public static final int UXTheme_Light=  0x164f;
        public static final int UXTheme_Light_FullScreen=  0x1650;
        /**
         * The three VideoPopup styles take 0x1651–0x1653, which is 5713–5715.
         */
        public static final int VideoPopupDialog=  0x1651;
        public static final int VideoPopupToastAnim=  0x1652;
        public static final int VideoPopupVolumeProgress=  0x1653;
        /**
         * The Widget_AppCompat styles take 0x1654–0x169c, which is 5716–5788, seventy-three
         * fields. They are separate constants from the Base_Widget_AppCompat styles, whose
         * matching names hold 5121–5181.
         */
        public static final int Widget_AppCompat_ActionBar=  0x1654;
        public static final int Widget_AppCompat_ActionBar_Solid=  0x1655;
        public static final int Widget_AppCompat_ActionBar_TabBar=  0x1656;
        public static final int Widget_AppCompat_ActionBar_TabText=  0x1657;
        public static final int Widget_AppCompat_ActionBar_TabView=  0x1658;
        public static final int Widget_AppCompat_ActionButton=  0x1659;
        public static final int Widget_AppCompat_ActionButton_CloseMode=  0x165a;
        public static final int Widget_AppCompat_ActionButton_Overflow=  0x165b;
        public static final int Widget_AppCompat_ActionMode=  0x165c;
        public static final int Widget_AppCompat_ActivityChooserView=  0x165d;
        public static final int Widget_AppCompat_AutoCompleteTextView=  0x165e;
        public static final int Widget_AppCompat_Button=  0x165f;
        public static final int Widget_AppCompat_ButtonBar=  0x1660;
        public static final int Widget_AppCompat_ButtonBar_AlertDialog=  0x1661;
        public static final int Widget_AppCompat_Button_Borderless=  0x1662;
        public static final int Widget_AppCompat_Button_Borderless_Colored=  0x1663;
        public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog=  0x1664;
        public static final int Widget_AppCompat_Button_Colored=  0x1665;
        public static final int Widget_AppCompat_Button_Small=  0x1666;
        public static final int Widget_AppCompat_CompoundButton_CheckBox=  0x1667;
        public static final int Widget_AppCompat_CompoundButton_RadioButton=  0x1668;
        public static final int Widget_AppCompat_CompoundButton_Switch=  0x1669;
        public static final int Widget_AppCompat_DrawerArrowToggle=  0x166a;
        public static final int Widget_AppCompat_DropDownItem_Spinner=  0x166b;
        public static final int Widget_AppCompat_EditText=  0x166c;
        public static final int Widget_AppCompat_ImageButton=  0x166d;
        public static final int Widget_AppCompat_Light_ActionBar=  0x166e;
        public static final int Widget_AppCompat_Light_ActionBar_Solid=  0x166f;
        public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse=  0x1670;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar=  0x1671;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse=  0x1672;
        public static final int Widget_AppCompat_Light_ActionBar_TabText=  0x1673;
        public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse=  0x1674;
        public static final int Widget_AppCompat_Light_ActionBar_TabView=  0x1675;
        public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse=  0x1676;
        public static final int Widget_AppCompat_Light_ActionButton=  0x1677;
        public static final int Widget_AppCompat_Light_ActionButton_CloseMode=  0x1678;
        public static final int Widget_AppCompat_Light_ActionButton_Overflow=  0x1679;
        public static final int Widget_AppCompat_Light_ActionMode_Inverse=  0x167a;
        public static final int Widget_AppCompat_Light_ActivityChooserView=  0x167b;
        public static final int Widget_AppCompat_Light_AutoCompleteTextView=  0x167c;
        public static final int Widget_AppCompat_Light_DropDownItem_Spinner=  0x167d;
        public static final int Widget_AppCompat_Light_ListPopupWindow=  0x167e;
        public static final int Widget_AppCompat_Light_ListView_DropDown=  0x167f;
        public static final int Widget_AppCompat_Light_PopupMenu=  0x1680;
        public static final int Widget_AppCompat_Light_PopupMenu_Overflow=  0x1681;
        public static final int Widget_AppCompat_Light_SearchView=  0x1682;
        public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar=  0x1683;
        public static final int Widget_AppCompat_ListMenuView=  0x1684;
        public static final int Widget_AppCompat_ListPopupWindow=  0x1685;
        public static final int Widget_AppCompat_ListView=  0x1686;
        public static final int Widget_AppCompat_ListView_DropDown=  0x1687;
        public static final int Widget_AppCompat_ListView_Menu=  0x1688;
        public static final int Widget_AppCompat_PopupMenu=  0x1689;
        public static final int Widget_AppCompat_PopupMenu_Overflow=  0x168a;
        public static final int Widget_AppCompat_PopupWindow=  0x168b;
        public static final int Widget_AppCompat_ProgressBar=  0x168c;
        public static final int Widget_AppCompat_ProgressBar_Horizontal=  0x168d;
        public static final int Widget_AppCompat_RatingBar=  0x168e;
        public static final int Widget_AppCompat_RatingBar_Indicator=  0x168f;
        public static final int Widget_AppCompat_RatingBar_Small=  0x1690;
        public static final int Widget_AppCompat_SearchView=  0x1691;
        public static final int Widget_AppCompat_SearchView_ActionBar=  0x1692;
        public static final int Widget_AppCompat_SeekBar=  0x1693;
        public static final int Widget_AppCompat_SeekBar_Discrete=  0x1694;
        public static final int Widget_AppCompat_Spinner=  0x1695;
        public static final int Widget_AppCompat_Spinner_DropDown=  0x1696;
        public static final int Widget_AppCompat_Spinner_DropDown_ActionBar=  0x1697;
        public static final int Widget_AppCompat_Spinner_Underlined=  0x1698;
        public static final int Widget_AppCompat_TextView=  0x1699;
        public static final int Widget_AppCompat_TextView_SpinnerItem=  0x169a;
        public static final int Widget_AppCompat_Toolbar=  0x169b;
        public static final int Widget_AppCompat_Toolbar_Button_Navigation=  0x169c;
        /**
         * The two Widget_Compat styles take 0x169d and 0x169e, which is 5789 and 5790.
         */
        public static final int Widget_Compat_NotificationActionContainer=  0x169d;
        public static final int Widget_Compat_NotificationActionText=  0x169e;
        /**
         * The Widget_Design styles take 0x169f–0x16ab, which is 5791–5803, thirteen fields.
         */
        public static final int Widget_Design_AppBarLayout=  0x169f;
        public static final int Widget_Design_BottomNavigationView=  0x16a0;
        public static final int Widget_Design_BottomSheet_Modal=  0x16a1;
        public static final int Widget_Design_CollapsingToolbar=  0x16a2;
        public static final int Widget_Design_CoordinatorLayout=  0x16a3;
        public static final int Widget_Design_FloatingActionButton=  0x16a4;
        public static final int Widget_Design_NavigationView=  0x16a5;
        public static final int Widget_Design_ScrimInsetsFrameLayout=  0x16a6;
        public static final int Widget_Design_Snackbar=  0x16a7;
        public static final int Widget_Design_StyleTabLayout=  0x16a8;
        public static final int Widget_Design_TabLayout=  0x16a9;
        public static final int Widget_Design_TextInputEditText=  0x16aa;
        public static final int Widget_Design_TextInputLayout=  0x16ab;
        /**
         * The Widget_MaterialComponents styles take 0x16ac–0x170b, which is 5804–5899, ninety-six
         * fields.
         */
        public static final int Widget_MaterialComponents_ActionBar_Primary=  0x16ac;
        public static final int Widget_MaterialComponents_ActionBar_PrimarySurface=  0x16ad;
        public static final int Widget_MaterialComponents_ActionBar_Solid=  0x16ae;
        public static final int Widget_MaterialComponents_ActionBar_Surface=  0x16af;
        public static final int Widget_MaterialComponents_AppBarLayout_Primary=  0x16b0;
        public static final int Widget_MaterialComponents_AppBarLayout_PrimarySurface=  0x16b1;
        public static final int Widget_MaterialComponents_AppBarLayout_Surface=  0x16b2;
        public static final int Widget_MaterialComponents_AutoCompleteTextView_FilledBox=  0x16b3;
        public static final int Widget_MaterialComponents_AutoCompleteTextView_FilledBox_Dense=  0x16b4;
        public static final int Widget_MaterialComponents_AutoCompleteTextView_OutlinedBox=  0x16b5;
        public static final int Widget_MaterialComponents_AutoCompleteTextView_OutlinedBox_Dense=  0x16b6;
        public static final int Widget_MaterialComponents_Badge=  0x16b7;
        public static final int Widget_MaterialComponents_BottomAppBar=  0x16b8;
        public static final int Widget_MaterialComponents_BottomAppBar_Colored=  0x16b9;
        public static final int Widget_MaterialComponents_BottomAppBar_PrimarySurface=  0x16ba;
        public static final int Widget_MaterialComponents_BottomNavigationView=  0x16bb;
        public static final int Widget_MaterialComponents_BottomNavigationView_Colored=  0x16bc;
        public static final int Widget_MaterialComponents_BottomNavigationView_PrimarySurface=  0x16bd;
        public static final int Widget_MaterialComponents_BottomSheet=  0x16be;
        public static final int Widget_MaterialComponents_BottomSheet_Modal=  0x16bf;
        public static final int Widget_MaterialComponents_Button=  0x16c0;
        public static final int Widget_MaterialComponents_Button_Icon=  0x16c1;
        public static final int Widget_MaterialComponents_Button_OutlinedButton=  0x16c2;
        public static final int Widget_MaterialComponents_Button_OutlinedButton_Icon=  0x16c3;
        public static final int Widget_MaterialComponents_Button_TextButton=  0x16c4;
        public static final int Widget_MaterialComponents_Button_TextButton_Dialog=  0x16c5;
        public static final int Widget_MaterialComponents_Button_TextButton_Dialog_Flush=  0x16c6;
        public static final int Widget_MaterialComponents_Button_TextButton_Dialog_Icon=  0x16c7;
        public static final int Widget_MaterialComponents_Button_TextButton_Icon=  0x16c8;
        public static final int Widget_MaterialComponents_Button_TextButton_Snackbar=  0x16c9;
        public static final int Widget_MaterialComponents_Button_UnelevatedButton=  0x16ca;
        public static final int Widget_MaterialComponents_Button_UnelevatedButton_Icon=  0x16cb;
        public static final int Widget_MaterialComponents_CardView=  0x16cc;
        public static final int Widget_MaterialComponents_CheckedTextView=  0x16cd;
        public static final int Widget_MaterialComponents_ChipGroup=  0x16ce;
        public static final int Widget_MaterialComponents_Chip_Action=  0x16cf;
        public static final int Widget_MaterialComponents_Chip_Choice=  0x16d0;
        public static final int Widget_MaterialComponents_Chip_Entry=  0x16d1;
        public static final int Widget_MaterialComponents_Chip_Filter=  0x16d2;
        public static final int Widget_MaterialComponents_CompoundButton_CheckBox=  0x16d3;
        public static final int Widget_MaterialComponents_CompoundButton_RadioButton=  0x16d4;
        public static final int Widget_MaterialComponents_CompoundButton_Switch=  0x16d5;
        public static final int Widget_MaterialComponents_ExtendedFloatingActionButton=  0x16d6;
        public static final int Widget_MaterialComponents_ExtendedFloatingActionButton_Icon=  0x16d7;
        public static final int Widget_MaterialComponents_FloatingActionButton=  0x16d8;
        public static final int Widget_MaterialComponents_Light_ActionBar_Solid=  0x16d9;
        public static final int Widget_MaterialComponents_MaterialButtonToggleGroup=  0x16da;
        public static final int Widget_MaterialComponents_MaterialCalendar=  0x16db;
        public static final int Widget_MaterialComponents_MaterialCalendar_Day=  0x16dc;
        public static final int Widget_MaterialComponents_MaterialCalendar_DayTextView=  0x16dd;
        public static final int Widget_MaterialComponents_MaterialCalendar_Day_Invalid=  0x16de;
        public static final int Widget_MaterialComponents_MaterialCalendar_Day_Selected=  0x16df;
        public static final int Widget_MaterialComponents_MaterialCalendar_Day_Today=  0x16e0;
        public static final int Widget_MaterialComponents_MaterialCalendar_Fullscreen=  0x16e1;
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderConfirmButton=  0x16e2;
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderDivider=  0x16e3;
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderLayout=  0x16e4;
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderSelection=  0x16e5;
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderSelection_Fullscreen=  0x16e6;
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderTitle=  0x16e7;
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderToggleButton=  0x16e8;
        public static final int Widget_MaterialComponents_MaterialCalendar_Item=  0x16e9;
        public static final int Widget_MaterialComponents_MaterialCalendar_Year=  0x16ea;
        public static final int Widget_MaterialComponents_MaterialCalendar_Year_Selected=  0x16eb;
        public static final int Widget_MaterialComponents_MaterialCalendar_Year_Today=  0x16ec;
        public static final int Widget_MaterialComponents_NavigationView=  0x16ed;
        public static final int Widget_MaterialComponents_PopupMenu=  0x16ee;
        public static final int Widget_MaterialComponents_PopupMenu_ContextMenu=  0x16ef;
        public static final int Widget_MaterialComponents_PopupMenu_ListPopupWindow=  0x16f0;
        public static final int Widget_MaterialComponents_PopupMenu_Overflow=  0x16f1;
        public static final int Widget_MaterialComponents_ShapeableImageView=  0x16f2;
        public static final int Widget_MaterialComponents_Slider=  0x16f3;
        public static final int Widget_MaterialComponents_Snackbar=  0x16f4;
        public static final int Widget_MaterialComponents_Snackbar_FullWidth=  0x16f5;
        public static final int Widget_MaterialComponents_Snackbar_TextView=  0x16f6;
        public static final int Widget_MaterialComponents_TabLayout=  0x16f7;
        public static final int Widget_MaterialComponents_TabLayout_Colored=  0x16f8;
        public static final int Widget_MaterialComponents_TabLayout_PrimarySurface=  0x16f9;
        public static final int Widget_MaterialComponents_TextInputEditText_FilledBox=  0x16fa;
        public static final int Widget_MaterialComponents_TextInputEditText_FilledBox_Dense=  0x16fb;
        public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox=  0x16fc;
        public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox_Dense=  0x16fd;
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox=  0x16fe;
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense=  0x16ff;
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense_ExposedDropdownMenu=  0x1700;
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_ExposedDropdownMenu=  0x1701;
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox=  0x1702;
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense=  0x1703;
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense_ExposedDropdownMenu=  0x1704;
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_ExposedDropdownMenu=  0x1705;
        public static final int Widget_MaterialComponents_TextView=  0x1706;
        public static final int Widget_MaterialComponents_Toolbar=  0x1707;
        public static final int Widget_MaterialComponents_Toolbar_Primary=  0x1708;
        public static final int Widget_MaterialComponents_Toolbar_PrimarySurface=  0x1709;
        public static final int Widget_MaterialComponents_Toolbar_Surface=  0x170a;
        public static final int Widget_MaterialComponents_Tooltip=  0x170b;
        /**
         * Widget_Support_CoordinatorLayout is 0x170c = 5900. It sorts after every
         * Widget_MaterialComponents entry because S follows M.
         */
        public static final int Widget_Support_CoordinatorLayout=  0x170c;
        /**
         * WindowFadeOut (5901) and WindowScaleAnim (5902) sort after every Widget_ name because n
         * follows d.
         */
        public static final int WindowFadeOut=  0x170d;
        public static final int WindowScaleAnim=  0x170e;
        /**
         * The Wrap* styles take 0x170f–0x1718, which is 5903–5912.
         */
        public static final int WrapCaption_Black=  0x170f;
        public static final int WrapCaption_Gray=  0x1710;
        public static final int WrapCaption_White=  0x1711;
        public static final int WrapContent=  0x1712;
        public static final int WrapContent_Black=  0x1713;
        public static final int WrapContent_Gray=  0x1714;
        public static final int WrapContent_White=  0x1715;
        public static final int WrapSubhead_Black=  0x1716;
        public static final int WrapSubhead_Gray=  0x1717;
        public static final int WrapSubhead_White=  0x1718;
        /**
         * The leading underscore puts this field after every uppercase name and before the
         * lowercase ones; its value is 0x1719 = 5913.
         */
        public static final int _XPopup_TransparentDialog=  0x1719;
        /**
         * The lowercase-initial styles take 0x171a–0x171f, which is 5914–5919, before the ucrop_
         * entries.
         */
        public static final int alert_dialog=  0x171a;
        public static final int dialog_blue_button=  0x171b;
        public static final int dialog_fullscreen=  0x171c;
        public static final int dialog_notitlebar_translucent=  0x171d;
        public static final int picture_WeChat_style=  0x171e;
        public static final int picture_default_style=  0x171f;
        /**
         * The ucrop_ styles take 0x1720–0x1725, which is 5920–5925. ucrop_WrapperRotateButton is
         * the top style value, one below the first styleable value (AbsSpinner_entries, 5926).
         */
        public static final int ucrop_ImageViewWidgetIcon=  0x1720;
        public static final int ucrop_TextViewCropAspectRatio=  0x1721;
        public static final int ucrop_TextViewWidget=  0x1722;
        public static final int ucrop_TextViewWidgetText=  0x1723;
        public static final int ucrop_WrapperIconState=  0x1724;
        public static final int ucrop_WrapperRotateButton=  0x1725;
    }

    /**
     * View id constants come in two runs: hex values 0x0f38–0x10d0 (3896–4304) in character order,
     * then a decimal run 7887–7929 appended after them. The two runs are separately sorted, so a
     * name can be in either place. For example, tv_cancel is 0x1034 = 4148 while tv_close is 7927.
     */
    public static final class id {

        /**
         * 0x0f38 = 3840 + 56 = 3896, the lowest id value shown.
         */
        public static final int pager = 0x0f38;
        public static final int parallax = 0x0f39;
        public static final int parent = 0x0f3a;
        public static final int parentPanel = 0x0f3b;
        public static final int parentRelative = 0x0f3c;
        public static final int parent_matrix = 0x0f3d;
        public static final int password_toggle = 0x0f3e;
        public static final int path = 0x0f3f;
        public static final int pathRelative = 0x0f40;
        public static final int pb_loading = 0x0f41;
        public static final int percent = 0x0f42;
        public static final int performance = 0x0f43;
        public static final int photoViewContainer = 0x0f44;
        /**
         * The picture* ids take 0x0f45–0x0f4d, which is 3909–3917. pictureLeftBack sorts before
         * picture_id_preview because uppercase L compares lower than the underscore.
         */
        public static final int pictureLeftBack = 0x0f45;
        public static final int picture_id_preview = 0x0f46;
        public static final int picture_recycler = 0x0f47;
        public static final int picture_right = 0x0f48;
        public static final int picture_title = 0x0f49;
        public static final int picture_tv_cancel = 0x0f4a;
        public static final int picture_tv_ok = 0x0f4b;
        public static final int picture_tv_photo = 0x0f4c;
        public static final int picture_tv_video = 0x0f4d;
        public static final int pig_fragment_container_id_for_fragment = 0x0f4e;
        public static final int pin = 0x0f4f;
        public static final int pl_video_view = 0x0f50;
        public static final int placeholderView = 0x0f51;
        public static final int popup_list = 0x0f52;
        public static final int popup_root = 0x0f53;
        public static final int position = 0x0f54;
        public static final int postLayout = 0x0f55;
        public static final int preview_image = 0x0f56;
        public static final int preview_pager = 0x0f57;
        public static final int progress = 0x0f58;
        public static final int progressWheel = 0x0f59;
        public static final int progress_circular = 0x0f5a;
        public static final int progress_dialog = 0x0f5b;
        public static final int progress_horizontal = 0x0f5c;
        /**
         * pull_out is 0x0f5d = 3933. The pull_to_load_footer ids follow at 3934–3936 and the
         * pull_to_refresh ids at 3937–3947.
         */
        public static final int pull_out = 0x0f5d;
        public static final int pull_to_load_footer_content = 0x0f5e;
        public static final int pull_to_load_footer_hint_textview = 0x0f5f;
        public static final int pull_to_load_footer_progressbar = 0x0f60;
        public static final int pull_to_refresh_header_arrow = 0x0f61;
        public static final int pull_to_refresh_header_content = 0x0f62;
        public static final int pull_to_refresh_header_hint_textview = 0x0f63;
        public static final int pull_to_refresh_header_progressbar = 0x0f64;
        public static final int pull_to_refresh_header_text = 0x0f65;
        public static final int pull_to_refresh_header_time = 0x0f66;
        public static final int pull_to_refresh_image = 0x0f67;
        public static final int pull_to_refresh_last_update_time_text = 0x0f68;
        public static final int pull_to_refresh_progress = 0x0f69;
        public static final int pull_to_refresh_sub_text = 0x0f6a;
        public static final int pull_to_refresh_text = 0x0f6b;
        public static final int qrCodeView = 0x0f6c;
        public static final int quick_input = 0x0f6d;
        public static final int radio = 0x0f6e;
        /**
         * rb (0x0f6f = 3951) and the four rb_ ids (3952–3955) are separate constants.
         */
        public static final int rb = 0x0f6f;
        public static final int rb_charge = 0x0f70;
        public static final int rb_free = 0x0f71;
        public static final int rb_mark_score = 0x0f72;
        public static final int rb_score = 0x0f73;
        public static final int rect = 0x0f74;
        public static final int rectangles = 0x0f75;
        public static final int recycler = 0x0f76;
        public static final int recyclerView = 0x0f77;
        public static final int refreshLayout = 0x0f78;
        public static final int reject_btn = 0x0f79;
        public static final int reply_edit = 0x0f7a;
        public static final int reverseSawtooth = 0x0f7b;
        public static final int rg_type = 0x0f7c;
        public static final int right = 0x0f7d;
        public static final int rightArrowV = 0x0f7e;
        public static final int right_icon = 0x0f7f;
        public static final int right_side = 0x0f80;
        public static final int rlAlbum = 0x0f81;
        public static final int rlSeekBar = 0x0f82;
        public static final int rootView = 0x0f83;
        public static final int rootViewBg = 0x0f84;
        public static final int root_layout = 0x0f85;
        public static final int rotate_scroll_wheel = 0x0f86;
        public static final int round = 0x0f87;
        public static final int rounded = 0x0f88;
        public static final int row_index_key = 0x0f89;
        public static final int rtl = 0x0f8a;
        public static final int rv_gallery = 0x0f8b;
        public static final int save_image_matrix = 0x0f8c;
        public static final int save_non_transition_alpha = 0x0f8d;
        public static final int save_overlay_view = 0x0f8e;
        public static final int save_scale_type = 0x0f8f;
        public static final int sawtooth = 0x0f90;
        public static final int scale = 0x0f91;
        public static final int scale_scroll_wheel = 0x0f92;
        public static final int screen = 0x0f93;
        public static final int screenCastView = 0x0f94;
        public static final int screencast = 0x0f95;
        public static final int scroll = 0x0f96;
        public static final int scrollIndicatorDown = 0x0f97;
        public static final int scrollIndicatorUp = 0x0f98;
        public static final int scrollView = 0x0f99;
        public static final int scrollable = 0x0f9a;
        public static final int scrollview = 0x0f9b;
        /**
         * The search_ ids take 0x0f9c–0x0fa5, which is 3996–4005, ten fields.
         */
        public static final int search_badge = 0x0f9c;
        public static final int search_bar = 0x0f9d;
        public static final int search_button = 0x0f9e;
        public static final int search_close_btn = 0x0f9f;
        public static final int search_edit_frame = 0x0fa0;
        public static final int search_go_btn = 0x0fa1;
        public static final int search_mag_icon = 0x0fa2;
        public static final int search_plate = 0x0fa3;
        public static final int search_src_text = 0x0fa4;
        public static final int search_voice_btn = 0x0fa5;
        public static final int section_text = 0x0fa6;
        public static final int select_bar_layout = 0x0fa7;
        public static final int select_dialog_listview = 0x0fa8;
        public static final int selected = 0x0fa9;
        public static final int send_btn = 0x0faa;
        /**
         * The camelCase share* ids (0x0fab–0x0fb5, which is 4011–4021) sort before
         * share_loading_view (0x0fb6 = 4022) because uppercase letters compare lower than the
         * underscore.
         */
        public static final int shareListArrow = 0x0fab;
        public static final int shareListDesc = 0x0fac;
        public static final int shareListHeading = 0x0fad;
        public static final int shareListImage = 0x0fae;
        public static final int shareListStateRoot = 0x0faf;
        public static final int shareListSubDesc = 0x0fb0;
        public static final int shareMultiStateView = 0x0fb1;
        public static final int shareRecyclerView = 0x0fb2;
        public static final int shareRefreshLayout = 0x0fb3;
        public static final int shareSearchCancel = 0x0fb4;
        public static final int shareSearchEdit = 0x0fb5;
        public static final int share_loading_view = 0x0fb6;
        public static final int shortcut = 0x0fb7;
        public static final int showCustom = 0x0fb8;
        public static final int showHome = 0x0fb9;
        public static final int showTitle = 0x0fba;
        public static final int sin = 0x0fbb;
        public static final int skipGrp = 0x0fbc;
        public static final int sl_state = 0x0fbd;
        public static final int slide = 0x0fbe;
        public static final int smallLabel = 0x0fbf;
        public static final int snackbar_action = 0x0fc0;
        public static final int snackbar_text = 0x0fc1;
        public static final int snap = 0x0fc2;
        public static final int spacer = 0x0fc3;
        public static final int special_effects_controller_view_tag = 0x0fc4;
        public static final int spline = 0x0fc5;
        public static final int split_action_bar = 0x0fc6;
        public static final int spread = 0x0fc7;
        public static final int spread_inside = 0x0fc8;
        public static final int square = 0x0fc9;
        public static final int src_atop = 0x0fca;
        public static final int src_in = 0x0fcb;
        public static final int src_over = 0x0fcc;
        public static final int standard = 0x0fcd;
        public static final int start = 0x0fce;
        public static final int startHorizontal = 0x0fcf;
        public static final int startVertical = 0x0fd0;
        public static final int stateText = 0x0fd1;
        public static final int state_aspect_ratio = 0x0fd2;
        public static final int state_rotate = 0x0fd3;
        public static final int state_scale = 0x0fd4;
        public static final int staticLayout = 0x0fd5;
        public static final int staticPostLayout = 0x0fd6;
        public static final int status_bar_latest_event_content = 0x0fd7;
        public static final int statusbarutil_fake_status_bar_view = 0x0fd8;
        public static final int statusbarutil_translucent_view = 0x0fd9;
        public static final int stop = 0x0fda;
        public static final int stretch = 0x0fdb;
        public static final int submenuarrow = 0x0fdc;
        public static final int submit_area = 0x0fdd;
        public static final int success_frame = 0x0fde;
        public static final int success_tick = 0x0fdf;
        public static final int surfaceView = 0x0fe0;
        public static final int swipe_container = 0x0fe1;
        public static final int swipe_content_id = 0x0fe2;
        public static final int swipe_menu_id = 0x0fe3;
        public static final int switchBtn = 0x0fe4;
        public static final int tabMode = 0x0fe5;
        public static final int tab_course = 0x0fe6;
        public static final int tab_image = 0x0fe7;
        public static final int tab_menu = 0x0fe8;
        public static final int tab_text = 0x0fe9;
        /**
         * The tag_ ids take 0x0fea–0x0ff7, which is 4074–4087, fourteen fields.
         */
        public static final int tag_accessibility_actions = 0x0fea;
        public static final int tag_accessibility_clickable_spans = 0x0feb;
        public static final int tag_accessibility_heading = 0x0fec;
        public static final int tag_accessibility_pane_title = 0x0fed;
        public static final int tag_data = 0x0fee;
        public static final int tag_on_apply_window_listener = 0x0fef;
        public static final int tag_on_receive_content_listener = 0x0ff0;
        public static final int tag_on_receive_content_mime_types = 0x0ff1;
        public static final int tag_screen_reader_focusable = 0x0ff2;
        public static final int tag_state_description = 0x0ff3;
        public static final int tag_transition_group = 0x0ff4;
        public static final int tag_unhandled_key_event_manager = 0x0ff5;
        public static final int tag_unhandled_key_listeners = 0x0ff6;
        public static final int tag_window_insets_animation_callback = 0x0ff7;
        public static final int telTip = 0x0ff8;
        public static final int test_checkbox_android_button_tint = 0x0ff9;
        public static final int test_checkbox_app_button_tint = 0x0ffa;
        public static final int test_radiobutton_android_button_tint = 0x0ffb;
        public static final int test_radiobutton_app_button_tint = 0x0ffc;
        /**
         * text is 0x0ffd = 4093. textSpacerNoTitle below is 0x1000 = 4096, and 0x0fff
         * (textSpacerNoButtons) is 4095, so the run stays consecutive across the change in leading
         * hex digit.
         */
        public static final int text = 0x0ffd;
        public static final int text2 = 0x0ffe;
        public static final int textSpacerNoButtons = 0x0fff;
        public static final int textSpacerNoTitle = 0x1000;
        public static final int textWatcher = 0x1001;
        public static final int text_input_end_icon = 0x1002;
        public static final int text_input_password_toggle = 0x1003;
        public static final int text_input_start_icon = 0x1004;
        public static final int text_view_crop = 0x1005;
        public static final int text_view_rotate = 0x1006;
        public static final int text_view_scale = 0x1007;
        /**
         * The textinput_ ids take 0x1008–0x100d, which is 4104–4109. They are separate from the
         * text_input_ ids just above (0x1002–0x1004).
         */
        public static final int textinput_counter = 0x1008;
        public static final int textinput_error = 0x1009;
        public static final int textinput_helper_text = 0x100a;
        public static final int textinput_placeholder = 0x100b;
        public static final int textinput_prefix_text = 0x100c;
        public static final int textinput_suffix_text = 0x100d;
        public static final int textureView = 0x100e;
        /**
         * The thumb_ ids take 0x100f–0x1012, which is 4111–4114.
         */
        public static final int thumb_desc = 0x100f;
        public static final int thumb_img = 0x1010;
        public static final int thumb_root = 0x1011;
        public static final int thumb_title = 0x1012;
        public static final int time = 0x1013;
        public static final int timebar_zoom_in_btn = 0x1014;
        public static final int timebar_zoom_out_btn = 0x1015;
        public static final int tipTxt = 0x1016;
        /**
         * title and its variants take 0x1017–0x101d, which is 4119–4125. titleBar,
         * titleDividerNoCustom and titleText sort before title_template because uppercase comes
         * first.
         */
        public static final int title = 0x1017;
        public static final int titleBar = 0x1018;
        public static final int titleDividerNoCustom = 0x1019;
        public static final int titleText = 0x101a;
        public static final int title_template = 0x101b;
        public static final int title_text = 0x101c;
        public static final int title_view = 0x101d;
        public static final int toolbar = 0x101e;
        public static final int toolbar_title = 0x101f;
        public static final int top = 0x1020;
        public static final int topPanel = 0x1021;
        public static final int top_bg_image = 0x1022;
        public static final int top_line = 0x1023;
        public static final int touch_outside = 0x1024;
        /**
         * The transition_ ids take 0x1025–0x1029, which is 4133–4137.
         */
        public static final int transition_current_scene = 0x1025;
        public static final int transition_layout_save = 0x1026;
        public static final int transition_position = 0x1027;
        public static final int transition_scene_layoutid_cache = 0x1028;
        public static final int transition_transform = 0x1029;
        public static final int triangle = 0x102a;
        /**
         * The camelCase tv ids (0x102b–0x102f, which is 4139–4143) come before the tv_ ids, which
         * run 0x1030–0x1096, that is 4144–4246, 103 fields. tv_PlayPause, tv_Quit and tv_Stop lead
         * the tv_ run because their uppercase letters sort first.
         */
        public static final int tvCamera = 0x102b;
        public static final int tvCheck = 0x102c;
        public static final int tvContent = 0x102d;
        public static final int tvTip = 0x102e;
        public static final int tvTitle = 0x102f;
        public static final int tv_PlayPause = 0x1030;
        public static final int tv_Quit = 0x1031;
        public static final int tv_Stop = 0x1032;
        public static final int tv_autor = 0x1033;
        public static final int tv_cancel = 0x1034;
        public static final int tv_category = 0x1035;
        public static final int tv_chart_desc = 0x1036;
        public static final int tv_comment_desc = 0x1037;
        public static final int tv_confirm = 0x1038;
        public static final int tv_content = 0x1039;
        public static final int tv_content_text = 0x103a;
        public static final int tv_course_ad_title = 0x103b;
        public static final int tv_course_desc = 0x103c;
        public static final int tv_course_lecture_title = 0x103d;
        public static final int tv_course_name = 0x103e;
        public static final int tv_course_price = 0x103f;
        public static final int tv_course_state = 0x1040;
        public static final int tv_course_tag_name = 0x1041;
        public static final int tv_course_tag_parent_name = 0x1042;
        public static final int tv_course_time = 0x1043;
        public static final int tv_course_title = 0x1044;
        public static final int tv_date = 0x1045;
        public static final int tv_desc = 0x1046;
        public static final int tv_desc_ext = 0x1047;
        public static final int tv_duration = 0x1048;
        public static final int tv_empty = 0x1049;
        public static final int tv_emptyView = 0x104a;
        public static final int tv_empty_view = 0x104b;
        public static final int tv_favor = 0x104c;
        public static final int tv_folder_name = 0x104d;
        public static final int tv_gif = 0x104e;
        public static final int tv_hint = 0x104f;
        public static final int tv_hot_course_title = 0x1050;
        public static final int tv_img_count = 0x1051;
        public static final int tv_info = 0x1052;
        public static final int tv_isGif = 0x1053;
        public static final int tv_item_bottom = 0x1054;
        public static final int tv_item_top = 0x1055;
        public static final int tv_label = 0x1056;
        public static final int tv_label_category = 0x1057;
        public static final int tv_label_info = 0x1058;
        public static final int tv_label_name = 0x1059;
        public static final int tv_label_price = 0x105a;
        public static final int tv_label_section = 0x105b;
        public static final int tv_label_tag = 0x105c;
        public static final int tv_lecture_desc = 0x105d;
        public static final int tv_lecture_name = 0x105e;
        public static final int tv_limit = 0x105f;
        public static final int tv_link_desc = 0x1060;
        public static final int tv_link_title = 0x1061;
        public static final int tv_loading_view = 0x1062;
        public static final int tv_location = 0x1063;
        public static final int tv_long_chart = 0x1064;
        public static final int tv_mark_score_title = 0x1065;
        public static final int tv_media_num = 0x1066;
        public static final int tv_more_hot_course = 0x1067;
        public static final int tv_mtr_date = 0x1068;
        public static final int tv_mtr_state = 0x1069;
        public static final int tv_musicStatus = 0x106a;
        public static final int tv_musicTime = 0x106b;
        public static final int tv_musicTotal = 0x106c;
        public static final int tv_name = 0x106d;
        public static final int tv_name_label = 0x106e;
        public static final int tv_net_speed = 0x106f;
        public static final int tv_p_cnt_label = 0x1070;
        public static final int tv_pager_indicator = 0x1071;
        /**
         * tv_play_cnt is 0x1072 = 4210. The appended tvPlayCnt at 7926 is a different field with a
         * different value.
         */
        public static final int tv_play_cnt = 0x1072;
        public static final int tv_price = 0x1073;
        public static final int tv_price_bottom = 0x1074;
        public static final int tv_prompt = 0x1075;
        public static final int tv_rate = 0x1076;
        public static final int tv_rate_desc = 0x1077;
        public static final int tv_rcmd_course_title = 0x1078;
        public static final int tv_relate_course_title = 0x1079;
        public static final int tv_reply_text = 0x107a;
        public static final int tv_save = 0x107b;
        public static final int tv_scan_cnt = 0x107c;
        public static final int tv_score_desc = 0x107d;
        public static final int tv_score_title = 0x107e;
        public static final int tv_score_value = 0x107f;
        public static final int tv_section = 0x1080;
        public static final int tv_section_length = 0x1081;
        public static final int tv_section_name = 0x1082;
        public static final int tv_section_state = 0x1083;
        public static final int tv_selected = 0x1084;
        public static final int tv_sign = 0x1085;
        public static final int tv_state = 0x1086;
        public static final int tv_status = 0x1087;
        public static final int tv_subs_cnt = 0x1088;
        public static final int tv_tag = 0x1089;
        public static final int tv_text = 0x108a;
        public static final int tv_time = 0x108b;
        public static final int tv_tip = 0x108c;
        public static final int tv_tip_no_score = 0x108d;
        public static final int tv_title = 0x108e;
        public static final int tv_title_1 = 0x108f;
        public static final int tv_title_2 = 0x1090;
        public static final int tv_title_left = 0x1091;
        public static final int tv_title_mid = 0x1092;
        public static final int tv_title_right = 0x1093;
        public static final int tv_tm_text = 0x1094;
        public static final int tv_user_name = 0x1095;
        public static final int tv_wait = 0x1096;
        /**
         * The ucrop ids take 0x1097–0x1099, which is 4247–4249.
         */
        public static final int ucrop = 0x1097;
        public static final int ucrop_frame = 0x1098;
        public static final int ucrop_photobox = 0x1099;
        public static final int unchecked = 0x109a;
        public static final int uniform = 0x109b;
        public static final int unlabeled = 0x109c;
        public static final int up = 0x109d;
        public static final int useLogo = 0x109e;
        /**
         * The v_ ids take 0x109f–0x10a5, which is 4255–4261. v_emoji is 0x10a0 = 4256, distinct
         * from the appended vEmoji at 7929.
         */
        public static final int v_divider = 0x109f;
        public static final int v_emoji = 0x10a0;
        public static final int v_empty = 0x10a1;
        public static final int v_overlay = 0x10a2;
        public static final int v_overlay_camera = 0x10a3;
        public static final int v_overlay_device = 0x10a4;
        public static final int v_state = 0x10a5;
        public static final int valueText = 0x10a6;
        public static final int vc_header = 0x10a7;
        public static final int vertical = 0x10a8;
        /**
         * video and its variants take 0x10a9–0x10ac, which is 4265–4268.
         */
        public static final int video = 0x10a9;
        public static final int video_line = 0x10aa;
        public static final int video_play_preview = 0x10ab;
        public static final int video_view = 0x10ac;
        /**
         * view and the view* ids take 0x10ad–0x10b9, which is 4269–4281. viewBorder and
         * viewClickMask sort ahead of view_count_tag because uppercase comes first.
         */
        public static final int view = 0x10ad;
        public static final int viewBorder = 0x10ae;
        public static final int viewClickMask = 0x10af;
        public static final int view_count_tag = 0x10b0;
        public static final int view_index_tag = 0x10b1;
        public static final int view_offset_helper = 0x10b2;
        public static final int view_overlay = 0x10b3;
        public static final int view_tag = 0x10b4;
        public static final int view_tree_lifecycle_owner = 0x10b5;
        public static final int view_tree_saved_state_registry_owner = 0x10b6;
        public static final int view_tree_view_model_store_owner = 0x10b7;
        public static final int visible = 0x10b8;
        public static final int visible_removing_fragment_view_tag = 0x10b9;
        /**
         * The volume_ ids take 0x10ba–0x10bc, which is 4282–4284.
         */
        public static final int volume_ic = 0x10ba;
        public static final int volume_progressbar = 0x10bb;
        public static final int volume_value_tv = 0x10bc;
        public static final int vp_course = 0x10bd;
        public static final int vp_course_ad = 0x10be;
        public static final int vv_divider = 0x10bf;
        public static final int warning_frame = 0x10c0;
        public static final int webview = 0x10c1;
        public static final int withText = 0x10c2;
        public static final int withinBounds = 0x10c3;
        public static final int wrap = 0x10c4;
        public static final int wrap_content = 0x10c5;
        /**
         * The wrapper_ ids take 0x10c6–0x10c9, which is 4294–4297.
         */
        public static final int wrapper_controls = 0x10c6;
        public static final int wrapper_reset_rotate = 0x10c7;
        public static final int wrapper_rotate_by_angle = 0x10c8;
        public static final int wrapper_states = 0x10c9;
        public static final int x = 0x10ca;
        /**
         * The xpopup_divider ids take 0x10cb–0x10cd, which is 4299–4301. xpopup_divider1 and
         * xpopup_divider2 are separate from the base name.
         */
        public static final int xpopup_divider = 0x10cb;
        public static final int xpopup_divider1 = 0x10cc;
        public static final int xpopup_divider2 = 0x10cd;
        public static final int y = 0x10ce;
        public static final int z = 0x10cf;
        /**
         * 0x10d0 = 4096 + 208 = 4304, the highest value in the hex id run. The appended ids below
         * jump to 7887 rather than continuing from 4305.
         */
        public static final int zero_corner_chip = 0x10d0;
        /**
         * Ids bound by this module's screens that the table above lacks. Their values start above
         * every other value in R2 (7886), so no existing value moves and none repeats.
         */
        public static final int btnClose = 7887;
        /**
         * The appended run is sorted among itself by character, separately from the hex list
         * above. It spans 7887–7929, forty-three fields.
         */
        public static final int btnMenuSwitch = 7888;
        public static final int btnRightMenu = 7889;
        public static final int btnScreenCast = 7890;
        public static final int btnSendMsg = 7891;
        /**
         * btn_close (7892) and btnClose (7887) are separate constants; which one a layout uses is
         * set outside this class. The same holds for btn_menu_switch and btnMenuSwitch, and
         * btn_right_menu and btnRightMenu.
         */
        public static final int btn_close = 7892;
        public static final int btn_menu_switch = 7893;
        public static final int btn_right_menu = 7894;
        public static final int btn_send = 7895;
        /**
         * etInput (7896) and et_input (7897) are adjacent but distinct values.
         */
        public static final int etInput = 7896;
        public static final int et_input = 7897;
        /**
         * grpInputRoot (7898) and grpMenuRoot (7899) come before the grp_ ids because uppercase
         * sorts first. grp_input_root (7903) and grp_menu_root (7905) are their separate
         * snake-case counterparts.
         */
        public static final int grpInputRoot = 7898;
        public static final int grpMenuRoot = 7899;
        public static final int grp_ad_indicator = 7900;
        public static final int grp_content = 7901;
        public static final int grp_content_root = 7902;
        public static final int grp_input_root = 7903;
        public static final int grp_loading = 7904;
        public static final int grp_menu_root = 7905;
        /**
         * The gv_ ids take 7906 and 7907.
         */
        public static final int gv_course = 7906;
        public static final int gv_course_tag = 7907;
        /**
         * ivEmojiIndicator (7908) and iv_emoji_indicator (7911) are separate constants.
         */
        public static final int ivEmojiIndicator = 7908;
        public static final int iv_avatar = 7909;
        public static final int iv_course_tag_icon = 7910;
        public static final int iv_emoji_indicator = 7911;
        public static final int list_select = 7912;
        /**
         * lv (7913) sorts before lvTm (7914) because the shorter name is a prefix. lvTm and lv_tm
         * (7917) are distinct constants.
         */
        public static final int lv = 7913;
        public static final int lvTm = 7914;
        public static final int lv_refresh = 7915;
        public static final int lv_setion = 7916;
        public static final int lv_tm = 7917;
        /**
         * The mc_play ids take 7918–7920.
         */
        public static final int mc_play_grp = 7918;
        public static final int mc_play_loading_view = 7919;
        public static final int mc_play_view = 7920;
        /**
         * The camelCase nav ids (7921–7924) come before nav_search (7925).
         */
        public static final int navBack = 7921;
        public static final int navBar = 7922;
        public static final int navMore = 7923;
        public static final int navTitle = 7924;
        public static final int nav_search = 7925;
        /**
         * tvPlayCnt (7926) is not the same field as tv_play_cnt (0x1072 = 4210) in the hex run.
         */
        public static final int tvPlayCnt = 7926;
        public static final int tv_close = 7927;
        public static final int tv_show_more = 7928;
        /**
         * vEmoji is 7929, the highest id value and the last field of the id class.
         */
        public static final int vEmoji = 7929;
    }

    /**
     * Drawable constants take 0x0912–0x096d, which is 2322–2413, ninety-two consecutive fields,
     * the lowest range of the four nested classes.
     */
    public static final class drawable {

        /**
         * 0x0912 = 2304 + 18 = 2322. The leading underscore sorts before lowercase a, so this
         * field comes first.
         */
        public static final int _xpopup_shadow = 0x0912;
        public static final int abc_ab_share_pack_holo_dark = 0x0913;
        public static final int abc_ab_share_pack_holo_light = 0x0914;
        public static final int abc_ab_share_pack_mtrl_alpha = 0x0915;
        public static final int abc_action_bar_item_background_material = 0x0916;
        /**
         * The abc_btn_ drawables take 0x0917–0x0925, which is 2327–2341. Zero-padded suffixes such
         * as _000 and _015, or _00001 and _00012, keep character order equal to numeric order.
         */
        public static final int abc_btn_borderless_material = 0x0917;
        public static final int abc_btn_check_material = 0x0918;
        public static final int abc_btn_check_material_anim = 0x0919;
        public static final int abc_btn_check_to_on_mtrl_000 = 0x091a;
        public static final int abc_btn_check_to_on_mtrl_015 = 0x091b;
        public static final int abc_btn_colored_material = 0x091c;
        public static final int abc_btn_default_mtrl_shape = 0x091d;
        public static final int abc_btn_radio_material = 0x091e;
        public static final int abc_btn_radio_material_anim = 0x091f;
        public static final int abc_btn_radio_to_on_mtrl_000 = 0x0920;
        public static final int abc_btn_radio_to_on_mtrl_015 = 0x0921;
        public static final int abc_btn_rating_star_off_mtrl_alpha = 0x0922;
        public static final int abc_btn_rating_star_on_mtrl_alpha = 0x0923;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 0x0924;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 0x0925;
        /**
         * The abc_cab_ drawables take 0x0926–0x0928, which is 2342–2344.
         */
        public static final int abc_cab_background_internal_bg = 0x0926;
        public static final int abc_cab_background_top_material = 0x0927;
        public static final int abc_cab_background_top_mtrl_alpha = 0x0928;
        public static final int abc_control_background_material = 0x0929;
        /**
         * The abc_dialog_material_background drawables take 0x092a–0x092c, which is 2346–2348.
         */
        public static final int abc_dialog_material_background = 0x092a;
        public static final int abc_dialog_material_background_dark = 0x092b;
        public static final int abc_dialog_material_background_light = 0x092c;
        public static final int abc_edit_text_material = 0x092d;
        /**
         * The abc_ic_ drawables take 0x092e–0x0946, which is 2350–2374, twenty-five fields.
         */
        public static final int abc_ic_ab_back_material = 0x092e;
        public static final int abc_ic_ab_back_mtrl_am_alpha = 0x092f;
        public static final int abc_ic_arrow_drop_right_black_24dp = 0x0930;
        public static final int abc_ic_clear_material = 0x0931;
        public static final int abc_ic_clear_mtrl_alpha = 0x0932;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 0x0933;
        public static final int abc_ic_go_search_api_material = 0x0934;
        public static final int abc_ic_go_search_api_mtrl_alpha = 0x0935;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x0936;
        public static final int abc_ic_menu_cut_mtrl_alpha = 0x0937;
        public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 0x0938;
        public static final int abc_ic_menu_overflow_material = 0x0939;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x093a;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 0x093b;
        public static final int abc_ic_menu_share_mtrl_alpha = 0x093c;
        public static final int abc_ic_search_api_material = 0x093d;
        public static final int abc_ic_search_api_mtrl_alpha = 0x093e;
        public static final int abc_ic_star_black_16dp = 0x093f;
        public static final int abc_ic_star_black_36dp = 0x0940;
        public static final int abc_ic_star_black_48dp = 0x0941;
        public static final int abc_ic_star_half_black_16dp = 0x0942;
        public static final int abc_ic_star_half_black_36dp = 0x0943;
        public static final int abc_ic_star_half_black_48dp = 0x0944;
        public static final int abc_ic_voice_search_api_material = 0x0945;
        public static final int abc_ic_voice_search_api_mtrl_alpha = 0x0946;
        /**
         * The abc_item_background drawables take 2375 and 2376.
         */
        public static final int abc_item_background_holo_dark = 0x0947;
        public static final int abc_item_background_holo_light = 0x0948;
        /**
         * The abc_list_ drawables take 0x0949–0x0954, which is 2377–2388, twelve fields.
         */
        public static final int abc_list_divider_material = 0x0949;
        public static final int abc_list_divider_mtrl_alpha = 0x094a;
        public static final int abc_list_focused_holo = 0x094b;
        public static final int abc_list_longpressed_holo = 0x094c;
        public static final int abc_list_pressed_holo_dark = 0x094d;
        public static final int abc_list_pressed_holo_light = 0x094e;
        public static final int abc_list_selector_background_transition_holo_dark = 0x094f;
        public static final int abc_list_selector_background_transition_holo_light = 0x0950;
        public static final int abc_list_selector_disabled_holo_dark = 0x0951;
        public static final int abc_list_selector_disabled_holo_light = 0x0952;
        public static final int abc_list_selector_holo_dark = 0x0953;
        public static final int abc_list_selector_holo_light = 0x0954;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 0x0955;
        public static final int abc_popup_background_mtrl_mult = 0x0956;
        /**
         * The abc_ratingbar_ drawables take 0x0957–0x095a, which is 2391–2394.
         */
        public static final int abc_ratingbar_full_material = 0x0957;
        public static final int abc_ratingbar_indicator_material = 0x0958;
        public static final int abc_ratingbar_material = 0x0959;
        public static final int abc_ratingbar_small_material = 0x095a;
        /**
         * The abc_scrubber_ drawables take 0x095b–0x095f, which is 2395–2399.
         */
        public static final int abc_scrubber_control_off_mtrl_alpha = 0x095b;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x095c;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x095d;
        public static final int abc_scrubber_primary_mtrl_alpha = 0x095e;
        public static final int abc_scrubber_track_mtrl_alpha = 0x095f;
        /**
         * The abc_seekbar_ drawables take 0x0960–0x0962, which is 2400–2402.
         */
        public static final int abc_seekbar_thumb_material = 0x0960;
        public static final int abc_seekbar_tick_mark_material = 0x0961;
        public static final int abc_seekbar_track_material = 0x0962;
        public static final int abc_spinner_mtrl_am_alpha = 0x0963;
        public static final int abc_spinner_textfield_background_material = 0x0964;
        public static final int abc_star_black_48dp = 0x0965;
        public static final int abc_star_half_black_48dp = 0x0966;
        /**
         * The abc_switch_ drawables take 0x0967–0x0968, which is 2407–2408.
         */
        public static final int abc_switch_thumb_material = 0x0967;
        public static final int abc_switch_track_mtrl_alpha = 0x0968;
        /**
         * The abc_tab_indicator drawables take 0x0969–0x096a, which is 2409–2410.
         */
        public static final int abc_tab_indicator_material = 0x0969;
        public static final int abc_tab_indicator_mtrl_alpha = 0x096a;
        /**
         * abc_text_cursor_material is 0x096b = 2411. The two abc_text_select_handle drawables
         * follow at 2412 and 2413.
         */
        public static final int abc_text_cursor_material = 0x096b;
        public static final int abc_text_select_handle_left_mtrl = 0x096c;
        /**
         * 0x096d = 2304 + 109 = 2413, the highest drawable value.
         */
        public static final int abc_text_select_handle_left_mtrl_dark = 0x096d;
    }
}
