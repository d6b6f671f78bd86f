/*
 * Exposes one banner's image, texts and action by reading the wrapped banner on every access, so
 * changes to it show at once.
 */
package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.template.Banner

class BannerVMShell
constructor(val data: Banner) : BannerVM {

    override val vmThumb: String?
        get() = data.Thumb

    override val vmTitle: String?
        get() = data.Title

    override val vmSubTitle: String?
        get() = data.SubTitle

    override val vmAction: String?
        get() = data.Action

}
