/*
 * Implements the join callbacks with toasts and one loading alert: a join start replaces any
 * showing alert, and later success or failure turns that alert into a success or error state,
 * falling back to a toast when no alert exists.
 */
package ucux.app.sns.fblog.room.join

import andme.core.AMCore
import andme.core.support.ui.ToastAM

import android.content.Context

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.app.sns.fblog.FblogUISupport
import ucux.app.sns.fblog.RoomEvent
import ucux.arch.content.AlertBuilder
import ucux.arch.content.toError
import ucux.arch.content.toSuccess
import ucux.entity.session.blog.Room

open class RoomJoinViewImpl(val ctx: Context) : RoomJoinView {

    /**
     * Set by onRoomJoinStart; the result callbacks reuse it while it is non-null.
     */
    var alert: SweetAlertDialog? = null

    override fun showJoinCodeInput(onContinue: (String) -> Unit) {

        FblogUISupport.createCodeInputDialog(ctx) { code, dialog ->

            val ctx = ctx
            try {

                // Empty input is ignored and the dialog stays open; only a four-character code,
                // e.g. "1234", dismisses it and continues.
                if (code.isNotEmpty()) {

                    if (code.length != 4) {
                        showToast("邀请码格式不正确")
                    } else {
                        if (dialog.isShowing) {
                            dialog.dismiss()
                        }
                        onContinue(code)
                    }
                }
            } catch (e: Throwable) {
                // This also catches exceptions thrown by onContinue, which starts the join
                // request.
                AMCore.exceptionHandlerAM.handleUIException(ctx, e)
            }

        }
    }

    override fun showToast(msg: String) {
        ToastAM.toast(ctx, msg)
    }

    override fun onRoomJoinStart(msg: String) {

        val dialog = alert
        if (null != dialog && dialog.isShowing) {
            dialog.dismiss()
        }
        alert = AlertBuilder.buildLoadingAlert(ctx, msg, true)
    }

    override fun onRoomJoinSuccess(room: Room) {

        alert?.apply {
            toSuccess("关注成功，您可以在该圈子发言了。")
        } ?: showToast("关注成功，您可以在该圈子发言了。")

        RoomEvent.notifyRoomFollowed(room)
    }

    override fun onRoomJoinRequestSuccess(msg: String) {

        alert?.apply {
            toSuccess(msg)
        } ?: showToast(msg)
    }

    override fun onRoomJoinFailed(e: Throwable) {
        val msg = e.message ?: "关注失败"
        alert?.apply {
            toError(msg)
        } ?: showToast(msg)
    }

}
