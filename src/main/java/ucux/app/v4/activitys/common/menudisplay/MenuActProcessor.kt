/*
 * Turns a tapped menu entry's numeric action type into its behaviour. Most types open a screen or
 * a fixed URI, and type 1 and any unlisted type resolve the action string as a URL. Three types
 * start longer flows: a logout confirmation, fetching recommended content to share, and a contact
 * reload. process is the only public entry. Errors inside those flows are handled within each
 * flow, because they arrive after process has returned.
 */
package ucux.app.v4.activitys.common.menudisplay

import ucux.core.content.net.base.apiScheduler
import andme.core.AMCore
import andme.core.support.ui.ToastAM

import quateria.core.util.AMDevice

import android.content.Context
import android.content.Intent

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ucux.app.AppBiz
import ucux.app.activitys.ConversationGroupListActivity
import ucux.app.activitys.MPSubscriptionList
import ucux.app.activitys.contact.ContactFamilyActivity
import ucux.app.contact.NewFriendsActivity
import ucux.app.managers.uri.UriHelper
import ucux.app.utils.AppUtil
import ucux.app.v4.activitys.login.ContactDataLoader
import ucux.app.v4.activitys.user.mine.MineManagerActivity
import ucux.app.v4.activitys.user.mine.favorite.MineFavoriteActivity
import ucux.arch.content.AlertBuilder
import ucux.arch.content.toLoading
import ucux.core.app.CoreApp
import ucux.entity.content.WebPageContent
import ucux.frame.api.BaseApi
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.app.showExceptionMsg
import ucux.frame.manager.uri.UriHolder

class MenuActProcessor {

    /**
     * actType picks the behaviour, and action is read only by type 1 and the else branch, which
     * pass it to resolveUrl. For example, actType 1 and actType 99 with the same action both
     * resolve that URL, while actType 2 ignores action.
     */
    fun process(ctx: ComponentActivity, actType: Int, action: String) {
        // Only failures thrown while dispatching are caught here. Work started inside the
        // coroutines and the subscription below finishes later and reports its own errors.
        try {
            when (actType) {
                0 -> ToastAM.toast(ctx, "未知行为：${actType}")

                1 -> {
                    CoreApp.instance().funcDelegate.resolveUrl(ctx, action)
                }
                2 -> {
                    ctx.startActivity(MineFavoriteActivity.newIntent(ctx))
                }

                3 -> {
                    ctx.startActivity(MineManagerActivity.newIntent(ctx))
                }
                4 -> {
                    ucux.app.utils.IntentUtil.runMsgSettingActy(ctx)
                }
                5 -> {
                    onRecommendClick(ctx)
                }
                6 -> {
                    ucux.app.utils.IntentUtil.runClearCacheActy(ctx)
                }
                7 -> {
                    ucux.app.utils.IntentUtil.runHelpActy(ctx)
                }
                8 -> {
                    ucux.app.utils.IntentUtil.runDownloadApkActy(ctx, false)
                }
                9 -> {
                    onExitClick(ctx)
                }
                10 -> {
                    ucux.app.utils.PBIntentUtl.runQRCodeScanActy(ctx)
                }
                11 -> {
                    reloadContactsAsync(ctx)
                }

                12 -> {
                    UriHelper.openUriIntent(ctx, UriHolder.getFriendRequestUri())
                }
                13 -> {
                    UriHelper.openUriIntent(ctx, UriHolder.getGroupRequestUri())
                }
                14 -> {
                    UriHelper.openUriIntent(ctx, UriHolder.getAddGroupUri())
                }
                15 -> {
                    UriHelper.openUriIntent(ctx, UriHolder.getJoinGroupUri())
                }
                16 -> {
                    UriHelper.openUriIntent(ctx, UriHolder.getJoinInviteUri())
                }
                17 -> {
                    UriHelper.openUriIntent(ctx, UriHolder.getAddMPAccountUri())
                }
                // the contact list's own rows: new friends (its tip is the new-friend notice), group chats, subscriptions
                18 -> ctx.startActivity(Intent(ctx, NewFriendsActivity::class.java))
                19 -> ctx.startActivity(Intent(ctx, ConversationGroupListActivity::class.java))
                20 -> ctx.startActivity(Intent(ctx, MPSubscriptionList::class.java))
                // the family menu, kept for students and parents alone (ContactBizImpl)
                21 -> ctx.startActivity(ContactFamilyActivity.newIntent(ctx))
                else -> CoreApp.instance().funcDelegate.resolveUrl(ctx, action)
            }
        } catch (e: Throwable) {
            // The activity is passed along so that the handler can show the error on this screen.
            AMCore.getExceptionHandlerAM().handleUIException(ctx, e)
        }
    }

    /**
     * Logout runs only inside the confirm button's lambda, which receives the alert dialog itself.
     * That is why the same dialog can be reused as the loading indicator.
     */
    private fun onExitClick(ctx: Context) {
        AlertBuilder.buildAlert(ctx, "退出后将不能收到程序信息，您确定退出程序？", "温馨提示", "确定" to { dialog ->
            MainScope().launch {
                try {
                    try {
                        // The confirmation dialog is switched into a loading state before
                        // logoutAndLogin runs, so progress stays visible while it works.
                        dialog.toLoading("正在退出，请稍候...")
                        AppBiz.logoutAndLogin(ctx, true)

                    } catch (e: Exception) {
                        // A failure is shown as a message, and the outer finally still closes the
                        // dialog.
                        e.showExceptionMsg(ctx)
                    }
                } finally {
                    // This runs after both success and failure. The isShowing check skips dismiss
                    // when the dialog is already closed.
                    if (dialog.isShowing) dialog.dismiss()
                }
            }
        }, null, false, false, true)
    }

    /**
     * 获取推荐内容并分享
     */
    private fun onRecommendClick(ctx: Context) {
        // With no connection, a toast is shown and no request is made.
        if (!AMDevice.isNetworkConnected(ctx)) {
            ToastAM.toast(ctx, "当前无网络连接。")
        } else {
            val callback = BaseApi.getRecommendWebPageContent()
            // Nothing is requested until subscribe attaches the subscriber below.
            callback.apiScheduler()
                    .subscribe(object : ApiSubscriber<WebPageContent>() {
                        override fun onStart() {
                            super.onStart()
                            // The loading dialog opened here is either hidden in onCompleted or
                            // turned into an error dialog in onError.
                            asShowLoading(ctx, "请稍后...")
                        }

                        override fun onCompleted() {
                            asHideDialog()
                        }

                        override fun onError(e: Throwable) {
                            asToErrorDialog(e)
                        }


                        // A null result gives a failure toast instead of sharing, and a non-null
                        // result is shared with the OutUX share type.
                        override fun onNext(result: WebPageContent?) {
                            if (result == null) {
                                AppUtil.showTostMsg(ctx, "获取分享信息失败。")
                            } else {
                                ucux.app.utils.PBIntentUtl.shareContent(ctx, result, ucux.frame.delegate.ShareConfig.ShareType.OutUX)
                            }
                        }
                    })
        }
    }

    /**
     * Launching in the activity's lifecycleScope means the reload is cancelled if the activity is
     * destroyed.
     */
    private fun reloadContactsAsync(activity: ComponentActivity) {
        // The loading dialog is created before the coroutine starts, and both the success path and
        // the catch path dismiss it.
        val beginTask = AMCore.getDialogHandlerAM().showLoading(activity, "准备刷新通讯录，请稍后...")
        activity.lifecycleScope.launch {
            try {
                // Progress updates switch to Dispatchers.Main before they touch the dialog. For
                // example, progress 40 sets the message to the sync text followed by "40%".
                val loader = ContactDataLoader { progress ->
                    withContext(Dispatchers.Main) {
                        beginTask.message = "正在同步数据..." + progress + "%"
                    }

                }
                // This suspends until loading ends, so the dismiss and the success toast come only
                // after the data is in.
                loader.startAsyncWithEventNotify()
                beginTask.dismiss()
                ToastAM.toast(activity, "数据已刷新。")
            } catch (e: Throwable) {
                // On failure the error is reported first and the dialog is dismissed afterwards,
                // and no success toast is shown.
                AMCore.getExceptionHandlerAM().handleUIException(activity, e)
                beginTask.dismiss()
            }
        }
    }
}
