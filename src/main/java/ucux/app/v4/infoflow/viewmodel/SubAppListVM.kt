/*
 * Read-only contract for a list of sub-apps with padding and radius values.
 */
package ucux.app.v4.infoflow.viewmodel

interface SubAppListVM : BaseTempleVM {
    val vmSubApps : List<SubAppVM>?
    val vmLeftPadding: Int
    val vmTopPadding: Int
    val vmRightPadding: Int
    val vmBottomPadding: Int
    val vmRadius: Int
}
