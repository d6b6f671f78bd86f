/*
 * Template type 8, holding a width and height, a list of SubAppTextOver entries and DisplayCnt, a
 * float that defaults to 1.1.
 */
package ucux.app.v4.infoflow.template

//文字覆盖在图上的端口列表
class SubAppTextOverListTemplate : BaseTemplate() {

    override var templateType: Int
        get() = 8
        set(value: Int){}

    //下一张“探头”大小
    @JvmField var DisplayCnt = 1.1f

    @JvmField var Width: Int = 0

    @JvmField var Height: Int = 0

    @JvmField var SubApps: MutableList<SubAppTextOver>? = null
}
