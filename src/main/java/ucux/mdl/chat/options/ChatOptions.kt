/*
 * Mutable chat behaviour flags; the timestamp interval defaults to 5 × 60 × 1000 = 300000.
 */
package ucux.mdl.chat.options

class ChatOptions {
    var isSortMessageByServerTime: Boolean = false
    var requireDeliveryAck: Boolean = false
    var requireReadAck: Boolean = true
    var timestampInterval: Long = 5 * 60 * 1000L
}
