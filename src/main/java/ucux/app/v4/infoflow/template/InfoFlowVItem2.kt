/*
 * Vertical child item held by ThumbTextVTemplate2, with titles, an image label, bottom text and an
 * image transparency value; equals compares only Title, SubTitle and Action.
 */
package ucux.app.v4.infoflow.template

//纵向模块子项：图 标题 小标题 标签
class InfoFlowVItem2 {
    @JvmField var Thumb: String? = null
    @JvmField var Title: String? = null
    @JvmField var SubTitle: String? = null
    @JvmField var Action: String? = null
    @JvmField var ThumbBottomDesc: String? = null //头像标签说明
    @JvmField var TextBottomDesc: String? = null
    /**
     * Integer that is not part of equality, so two items differing only here are equal.
     */
    @JvmField var Transparency: Int = 0   //图片透明度
    override fun equals(other: Any?): Boolean {
        return other != null && other is InfoFlowVItem2 && (Title == other.Title && SubTitle == other.SubTitle && Action == other.Action)
    }

}
