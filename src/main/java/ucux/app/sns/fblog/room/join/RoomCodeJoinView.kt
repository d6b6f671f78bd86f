/*
 * View for code joins, adding the prompt that returns the entered code.
 */
package ucux.app.sns.fblog.room.join

interface RoomCodeJoinView : RoomPublicJoinView {

    fun showJoinCodeInput(onContinue: (code: String) -> Unit)
}
