/*
 * Callbacks shared by all join views for toasts, progress and failure.
 */
package ucux.app.sns.fblog.room.join

interface BaseRoomJoinView {

    fun showToast(msg: String)

    fun onRoomJoinStart(msg: String)

    fun onRoomJoinFailed(e: Throwable)
}
