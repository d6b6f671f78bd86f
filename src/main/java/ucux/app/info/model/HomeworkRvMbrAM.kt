/*
 * Mutable per-member record with Java-visible fields; flags start false, ids start at 0, and text
 * fields stay null until assigned.
 */
package ucux.app.info.model

class HomeworkRvMbrAM {

    @JvmField
    var RvUID: Long = 0

    @JvmField
    var RvName: String? = null

    /**
     * 接收名头像
     */
    @JvmField
    var UPic: String? = null

    @JvmField
    var IsUnified = false

    @JvmField
    var FeedbackID :Long =0
    /**
     * 是否已订正
     */
    @JvmField
    var IsRectify = false
    /**
     * 是否已评语
     */
    @JvmField
    var IsFeedback:Boolean= false


}
