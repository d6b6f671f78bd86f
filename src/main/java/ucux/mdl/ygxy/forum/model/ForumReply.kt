/*
 * Holds one reply from getReply, with flags telling whether neighbouring replies exist.
 */
package ucux.mdl.ygxy.forum.model

class ForumReply {
    var Reply: Forum? = null
    var HasNext: Boolean = false
    var HasPrev: Boolean = false
}
