/*
 * Plain data for an information flow: title, right-side icon and action, background color and a
 * list of flow strings, exposed as Java fields.
 */
package ucux.entity.common

class InfoFlowModel {
    /**
     * 标题
     */
    @JvmField
    var Title: String? = null
    /**
     * 右边图标
     */
    @JvmField
    var RightIcon: String? = null
    /**
     * 右边动作
     */
    @JvmField
    var RightAction: String? = null
    /**
     * 背景色
     */
    @JvmField
    var BackColor: String? = null
    /**
     * 流列表
     */
    @JvmField
    var Flows: List<String>? = null
}
