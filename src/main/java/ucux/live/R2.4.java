package ucux.live;

/**
 * Every field is a compile-time constant, so Java copies its value into each class that references
 * it when that class is compiled. If a value here changes, referencing classes keep the old number
 * until they are recompiled too.
 */
public final class R2 {
  /**
   * The 365 values in this holder are all distinct and form one unbroken run, 6926 through 7290.
   * Because they are constants with no duplicates, any mix of them can serve as case labels in one
   * switch; a repeated value there would fail to compile.
   */
  public static final class styleable {
    /**
     * Within one prefix group, values rise by one in declared order: KeyCycle runs from 6926 for
     * rotation to 6943 for waveVariesBy, 18 constants. The same attribute name in another group
     * has a different number, e.g. KeyTimeCycle_android_rotation is 6958, so always read with the
     * constant of the group in hand.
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
    /**
     * motionProgress exists in four groups with four values: 6936 here, 6968 in KeyTimeCycle, 7203
     * in MotionLayout and 7283 in PropertySet.
     */
    public static final int KeyCycle_motionProgress = 6936;
    public static final int KeyCycle_motionTarget = 6937;
    public static final int KeyCycle_transitionEasing = 6938;
    public static final int KeyCycle_transitionPathRotate = 6939;
    public static final int KeyCycle_waveOffset = 6940;
    public static final int KeyCycle_wavePeriod = 6941;
    public static final int KeyCycle_waveShape = 6942;
    public static final int KeyCycle_waveVariesBy = 6943;
    /**
     * KeyPosition continues directly after KeyCycle, 6944 through 6955, 12 constants.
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
     * KeyTimeCycle, 6956 through 6975, has waveDecay, which KeyCycle lacks, and no waveVariesBy,
     * so the two groups are not offset copies of each other.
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
     * Layout is the largest group here, 68 constants from 6986 to 7053. Layout_android_orientation
     * (6994) and LinearLayoutCompat_android_orientation (7057) are distinct values.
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
    public static final int Layout_maxHeight = 7050;
    public static final int Layout_maxWidth = 7051;
    public static final int Layout_minHeight = 7052;
    public static final int Layout_minWidth = 7053;
    public static final int LinearLayoutCompat_android_baselineAligned = 7054;
    public static final int LinearLayoutCompat_android_baselineAlignedChildIndex = 7055;
    public static final int LinearLayoutCompat_android_gravity = 7056;
    public static final int LinearLayoutCompat_android_orientation = 7057;
    public static final int LinearLayoutCompat_android_weightSum = 7058;
    public static final int LinearLayoutCompat_divider = 7059;
    public static final int LinearLayoutCompat_dividerPadding = 7060;
    /**
     * Declaration order is plain ASCII order of the full name, where uppercase letters sort before
     * "_" and "_" before lowercase, so "Layout_" lands ahead of "divider"-style names. Numbering
     * does not follow that order: these four take 7063 to 7066, after showDividers at 7062.
     * Neighbouring lines need not hold neighbouring values.
     */
    public static final int LinearLayoutCompat_Layout_android_layout_gravity = 7063;
    public static final int LinearLayoutCompat_Layout_android_layout_height = 7064;
    public static final int LinearLayoutCompat_Layout_android_layout_weight = 7065;
    public static final int LinearLayoutCompat_Layout_android_layout_width = 7066;
    /**
     * These two continue the run from dividerPadding, 7060, giving 7061 and 7062, even though they
     * are listed after the 7063 to 7066 block.
     */
    public static final int LinearLayoutCompat_measureWithLargestChild = 7061;
    public static final int LinearLayoutCompat_showDividers = 7062;
    public static final int ListPopupWindow_android_dropDownHorizontalOffset = 7067;
    public static final int ListPopupWindow_android_dropDownVerticalOffset = 7068;
    public static final int MarqueeViewFlipper_mvf_duration = 7069;
    public static final int MarqueeViewFlipper_mvf_stayTime = 7070;
    public static final int MarqueeViewFlipper_mvf_text_color = 7071;
    public static final int MarqueeViewFlipper_mvf_text_size = 7072;
    /**
     * MaterialAlertDialogTheme sorts ahead of MaterialAlertDialog_ because "T" precedes "_". Its
     * values, 7077 to 7081, still come after that group's 7073 to 7076.
     */
    public static final int MaterialAlertDialogTheme_materialAlertDialogBodyTextStyle = 7077;
    public static final int MaterialAlertDialogTheme_materialAlertDialogTheme = 7078;
    public static final int MaterialAlertDialogTheme_materialAlertDialogTitleIconStyle = 7079;
    public static final int MaterialAlertDialogTheme_materialAlertDialogTitlePanelStyle = 7080;
    public static final int MaterialAlertDialogTheme_materialAlertDialogTitleTextStyle = 7081;
    /**
     * These four insets hold 7073 through 7076, the values just below the Theme group listed above
     * them.
     */
    public static final int MaterialAlertDialog_backgroundInsetBottom = 7073;
    public static final int MaterialAlertDialog_backgroundInsetEnd = 7074;
    public static final int MaterialAlertDialog_backgroundInsetStart = 7075;
    public static final int MaterialAlertDialog_backgroundInsetTop = 7076;
    public static final int MaterialAutoCompleteTextView_android_inputType = 7082;
    public static final int MaterialButton_android_background = 7083;
    public static final int MaterialButton_android_checkable = 7084;
    public static final int MaterialButton_android_insetBottom = 7085;
    public static final int MaterialButton_android_insetLeft = 7086;
    public static final int MaterialButton_android_insetRight = 7087;
    public static final int MaterialButton_android_insetTop = 7088;
    public static final int MaterialButton_backgroundTint = 7089;
    public static final int MaterialButton_backgroundTintMode = 7090;
    /**
     * cornerRadius, 7091, is the first of the non-inset, non-tint MaterialButton entries. The
     * group as a whole spans 7083 to 7103, 21 constants.
     */
    public static final int MaterialButton_cornerRadius = 7091;
    public static final int MaterialButton_elevation = 7092;
    public static final int MaterialButton_icon = 7093;
    public static final int MaterialButton_iconGravity = 7094;
    public static final int MaterialButton_iconPadding = 7095;
    public static final int MaterialButton_iconSize = 7096;
    public static final int MaterialButton_iconTint = 7097;
    public static final int MaterialButton_iconTintMode = 7098;
    /**
     * rippleColor here is 7099; MaterialCardView_rippleColor is 7130. strokeColor and strokeWidth
     * likewise differ between the two groups: 7102 and 7103 here, 7134 and 7135 there.
     */
    public static final int MaterialButton_rippleColor = 7099;
    public static final int MaterialButton_shapeAppearance = 7100;
    public static final int MaterialButton_shapeAppearanceOverlay = 7101;
    public static final int MaterialButton_strokeColor = 7102;
    public static final int MaterialButton_strokeWidth = 7103;
    public static final int MaterialButtonToggleGroup_checkedButton = 7104;
    public static final int MaterialButtonToggleGroup_selectionRequired = 7105;
    public static final int MaterialButtonToggleGroup_singleSelection = 7106;
    /**
     * MaterialCalendarItem is listed before MaterialCalendar because "I" precedes "_". Its
     * numbers, 7116 to 7125, follow MaterialCalendar's 7107 to 7115.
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
     * MaterialCalendar starts at 7107, immediately after MaterialButtonToggleGroup ends at 7106.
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
     * buttonTint and useMaterialThemeColors appear in both MaterialCheckBox (7136, 7137) and
     * MaterialRadioButton (7138, 7139) under different numbers.
     */
    public static final int MaterialCheckBox_buttonTint = 7136;
    public static final int MaterialCheckBox_useMaterialThemeColors = 7137;
    public static final int MaterialRadioButton_buttonTint = 7138;
    public static final int MaterialRadioButton_useMaterialThemeColors = 7139;
    public static final int MaterialShape_shapeAppearance = 7140;
    public static final int MaterialShape_shapeAppearanceOverlay = 7141;
    /**
     * The android_ and plain forms of lineHeight are separate constants: 7142 and 7143 here, 7144
     * and 7146 in MaterialTextView.
     */
    public static final int MaterialTextAppearance_android_lineHeight = 7142;
    public static final int MaterialTextAppearance_lineHeight = 7143;
    public static final int MaterialTextView_android_lineHeight = 7144;
    public static final int MaterialTextView_android_textAppearance = 7145;
    public static final int MaterialTextView_lineHeight = 7146;
    /**
     * MenuGroup and MenuItem both carry android_enabled, android_id, android_visible and similar
     * names, with MenuGroup in 7147 to 7152 and MenuItem in 7153 to 7175.
     */
    public static final int MenuGroup_android_checkableBehavior = 7147;
    public static final int MenuGroup_android_enabled = 7148;
    public static final int MenuGroup_android_id = 7149;
    public static final int MenuGroup_android_menuCategory = 7150;
    public static final int MenuGroup_android_orderInCategory = 7151;
    public static final int MenuGroup_android_visible = 7152;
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
    public static final int MenuView_android_headerBackground = 7176;
    public static final int MenuView_android_horizontalDivider = 7177;
    public static final int MenuView_android_itemBackground = 7178;
    public static final int MenuView_android_itemIconDisabledAlpha = 7179;
    public static final int MenuView_android_itemTextAppearance = 7180;
    public static final int MenuView_android_verticalDivider = 7181;
    public static final int MenuView_android_windowAnimationStyle = 7182;
    public static final int MenuView_preserveIconSpacing = 7183;
    public static final int MenuView_subMenuArrow = 7184;
    public static final int MockView_mock_diagonalsColor = 7185;
    public static final int MockView_mock_label = 7186;
    public static final int MockView_mock_labelBackgroundColor = 7187;
    public static final int MockView_mock_labelColor = 7188;
    public static final int MockView_mock_showDiagonals = 7189;
    public static final int MockView_mock_showLabel = 7190;
    /**
     * The Motion-prefixed groups run back to back: Motion 7191 to 7196, MotionHelper 7197 and
     * 7198, MotionLayout 7199 to 7204, MotionScene 7205 and 7206, MotionTelltales 7207 to 7209.
     */
    public static final int Motion_animate_relativeTo = 7191;
    public static final int Motion_drawPath = 7192;
    public static final int Motion_motionPathRotate = 7193;
    public static final int Motion_motionStagger = 7194;
    public static final int Motion_pathMotionArc = 7195;
    public static final int Motion_transitionEasing = 7196;
    public static final int MotionHelper_onHide = 7197;
    public static final int MotionHelper_onShow = 7198;
    public static final int MotionLayout_applyMotionScene = 7199;
    public static final int MotionLayout_currentState = 7200;
    public static final int MotionLayout_layoutDescription = 7201;
    public static final int MotionLayout_motionDebug = 7202;
    public static final int MotionLayout_motionProgress = 7203;
    public static final int MotionLayout_showPaths = 7204;
    public static final int MotionScene_defaultDuration = 7205;
    public static final int MotionScene_layoutDuringTransition = 7206;
    public static final int MotionTelltales_telltales_tailColor = 7207;
    public static final int MotionTelltales_telltales_tailScale = 7208;
    public static final int MotionTelltales_telltales_velocityMode = 7209;
    /**
     * MultiStateLayout (7210 to 7213) and MultiStateView (7214 to 7221) are separate groups. Their
     * similarly named entries, such as emptyView and emptyLayout, do not share values.
     */
    public static final int MultiStateLayout_msl_emptyView = 7210;
    public static final int MultiStateLayout_msl_errorView = 7211;
    public static final int MultiStateLayout_msl_loadingView = 7212;
    public static final int MultiStateLayout_msl_noNetworkView = 7213;
    public static final int MultiStateView_autoLoadContentLayout = 7214;
    public static final int MultiStateView_autoLoadEmptyLayout = 7215;
    public static final int MultiStateView_autoLoadErrorLayout = 7216;
    public static final int MultiStateView_autoLoadLoadingLayout = 7217;
    public static final int MultiStateView_contentLayout = 7218;
    public static final int MultiStateView_emptyLayout = 7219;
    public static final int MultiStateView_errorLayout = 7220;
    public static final int MultiStateView_loadingLayout = 7221;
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
    public static final int NumberCodeView_isPassword = 7243;
    public static final int OnClick_clickAction = 7244;
    public static final int OnClick_targetId = 7245;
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
    public static final int PictureLongScaleImageView_assetName = 7258;
    public static final int PictureLongScaleImageView_panEnabled = 7259;
    public static final int PictureLongScaleImageView_quickScaleEnabled = 7260;
    public static final int PictureLongScaleImageView_src = 7261;
    public static final int PictureLongScaleImageView_tileBackgroundColor = 7262;
    public static final int PictureLongScaleImageView_zoomEnabled = 7263;
    /**
     * PopupWindowBackgroundState is listed before PopupWindow because "B" precedes "_". Its single
     * value, 7267, follows PopupWindow's 7264 to 7266.
     */
    public static final int PopupWindowBackgroundState_state_above_anchor = 7267;
    public static final int PopupWindow_android_popupAnimationStyle = 7264;
    public static final int PopupWindow_android_popupBackground = 7265;
    public static final int PopupWindow_overlapAnchor = 7266;
    /**
     * PreviewView_scaleType (7269) is distinct from any other scale-related constant in this
     * holder.
     */
    public static final int PreviewView_implementationMode = 7268;
    public static final int PreviewView_scaleType = 7269;
    /**
     * ProgressWheel covers 7270 through 7279, ten constants, all with the matProg_ prefix.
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
    public static final int PropertySet_android_alpha = 7280;
    public static final int PropertySet_android_visibility = 7281;
    public static final int PropertySet_layout_constraintTag = 7282;
    public static final int PropertySet_motionProgress = 7283;
    public static final int PropertySet_visibilityMode = 7284;
    /**
     * PullToRefresh closes the run: 7285 through 7290, with 7290 the highest value in this holder.
     */
    public static final int PullToRefresh_ptrAdapterViewBackground = 7285;
    public static final int PullToRefresh_ptrAnimationStyle = 7286;
    public static final int PullToRefresh_ptrDrawable = 7287;
    public static final int PullToRefresh_ptrDrawableBottom = 7288;
    public static final int PullToRefresh_ptrDrawableEnd = 7289;
    public static final int PullToRefresh_ptrDrawableStart = 7290;
  }
}
