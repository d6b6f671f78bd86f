/*
 * Template type 1, carrying a list of banners with a display mode and a width and height; writes
 * to templateType are ignored, so it always reads 1.
 */
package ucux.app.v4.infoflow.template

//图片轮播
class BannerListTemplate : BaseTemplate() {

    override var templateType: Int
        get() = 1
        set(value: Int){}

    @JvmField var DisplayMode: Int = 0//显示模式

    @JvmField var Width: Int = 0

    @JvmField var Height: Int = 0

    @JvmField var Banners: MutableList<Banner>? = null

}
