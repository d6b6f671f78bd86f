package ucux.live;

/**
 * Holds only static int constants and no behavior. Each field is static final with a literal
 * value, so javac copies the number into every class that reads it. Changing a value here has no
 * effect on those callers until they are recompiled as well.
 */
public final class R2 {
    /**
     * Every value in this class is distinct, so these constants can be used together as case
     * labels in one switch or as annotation arguments. Giving two fields the same number would
     * make such a switch fail to compile with a duplicate label. Within each name prefix, values
     * rise by exactly one per line in the order listed.
     */
    public static final class styleable {
        /**
         * The lowest value in this class is 6262, so 0 or any negative number never equals one of
         * these fields. A comparison against them cannot match by accident on a default int.
         */
        public static final int CardView_contentPaddingRight = 6262;
        public static final int CardView_contentPaddingTop = 6263;
        public static final int CenterLayout_aspectRatio = 6264;
        public static final int CenterLayout_fitMode = 6265;
        /**
         * Chip lists its android_ entries first (6266 to 6271), then its own attributes up to
         * 6306. All 41 Chip values form one unbroken run.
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
         * ChipGroup is a separate prefix from Chip, yet its seven values (6307 to 6313) follow
         * straight on from Chip_textStartPadding. A range check meant for Chip must stop at 6306,
         * or it will also accept ChipGroup values.
         */
        public static final int ChipGroup_checkedChip = 6307;
        public static final int ChipGroup_chipSpacing = 6308;
        public static final int ChipGroup_chipSpacingHorizontal = 6309;
        public static final int ChipGroup_chipSpacingVertical = 6310;
        public static final int ChipGroup_selectionRequired = 6311;
        public static final int ChipGroup_singleLine = 6312;
        public static final int ChipGroup_singleSelection = 6313;
        public static final int CircleImageView_border_color = 6314;
        public static final int CircleImageView_border_overlay = 6315;
        public static final int CircleImageView_border_width = 6316;
        /**
         * ClassicsFooter and ClassicsHeader share several attribute names but never a number. For
         * example, srlAccentColor is 6317 for the footer and 6328 for the header, so always use
         * the constant with the matching prefix. The runs also differ in length: 11 footer values
         * against 14 header values, because the header adds srlEnableLastTime, srlTextSizeTime and
         * srlTextTimeMarginTop.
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
         * CollapsingAppBarLayout_LayoutParams and CollapsingToolbarLayout_Layout carry the same
         * two attribute names, at 6342 to 6343 and at 6361 to 6362. The two pairs are not
         * interchangeable.
         */
        public static final int CollapsingAppBarLayout_LayoutParams_layout_collapseMode = 6342;
        public static final int CollapsingAppBarLayout_LayoutParams_layout_collapseParallaxMultiplier = 6343;
        /**
         * The CollapsingToolbarLayout_Layout_ entries follow this run under a longer prefix. A
         * test on the plain "CollapsingToolbarLayout_" prefix matches both groups.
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
        public static final int CollapsingToolbarLayout_Layout_layout_collapseMode = 6361;
        public static final int CollapsingToolbarLayout_Layout_layout_collapseParallaxMultiplier = 6362;
        /**
         * alpha (6363) and android_alpha (6364) are separate entries with distinct values, so one
         * cannot stand in for the other.
         */
        public static final int ColorStateListItem_alpha = 6363;
        public static final int ColorStateListItem_android_alpha = 6364;
        public static final int ColorStateListItem_android_color = 6365;
        public static final int CompatTextView_textAllCaps = 6366;
        public static final int CompoundButton_android_button = 6367;
        public static final int CompoundButton_buttonCompat = 6368;
        public static final int CompoundButton_buttonTint = 6369;
        public static final int CompoundButton_buttonTintMode = 6370;
        /**
         * Constraint_android_alpha (6371), ConstraintSet_android_alpha (6574) and
         * ColorStateListItem_android_alpha (6364) are easy to confuse by name, but each has its
         * own number. The Constraint run ends at 6374, and no field in this class holds a value
         * from 6375 to 6480. Code that steps by one across this group border will not land on
         * ConstraintLayout_Layout_android_elevation.
         */
        public static final int Constraint_android_alpha = 6371;
        public static final int Constraint_android_elevation = 6372;
        public static final int Constraint_android_id = 6373;
        public static final int Constraint_android_layout_height = 6374;
        /**
         * ConstraintLayout_Layout runs unbroken from 6481 to 6571, which is 91 values.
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
        public static final int ConstraintLayout_Layout_barrierAllowsGoneWidgets = 6495;
        public static final int ConstraintLayout_Layout_barrierDirection = 6496;
        public static final int ConstraintLayout_Layout_barrierMargin = 6497;
        public static final int ConstraintLayout_Layout_chainUseRtl = 6498;
        public static final int ConstraintLayout_Layout_constraintSet = 6499;
        public static final int ConstraintLayout_Layout_constraint_referenced_ids = 6500;
        public static final int ConstraintLayout_Layout_constraint_referenced_tags = 6501;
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
         * The placeholder entries share the "ConstraintLayout_" prefix but not
         * "ConstraintLayout_Layout_". A prefix test on the longer form leaves them out.
         */
        public static final int ConstraintLayout_placeholder_content = 6572;
        public static final int ConstraintLayout_placeholder_placeholder_emptyVisibility = 6573;
        /**
         * ConstraintSet repeats most ConstraintLayout_Layout attribute names under its own
         * numbers. For example, flow_wrapMode is 6519 there and 6629 here, and
         * layout_constraintVertical_bias is 6556 there and 6665 here, so constants from the two
         * groups must not be mixed. ConstraintSet runs from 6574 to 6685, which is 112 values. It
         * also has entries of its own, such as animate_relativeTo, deriveConstraintsFrom,
         * drawPath, motionProgress and transitionEasing.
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
        /**
         * This entry and the six ConstraintSet entries from motionProgress onward have no
         * counterpart in ConstraintLayout_Layout. Code that maps names between the two groups must
         * handle them separately.
         */
        public static final int ConstraintSet_animate_relativeTo = 6603;
        public static final int ConstraintSet_barrierAllowsGoneWidgets = 6604;
        public static final int ConstraintSet_barrierDirection = 6605;
        public static final int ConstraintSet_barrierMargin = 6606;
        public static final int ConstraintSet_chainUseRtl = 6607;
        public static final int ConstraintSet_constraint_referenced_ids = 6608;
        public static final int ConstraintSet_constraint_referenced_tags = 6609;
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
        public static final int ConstraintSet_motionProgress = 6680;
        public static final int ConstraintSet_motionStagger = 6681;
        public static final int ConstraintSet_pathMotionArc = 6682;
        public static final int ConstraintSet_pivotAnchor = 6683;
        public static final int ConstraintSet_transitionEasing = 6684;
        public static final int ConstraintSet_transitionPathRotate = 6685;
    }
}
