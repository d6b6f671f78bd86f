package ucux.app.v4.infoflow.viewmodel

/**
 * Padding and radius getters return values already converted by the implementation, not the raw
 * template numbers.
 */
interface SubAppListVM : BaseTempleVM {
    val vmSubApps : List<SubAppVM>?
    fun getVmLeftPadding():Int
    fun getVmTopPadding():Int
    fun getVmRightPadding():Int
    fun getVmBottomPadding():Int
    fun getVmRadius():Int
}
