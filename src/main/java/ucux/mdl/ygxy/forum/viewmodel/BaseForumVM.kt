/*
 * Fields shared by forum items: read-only values plus writable reply count and follow state.
 */
package ucux.mdl.ygxy.forum.viewmodel

interface BaseForumVM {
    val vmId: Long

    val vmDate: String

    val vmDesc: String

    val vmReadCnt: Int

    val vmUid:Long

    val vmPid:Long

    val vmTitle: String

    var vmReplyCnt: Int

    var vmIsFollow: Boolean
}
