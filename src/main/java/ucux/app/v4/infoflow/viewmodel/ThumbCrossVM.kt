package ucux.app.v4.infoflow.viewmodel

/**
 * Block with padding, a background color, one optional item and an ending divider flag.
 */
interface ThumbCrossVM : BaseTempleVM, BaseActionVM, BaseDimensionRatioVM {
    fun getVmLeftPadding(): Int
    fun getVmTopPadding(): Int
    fun getVmRightPadding(): Int
    fun getVmBottomPadding(): Int
    fun getVmBackgroundColor(): Int
    fun getVmItem(): InfoFlowItemVM?
    fun getVmShowEndingDivider(): Boolean
}
