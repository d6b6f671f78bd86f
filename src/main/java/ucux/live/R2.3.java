package ucux.live;

/**
 * Every field is static final with a literal initialiser, so each is a compile-time constant
 * expression. That lets these names appear in annotation values and switch labels. It also means
 * javac copies the number into every class that reads it, so a changed value only reaches callers
 * once they are recompiled.
 */
public final class R2 {
	/**
	 * Entries are ordered by name in character-code order, where '_' sorts after upper-case
	 * letters. Values are assigned group by group instead, so a name's position here does not
	 * predict its value. Every value in this class is distinct, so two names never share a number.
	 */
	public static final class styleable {

		/**
		 * The whole Constraint group is one unbroken run from 0x18E7 to 0x1950, which is 106
		 * values in the same order as the names. 0x1950 - 0x18E7 = 0x69 = 105, plus one for the
		 * first entry.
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
		public static final int Constraint_animate_relativeTo=0x18FE;
		public static final int Constraint_barrierAllowsGoneWidgets=0x18FF;
		public static final int Constraint_barrierDirection=0x1900;
		public static final int Constraint_barrierMargin=0x1901;
		public static final int Constraint_chainUseRtl=0x1902;
		public static final int Constraint_constraint_referenced_ids=0x1903;
		public static final int Constraint_constraint_referenced_tags=0x1904;
		public static final int Constraint_drawPath=0x1905;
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
		public static final int Constraint_motionProgress=0x194A;
		public static final int Constraint_motionStagger=0x194B;
		public static final int Constraint_pathMotionArc=0x194C;
		public static final int Constraint_pivotAnchor=0x194D;
		public static final int Constraint_transitionEasing=0x194E;
		public static final int Constraint_transitionPathRotate=0x194F;
		public static final int Constraint_visibilityMode=0x1950;
		/**
		 * This group has a single value, and CoordinatorLayout starts one past it at 0x1A1F.
		 */
		public static final int ConvenientBanner_canLoop=0x1A1E;
		/**
		 * LayoutParams is listed before Layout_ because 'P' sorts before '_', but its values
		 * 0x1A28-0x1A2C are the highest in the CoordinatorLayout group. The group spans
		 * 0x1A1F-0x1A2C, 14 values: 2 top-level, 7 Layout_ and 5 LayoutParams.
		 */
		public static final int CoordinatorLayout_LayoutParams_android_layout_gravity=0x1A28;
		public static final int CoordinatorLayout_LayoutParams_layout_anchor=0x1A29;
		public static final int CoordinatorLayout_LayoutParams_layout_anchorGravity=0x1A2A;
		public static final int CoordinatorLayout_LayoutParams_layout_behavior=0x1A2B;
		public static final int CoordinatorLayout_LayoutParams_layout_keyline=0x1A2C;
		/**
		 * These seven take 0x1A21-0x1A27, sitting between the two top-level entries and
		 * LayoutParams.
		 */
		public static final int CoordinatorLayout_Layout_android_layout_gravity=0x1A21;
		public static final int CoordinatorLayout_Layout_layout_anchor=0x1A22;
		public static final int CoordinatorLayout_Layout_layout_anchorGravity=0x1A23;
		public static final int CoordinatorLayout_Layout_layout_behavior=0x1A24;
		public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges=0x1A25;
		public static final int CoordinatorLayout_Layout_layout_insetEdge=0x1A26;
		public static final int CoordinatorLayout_Layout_layout_keyline=0x1A27;
		/**
		 * Although it is listed after the nested groups, this is the lowest value of the
		 * CoordinatorLayout group.
		 */
		public static final int CoordinatorLayout_keylines=0x1A1F;
		public static final int CoordinatorLayout_statusBarBackground=0x1A20;
		public static final int CustomAttribute_attributeName=0x1A2D;
		public static final int CustomAttribute_customBoolean=0x1A2E;
		public static final int CustomAttribute_customColorDrawableValue=0x1A2F;
		public static final int CustomAttribute_customColorValue=0x1A30;
		public static final int CustomAttribute_customDimension=0x1A31;
		public static final int CustomAttribute_customFloatValue=0x1A32;
		public static final int CustomAttribute_customIntegerValue=0x1A33;
		public static final int CustomAttribute_customPixelDimension=0x1A34;
		public static final int CustomAttribute_customStringValue=0x1A35;
		public static final int DesignTheme_bottomSheetDialogTheme=0x1A36;
		public static final int DesignTheme_bottomSheetStyle=0x1A37;
		public static final int DesignTheme_textColorError=0x1A38;
		public static final int DimensionRatioView_dimensionRatio=0x1A39;
		public static final int DimensionRatioView_mode=0x1A3A;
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
		 * The two Behavior_Layout entries are listed first but numbered last, at 0x1A4B-0x1A4C.
		 * They come right after the five top-level entries at 0x1A46-0x1A4A.
		 */
		public static final int ExtendedFloatingActionButton_Behavior_Layout_behavior_autoHide=0x1A4B;
		public static final int ExtendedFloatingActionButton_Behavior_Layout_behavior_autoShrink=0x1A4C;
		public static final int ExtendedFloatingActionButton_elevation=0x1A46;
		public static final int ExtendedFloatingActionButton_extendMotionSpec=0x1A47;
		public static final int ExtendedFloatingActionButton_hideMotionSpec=0x1A48;
		public static final int ExtendedFloatingActionButton_showMotionSpec=0x1A49;
		public static final int ExtendedFloatingActionButton_shrinkMotionSpec=0x1A4A;
		/**
		 * These sixteen form one consecutive run, 0x1A4D-0x1A5C, and each prefix group that
		 * follows starts one past the previous group's last value.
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
		public static final int FloatLabeledEditText_fletBackground=0x1A5D;
		public static final int FloatLabeledEditText_fletPadding=0x1A5E;
		public static final int FloatLabeledEditText_fletPaddingBottom=0x1A5F;
		public static final int FloatLabeledEditText_fletPaddingLeft=0x1A60;
		public static final int FloatLabeledEditText_fletPaddingRight=0x1A61;
		public static final int FloatLabeledEditText_fletPaddingTop=0x1A62;
		public static final int FloatLabeledEditText_fletTextAppearance=0x1A63;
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
		 * This single Behavior entry at 0x1A99 is the highest FloatingActionButton value, even
		 * though it is listed first. The top-level entries below fill 0x1A88-0x1A98, which is 17
		 * values.
		 */
		public static final int FloatingActionButton_Behavior_Layout_behavior_autoHide=0x1A99;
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
		 * The LayoutParams entries take 0x1AA1-0x1AA3, after the seven top-level FlowLayout
		 * entries at 0x1A9A-0x1AA0.
		 */
		public static final int FlowLayout_LayoutParams_android_layout_gravity=0x1AA1;
		public static final int FlowLayout_LayoutParams_layout_newLine=0x1AA2;
		public static final int FlowLayout_LayoutParams_layout_weight=0x1AA3;
		public static final int FlowLayout_android_gravity=0x1A9A;
		public static final int FlowLayout_android_orientation=0x1A9B;
		public static final int FlowLayout_debugDraw=0x1A9C;
		public static final int FlowLayout_itemSpacing=0x1A9D;
		public static final int FlowLayout_layoutDirection=0x1A9E;
		public static final int FlowLayout_lineSpacing=0x1A9F;
		public static final int FlowLayout_weightDefault=0x1AA0;
		/**
		 * FontFamilyFont is listed before FontFamily_ because 'F' sorts before '_'. Its values
		 * 0x1AAB-0x1AB4 still come after FontFamily's 0x1AA4-0x1AAA.
		 */
		public static final int FontFamilyFont_android_font=0x1AAB;
		public static final int FontFamilyFont_android_fontStyle=0x1AAC;
		public static final int FontFamilyFont_android_fontVariationSettings=0x1AAD;
		public static final int FontFamilyFont_android_fontWeight=0x1AAE;
		public static final int FontFamilyFont_android_ttcIndex=0x1AAF;
		/**
		 * Each attribute here also exists in the android_-prefixed form above with its own value.
		 * For example, font is 0x1AB0 and android_font is 0x1AAB, and the two are always 5 apart
		 * in this group.
		 */
		public static final int FontFamilyFont_font=0x1AB0;
		public static final int FontFamilyFont_fontStyle=0x1AB1;
		public static final int FontFamilyFont_fontVariationSettings=0x1AB2;
		public static final int FontFamilyFont_fontWeight=0x1AB3;
		public static final int FontFamilyFont_ttcIndex=0x1AB4;
		/**
		 * These seven are the lowest values of the two FontFamily groups, even though they are
		 * listed last.
		 */
		public static final int FontFamily_fontProviderAuthority=0x1AA4;
		public static final int FontFamily_fontProviderCerts=0x1AA5;
		public static final int FontFamily_fontProviderFetchStrategy=0x1AA6;
		public static final int FontFamily_fontProviderFetchTimeout=0x1AA7;
		public static final int FontFamily_fontProviderPackage=0x1AA8;
		public static final int FontFamily_fontProviderQuery=0x1AA9;
		public static final int FontFamily_fontProviderSystemFontFamily=0x1AAA;
		public static final int ForegroundLinearLayout_android_foreground=0x1AB5;
		public static final int ForegroundLinearLayout_android_foregroundGravity=0x1AB6;
		public static final int ForegroundLinearLayout_foregroundInsidePadding=0x1AB7;
		/**
		 * Listed ahead of Fragment_ by name, but numbered after it, at 0x1ABB-0x1ABC against
		 * 0x1AB8-0x1ABA.
		 */
		public static final int FragmentContainerView_android_name=0x1ABB;
		public static final int FragmentContainerView_android_tag=0x1ABC;
		public static final int Fragment_android_id=0x1AB8;
		public static final int Fragment_android_name=0x1AB9;
		public static final int Fragment_android_tag=0x1ABA;
		/**
		 * The four Gallery values run 0x1ABD-0x1AC0, continuing straight on from
		 * FragmentContainerView.
		 */
		public static final int Gallery_animationDuration=0x1ABD;
		public static final int Gallery_gravity=0x1ABE;
		public static final int Gallery_spacing=0x1ABF;
		public static final int Gallery_unselectedAlpha=0x1AC0;
		/**
		 * The same pattern applies here: the item entries are listed first but take 0x1ACD-0x1ACE,
		 * after GradientColor's twelve values at 0x1AC1-0x1ACC.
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
		public static final int GridImageContentView_spaceColor=0x1ACF;
		public static final int GridImageContentView_spaceSize=0x1AD0;
		public static final int GridImageContentView_spanCount=0x1AD1;
		/**
		 * The Layout_ entries come after the top-level GridLayout entries in value. The top-level
		 * entries are 0x1AD2-0x1AD8 (7 values) and Layout_ is 0x1AD9-0x1AE6 (14 values).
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
		public static final int GridLayout_alignmentMode=0x1AD2;
		public static final int GridLayout_columnCount=0x1AD3;
		public static final int GridLayout_columnOrderPreserved=0x1AD4;
		public static final int GridLayout_orientation=0x1AD5;
		public static final int GridLayout_rowCount=0x1AD6;
		public static final int GridLayout_rowOrderPreserved=0x1AD7;
		public static final int GridLayout_useDefaultMargins=0x1AD8;
		public static final int ImageFilterView_altSrc=0x1AE7;
		public static final int ImageFilterView_brightness=0x1AE8;
		public static final int ImageFilterView_contrast=0x1AE9;
		public static final int ImageFilterView_crossfade=0x1AEA;
		public static final int ImageFilterView_overlay=0x1AEB;
		public static final int ImageFilterView_round=0x1AEC;
		public static final int ImageFilterView_roundPercent=0x1AED;
		public static final int ImageFilterView_saturation=0x1AEE;
		public static final int ImageFilterView_warmth=0x1AEF;
		public static final int IndexBar_android_padding=0x1AF0;
		public static final int IndexBar_android_paddingBottom=0x1AF1;
		public static final int IndexBar_android_paddingLeft=0x1AF2;
		public static final int IndexBar_android_paddingRight=0x1AF3;
		public static final int IndexBar_android_paddingTop=0x1AF4;
		public static final int IndexBar_android_textColor=0x1AF5;
		public static final int IndexBar_android_textSize=0x1AF6;
		public static final int Insets_paddingBottomSystemWindowInsets=0x1AF7;
		public static final int Insets_paddingLeftSystemWindowInsets=0x1AF8;
		public static final int Insets_paddingRightSystemWindowInsets=0x1AF9;
		/**
		 * KeyAttribute runs from 0x1AFA to 0x1B0B, 18 consecutive values, with its
		 * android_-prefixed entries first.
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
		 * KeyCycle continues the numbering straight after KeyAttribute, starting at 0x1B0C.
		 */
		public static final int KeyCycle_android_alpha=0x1B0C;
		public static final int KeyCycle_android_elevation=0x1B0D;
	}
}
