package ucux.app.v4.infoflow.viewmodel

/**
 * A row of sliding banners with the ratio of its pictures.
 */
interface BannerListVM : BaseTempleVM, BaseDimensionRatioVM
