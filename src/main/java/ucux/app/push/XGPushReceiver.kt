/*
 * Receives callbacks from the XG push SDK and acts only on text messages; every other callback is
 * empty. onTextMessage reads the string under the UX key of the message's custom JSON and may log
 * the whole message on a background coroutine. When the app is in the background it also shows a
 * system notification, and in the end it passes the trimmed JSON to the app-level PushBiz for
 * processing.
 */
package ucux.app.push

import andme.core.tryCatch
import android.content.Context
import android.util.Log
import com.tencent.android.tpush.XGPushBaseReceiver
import com.tencent.android.tpush.XGPushClickedResult
import com.tencent.android.tpush.XGPushRegisterResult
import com.tencent.android.tpush.XGPushShowedResult
import com.tencent.android.tpush.XGPushTextMessage
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import ucux.app.App
import ucux.app.UXApp
import ucux.core.api.biz.PushBiz
import ucux.core.content.file.LogManager
import ucux.core.util.AlarmUtil
import ucux.entity.common.BasePushMsg
import ucux.lib.configs.AppConfigs
import ucux.lib.convert.toJson
import ucux.lib.convert.toObject

class XGPushReceiver : XGPushBaseReceiver() {

    override fun onRegisterResult(context: Context, errorCode: Int, message: XGPushRegisterResult) {
    }

    override fun onUnregisterResult(context: Context, errorCode: Int) {
    }

    override fun onSetTagResult(context: Context, errorCode: Int, tag: String) {
    }

    override fun onDeleteTagResult(context: Context, errorCode: Int, tag: String) {
    }

    override fun onTextMessage(ctx: Context?, message: XGPushTextMessage?) {
        if (ctx != null && message != null) {
            tryCatch {
                val customContent = message.customContent
                // A customContent that is not a JSON object, or that lacks a UX string, throws
                // here before any logging, notification or processing.
                val jo = JSONObject(customContent)
                val json = jo.getString("UX")
                Log.d("[XGPushReceiver]", "onTextMessage:${toJson(message)} \ncustomMsg=${customContent} json=${json}")
                tryCatch {
                    if (UXApp.isLogEnable()) {
                        // Logging runs in GlobalScope so it does not hold up the receiver
                        // callback.
                        GlobalScope.launch {
                            tryCatch {
                                val msg = toJson(message)
                                Log.d("[XGPushReceiver]", "onTextMessage:${msg}")
                                LogManager.logPushContent("Content From Push \r\n", msg)
                            }
                        }
                    }

                    // Only titled messages raise a notification, and only while the app is not in
                    // the foreground; otherwise the message is just processed below.
                    if (!message.title.isNullOrEmpty()) {
                        if (!App.instance().isForeground()) {
                            val pushMsg = toObject(json.trim(), BasePushMsg::class.java)
                            // an already handled push is neither notified nor processed again
                            if (pushMsg != null && PushBiz.isExistsSuccessPushMsg(pushMsg.pid)) {
                                // Because tryCatch is inline, this return leaves onTextMessage
                                // itself, so processXGPush is skipped too; a payload that fails to
                                // parse gives null and is still notified.
                                return
                            }
                            AlarmUtil.instance().excuteAlarm()
                            UXNotification.showPushNotification(ctx, message.title, AppConfigs.appName)
                        }
                    }
                }
                // This runs for every message that gets this far, in the foreground or not; the
                // fully qualified name separates this app-level PushBiz from the imported core
                // PushBiz.
                ucux.app.biz.PushBiz.instance().processXGPush(0, json.trim())
            }
        }
    }

    override fun onNotificationClickedResult(context: Context, message: XGPushClickedResult) {
    }

    override fun onNotificationShowedResult(context: Context, message: XGPushShowedResult) {
    }

    override fun onSetAccountResult(context: Context, errorCode: Int, accountName: String) {
    }

    override fun onDeleteAccountResult(context: Context, errorCode: Int, accountName: String) {
    }

    override fun onSetAttributeResult(context: Context, errorCode: Int, attributeName: String) {
    }

    override fun onDeleteAttributeResult(context: Context, errorCode: Int, attributeName: String) {
    }

    override fun onQueryTagsResult(
            context: Context,
            errCode: Int,
            tags: String?,
            ruleUnfinishedTags: String
    ) {
    }
}
