package ucux.app.v4.infoflow.viewmodel

/**
 * Combines a display count with width and height ratio values for a text-over sub-app row.
 */
interface SubAppTextOverListVM : BaseTempleVM, BaseDimensionRatioVM {
    fun getVmDisplayCnt(): Float
    fun getVmSubApps(): List<SubAppTextOverVM>?
}
