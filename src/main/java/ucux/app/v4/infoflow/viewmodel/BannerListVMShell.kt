/*
 * Adapts a banner-list template for display. Size and template type are read live from the
 * template, while the banner entries are wrapped only once.
 */
package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.template.BannerListTemplate

class BannerListVMShell
constructor(val  data: BannerListTemplate) : BannerListVM {

    // Mapped once at construction, so later changes to the template's banner list are not seen;
    // this stays null when the template has none.
    val vmBanners: List<BannerVM>? = data.Banners?.map { BannerVMShell(it) }

    override val vmRatioWidth: Int
        get() = data.Width

    override val vmRatioHeight: Int
        get() = data.Height

    // DisplayMode 0 uses the sliding banner layout, anything else the full one
    override val viewType: Int get() = if (data.DisplayMode == 0) 50 else 51

    override val vmTemplateType: Int
        get() = data.templateType

}
