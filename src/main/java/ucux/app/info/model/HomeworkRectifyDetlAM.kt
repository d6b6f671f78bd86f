/*
 * Mutable holder of Java-visible fields; numeric fields start at 0, and Cont starts as null.
 */
package ucux.app.info.model

class HomeworkRectifyDetlAM {
    @JvmField
    var GID:Long=0
    /**
     * 信息ID
     */
    @JvmField
    var InfoID:Long=0

    /**
     * 接收人ID
     */
    @JvmField
    var RvUID:Long=0

    /**
     * 订正内容
     */
    @JvmField
    var Cont:String?=null

    @JvmField
    var ContType = 0

}
