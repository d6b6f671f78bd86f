/*
 * Mutable comment fields: content type, numeric IDs, a name and texts, defaulting to zero or null.
 */
package ucux.entity.dns

class CommentH5 {
    var ContentType: Int = 0
    var PUID: Long = 0
    var PUName: String? = null
    var Content: String? = null
    var PDesc: String? = null
    var BID: Long = 0
    var BUID: Long = 0
    var PCommID: Long = 0
}
