/*
 * Plain mutable holder; @JvmField exposes each property as a Java field.
 */
package ucux.app.info.model

class HomeworkFeedbackDetlAM {

    @JvmField
    var GID:Long=0
    /**
     * 信息ID
     */
    @JvmField
    var InfoID:Long=0

    /**
     * 评语
     */
    @JvmField
    var Cont:String?=null

    @JvmField
    var ContType = 0
}
