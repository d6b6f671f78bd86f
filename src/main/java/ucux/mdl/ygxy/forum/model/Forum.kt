/*
 * Holds one forum post or reply. The API returns replies as Forum objects too, and ForumReply
 * wraps one of them.
 */
package ucux.mdl.ygxy.forum.model

import java.util.Date

class Forum {
    @JvmField
    var ForumID: Long = 0
    @JvmField
    var PID: Long = 0
    @JvmField
    var UID: Long = 0

    //模块类型
    @JvmField
    var Module: Int = 0

    //动态类型
    @JvmField
    var Type: Int = 0
    @JvmField
    var ReplyCnt: Int = 0
    @JvmField
    var ReadCnt: Int = 0

    @JvmField
    var Cont: String? = null
    @JvmField
    var Title: String? = null
    @JvmField
    var BackImage: String? = null

    //图片宽度
    @JvmField
    var Width: Int = 16
    //图片高度
    @JvmField
    var Height: Int = 9
    @JvmField
    var Date: Date? = null
    @JvmField
    var ReplyDate: Date? = null

    @JvmField
    var IsFollow = false
}
