/*
 * Works out the name and picture to show on a call screen from the Intent that opened it, then
 * passes them to the listener. Intent extras are used first. While the name is still empty, it
 * tries in turn the friend record for the uid parsed from "username", a stored PM session keyed by
 * that username, and last a PMBiz.getPrvtPMSByUser request using the frMsid and dstSid extras. The
 * listener is called directly, or from whichever result callback that request invokes.
 */
package ucux.app.hxchat.call

import android.content.Intent
import ucux.app.biz.ContactsBiz
import ucux.app.biz.PMBiz
import ucux.entity.session.pm.PMSessionResult
import ucux.entity.session.sd.AppSD
import ucux.mdl.im.ui.CallActivity

object CallExtraHelper {

    const val EXTRA_FRMSID = "frMsid"
    const val EXTRA_DSTSID = "dstSid"
    const val EXTRA_DISPLAY_NAME = "display_name"
    const val EXTRA_DISPLAY_PIC = "display_pic"

    fun prepareUserInfo(intent: Intent, callBack: CallActivity.OnUserInfoPreparedListener) {
        var displayName = intent.getStringExtra(CallExtraHelper.EXTRA_DISPLAY_NAME)
        var displayPic = intent.getStringExtra(CallExtraHelper.EXTRA_DISPLAY_PIC)
        val username = intent.getStringExtra("username");
        // If "username" cannot be parsed, the uid becomes 0, which skips both uid-based lookups
        // below because they require a uid above 0.
        val targetUid = try {
            PMBiz.getUIDFromString(username)
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }

        if (displayName.isNullOrEmpty() && targetUid > 0L) {
            // A friend record replaces both values, so a picture from the extras is dropped when
            // the name was missing.
            ContactsBiz.getUserFriendByUid(targetUid)?.let {
                displayName = it.fName
                displayPic = it.head
            }
        }

        if (displayName.isNullOrEmpty()) {
            // This step does not check the uid, so it still runs when parsing gave 0.
            PMBiz.getPMSessionResultByExtraTargetID(username)?.let {
                displayName = it.name
                displayPic = it.pic
            }
        }

        if (displayName.isNullOrEmpty() && targetUid > 0L) {
            PMBiz.getPrvtPMSByUser(targetUid,
                    intent.getStringExtra(CallExtraHelper.EXTRA_FRMSID),
                    intent.getStringExtra(CallExtraHelper.EXTRA_DSTSID),
                    object: PMBiz.IGetAPPSDByIDApiCallBack {
                        override fun onSuccess(appSD: AppSD, pmSession: PMSessionResult?, requestNet: Boolean) {
                            // A success with no session still reports the values found so far,
                            // which may leave the name empty.
                            pmSession?.let {
                                displayName = it.name
                                displayPic = it.pic
                            }
                            callBack.onUserInfoPrepare(displayName, displayPic)
                        }

                        override fun onResultError(msg: Exception) {
                            callBack.onUserInfoPrepare(displayName, displayPic)
                        }

                        override fun onError(msg: Throwable) {
                            callBack.onUserInfoPrepare(displayName, displayPic)
                        }
                    })
        } else {
            callBack.onUserInfoPrepare(displayName,displayPic);
        }
    }

}
