/*
 * Holds an optional list of HomeworkRvMbrAM and an IsUnited flag.
 */
package ucux.app.info.model

class HomeworkFeedbackUnionAM {
    /**
     * 接收人集合
     */
    @JvmField
    var RvMbrList: List<HomeworkRvMbrAM>? = null
    @JvmField
    var IsUnited :Boolean= false
}
