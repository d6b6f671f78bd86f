/*
 * Video call screen that gets the other party's name and picture from CallExtraHelper, with static
 * factories that build the Intent that launches it.
 */
package ucux.app.hxchat.call

import android.content.Context
import android.content.Intent
import kotlin.jvm.JvmStatic
import ucux.mdl.im.ui.CallActivity
import ucux.mdl.im.ui.VideoCallActivity

class UXVideoCallActivity : VideoCallActivity() {

    override fun renderUserInfo(listener: CallActivity.OnUserInfoPreparedListener) {
        CallExtraHelper.prepareUserInfo(intent, listener)
    }

    companion object {
        @JvmStatic
        fun newIntent(ctx: Context, userName: String, isComingCall: Boolean): Intent {
            // Adds the connection key first, then the incoming-call flag, to an Intent aimed at
            // this activity.
            val intent = CallActivity.appendConnectionKey(Intent(ctx, UXVideoCallActivity::class.java), userName)
            return CallActivity.appendIsInComingCall(intent, isComingCall)
        }

        /**
         * Builds on the basic Intent with the four extras CallExtraHelper reads; a null name makes
         * the helper fall back to its lookups.
         */
        @JvmStatic
        fun newIntent(ctx: Context,
                      userName: String, isComingCall: Boolean, frmsid: String?,
                      dstsid: String?, displayName: String?, displayPic: String?): Intent {
            return newIntent(ctx, userName, isComingCall).apply {
                putExtra(CallExtraHelper.EXTRA_FRMSID, frmsid)
                putExtra(CallExtraHelper.EXTRA_DSTSID, dstsid)
                putExtra(CallExtraHelper.EXTRA_DISPLAY_NAME, displayName)
                putExtra(CallExtraHelper.EXTRA_DISPLAY_PIC, displayPic)
            }
        }
    }
}
