/*
 * Contract for a sub-app list with a display count and a size ratio.
 */
package ucux.app.v4.infoflow.viewmodel

interface SubAppTextOverListVM : BaseTempleVM, BaseDimensionRatioVM {
    val vmDisplayCnt: Float
    val vmSubApps: List<SubAppTextOverVM>?
}
