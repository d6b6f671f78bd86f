/*
 * Minimal view needed to tell the user that joining is not allowed.
 */
package ucux.app.sns.fblog.room.join

interface RoomNeverJoinView {

    fun showToast(msg: String)
}
