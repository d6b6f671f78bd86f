package ucux.live;

/**
 * Holds only nested groups of int constants, with no state and no methods. Every field is public
 * static final int with a literal initializer, so it is a compile-time constant. Java copies its
 * value into each class that reads it, and it can serve as an annotation argument or a switch case
 * label. A changed value therefore reaches a caller only once that caller is recompiled as well.
 */
public final class R2 {

	/**
	 * Values run from 4913 to 5021 with no gaps, one per declaration and in the same order as the
	 * names, 109 in all. This range lies wholly below the styleable range of 7639 to 7886, so no
	 * value here equals one there. Callers write R2.style.X, so renaming this lowercase class or
	 * any field breaks every such reference.
	 */
	public static final class style {
		public static final int AMStateView = 4913;
		public static final int AMStateView_Button = 4914;
		public static final int AMStateView_Image = 4915;
		public static final int AMStateView_Text = 4916;
		public static final int AMTheme = 4917;
		public static final int ActionSheetStyleiOS6 = 4918;
		public static final int ActionSheetStyleiOS7 = 4919;
		public static final int AlertDialog_AppCompat = 4920;
		public static final int AlertDialog_AppCompat_Light = 4921;
		public static final int AndroidThemeColorAccentYellow = 4922;
		public static final int Animation_AppCompat_Dialog = 4923;
		public static final int Animation_AppCompat_DropDownUp = 4924;
		public static final int Animation_AppCompat_Tooltip = 4925;
		public static final int Animation_Design_BottomSheetDialog = 4926;
		public static final int Animation_MaterialComponents_BottomSheetDialog = 4927;
		public static final int AppButton = 4928;
		public static final int AppButton_Inverse = 4929;
		public static final int AppButton_Inverse_Shadow = 4930;
		public static final int AppButton_Primary = 4931;
		public static final int AppButton_Primary_Inverse = 4932;
		public static final int AppButton_SecondaryToThemeText = 4933;
		public static final int AppButton_VerifyCodeButton = 4934;
		public static final int AppStyle = 4935;
		public static final int AppStyle_FullScreen = 4936;
		public static final int AppStyle_Launcher = 4937;
		public static final int AppStyle_Login = 4938;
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
		public static final int AppTheme_PopupOverlay = 4954;
		public static final int AppUI = 4955;
		public static final int AppUI_Button = 4956;
		public static final int AppUI_Button_Inverse = 4957;
		public static final int AppUI_Button_Inverse_Shadow = 4958;
		public static final int AppUI_Text = 4959;
		public static final int Base_AlertDialog_AppCompat = 4960;
		public static final int Base_AlertDialog_AppCompat_Light = 4961;
		public static final int Base_Animation_AppCompat_Dialog = 4962;
		public static final int Base_Animation_AppCompat_DropDownUp = 4963;
		public static final int Base_Animation_AppCompat_Tooltip = 4964;
		public static final int Base_CardView = 4965;
		public static final int Base_DialogWindowTitleBackground_AppCompat = 4966;
		public static final int Base_DialogWindowTitle_AppCompat = 4967;
		public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Icon = 4968;
		public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Panel = 4969;
		public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Text = 4970;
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
		public static final int Base_TextAppearance_MaterialComponents_Badge = 5016;
		public static final int Base_TextAppearance_MaterialComponents_Button = 5017;
		public static final int Base_TextAppearance_MaterialComponents_Headline6 = 5018;
		public static final int Base_TextAppearance_MaterialComponents_Subtitle2 = 5019;
		public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 5020;
		public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 5021;
	}
	/**
	 * Values run without gaps from 7639 to 7886, which is 248 constants for 248 declarations, so
	 * each number appears exactly once in this group. Any added or renumbered entry must stay
	 * distinct, because code that compares an int against these constants cannot tell two equal
	 * ones apart. Callers write R2.styleable.X, so renaming this lowercase class or any field
	 * breaks every such reference.
	 */
	public static final class styleable {
		public static final int TextAppearance_android_textStyle = 7639;
		public static final int TextAppearance_android_typeface = 7640;
		public static final int TextAppearance_fontFamily = 7641;
		public static final int TextAppearance_fontVariationSettings = 7642;
		public static final int TextAppearance_textAllCaps = 7643;
		public static final int TextAppearance_textLocale = 7644;
		public static final int TextInputEditText_textInputLayoutFocusedRectEnabled = 7645;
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
		 * These ThemeEnforcement entries are declared in character order, with uppercase E sorting
		 * before the underscore. Their values, 7791 to 7793, still come after the last Theme_
		 * entry, which holds 7790. Declaration order and value order differ here, so never work
		 * out a constant by adding to or subtracting from the one declared beside it.
		 */
		public static final int ThemeEnforcement_android_textAppearance = 7791;
		public static final int ThemeEnforcement_enforceMaterialTheme = 7792;
		public static final int ThemeEnforcement_enforceTextAppearance = 7793;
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
		public static final int Toolbar_titleMargins = 7822;
		public static final int Toolbar_titleTextAppearance = 7823;
		public static final int Toolbar_titleTextColor = 7824;
		public static final int Tooltip_android_layout_margin = 7825;
		public static final int Tooltip_android_minHeight = 7826;
		public static final int Tooltip_android_minWidth = 7827;
		public static final int Tooltip_android_padding = 7828;
		public static final int Tooltip_android_text = 7829;
		public static final int Tooltip_android_textAppearance = 7830;
		public static final int Tooltip_backgroundTint = 7831;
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
		public static final int Variant_constraints = 7854;
		public static final int Variant_region_heightLessThan = 7855;
		public static final int Variant_region_heightMoreThan = 7856;
		public static final int Variant_region_widthLessThan = 7857;
		public static final int Variant_region_widthMoreThan = 7858;
		public static final int ViewBackgroundHelper_android_background = 7864;
		public static final int ViewBackgroundHelper_backgroundTint = 7865;
		public static final int ViewBackgroundHelper_backgroundTintMode = 7866;
		public static final int ViewPager2_android_orientation = 7867;
		public static final int ViewStubCompat_android_id = 7868;
		public static final int ViewStubCompat_android_inflatedId = 7869;
		public static final int ViewStubCompat_android_layout = 7870;
		/**
		 * This is the same split as for ThemeEnforcement. The View_ entries hold 7859 to 7863,
		 * which sits between Variant_region_widthMoreThan (7858) and
		 * ViewBackgroundHelper_android_background (7864). Yet they are declared after
		 * ViewStubCompat_android_layout (7870). Look up each name directly rather than assuming
		 * the numbers rise down the list.
		 */
		public static final int View_android_focusable = 7859;
		public static final int View_android_theme = 7860;
		public static final int View_paddingEnd = 7861;
		public static final int View_paddingStart = 7862;
		public static final int View_theme = 7863;
		/**
		 * The ucrop_ names begin in lowercase and so sort after every uppercase name. Their
		 * values, 7871 to 7886, also close the range, so for this group the declaration order and
		 * value order agree, unlike the ThemeEnforcement and View_ groups.
		 */
		public static final int ucrop_AspectRatioTextView_ucrop_artv_ratio_title = 7871;
		public static final int ucrop_AspectRatioTextView_ucrop_artv_ratio_x = 7872;
		public static final int ucrop_AspectRatioTextView_ucrop_artv_ratio_y = 7873;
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
}
