/*
 * Holds the user-center payload that UserCenterFragment loads through GtaApi.getMine(): counts,
 * forum lists, recent courses and has-more flags.
 */
package ucux.mdl.ygxy.mine

import ucux.mdl.ygxy.forum.model.Forum
import ucux.mdl.ygxy.model.CourseRate2

class GtaMine {

    @JvmField
    var FollowCnt =0
    @JvmField
    var PublishCnt =0
    @JvmField
    var Forums:List<Forum>? = null
    @JvmField
    var ForumReplies:List<Forum>? = null
    @JvmField
    var Learns:List<CourseRate2>? = null

    @JvmField
    var HasMoreForums = false
    @JvmField
    var HasMoreReplies = false
}
