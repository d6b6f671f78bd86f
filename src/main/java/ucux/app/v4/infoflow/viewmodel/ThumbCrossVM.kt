/*
 * Padded, colored block around one optional item, with an action, a ratio and an ending-divider
 * flag.
 */
package ucux.app.v4.infoflow.viewmodel

interface ThumbCrossVM : BaseTempleVM, BaseActionVM, BaseDimensionRatioVM {
    val vmLeftPadding: Int
    val vmTopPadding: Int
    val vmRightPadding: Int
    val vmBottomPadding: Int
    val vmBackgroundColor: Int
    val vmItem: InfoFlowItemVM?
    val vmShowEndingDivider: Boolean
}
