/*
 * Builds the header for one group's info screen and reacts to clicks on its banners and to message
 * send events. The constructor looks up the group's stored sd record: a ScienceGroup type gets the
 * lite view and presenter, and anything else gets the full view, which is told whether the user
 * manages the group. Send events from the event bus are filtered by gid, then shown as status text
 * in the header. Exceptions inside handlers are caught and passed to the AMCore exception handler.
 */
package ucux.app.info.header

import andme.core.AMCore
import android.app.Activity
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode
import ucux.app.UXApp
import ucux.app.biz.ContactsBiz
import ucux.app.utils.IntentUtil
import ucux.app.v4.activitys.common.UserCommentListActivity
import ucux.entity.session.sd.Info
import ucux.enums.SDType
import ucux.frame.biz.PushMsgBiz
import ucux.frame.db.DaoMaster

class InfoHeaderDelegate : BaseHeaderDelegate {

    override val headerView: LiteInfoHeaderViewImpl
    override val mPresenter: InfoHeaderPresenter

    constructor(ctx: Activity, gid: Long) : super(ctx, gid) {

        var sd = DaoMaster.appSdDao.queryAppSdByGid(gid)
        // A null sd record falls through to the full view, the same as any non-ScienceGroup type.
        if (sd != null && sd.sdType == SDType.ScienceGroup.value) {
            headerView = LiteInfoHeaderViewImpl(ctx, this)
            mPresenter = LiteInfoHeaderPresenterImpl(headerView)
        } else {
            headerView = InfoHeaderViewImpl(ctx, ContactsBiz.isGroupManager(gid), this)
            // The cast is needed because headerView is typed as LiteInfoHeaderViewImpl, while this
            // presenter takes an InfoHeaderView; InfoHeaderViewImpl is both.
            mPresenter = InfoHeaderPresenterImpl(headerView as InfoHeaderView)
        }
    }

    override fun onHeaderFailedMsgClick() {
        IntentUtil.runDraftBoxActivity(ctx, 1)
        // The banner is hidden 300 ms later on the app handler rather than at once.
        UXApp.instance().handler.postDelayed({ headerView.hideFailedMsgView() }, 300)
    }

    override fun onHeaderNewCommentClick() {
        var intent = UserCommentListActivity.newIntentGid(gid)
        ctx.startActivity(intent)
        // This delayed block runs outside the method's call, so it catches its own exceptions; the
        // comment is marked as handled only after the banner is hidden.
        UXApp.instance().handler.postDelayed({
            try {
                headerView.hideHeaderCommentView()
                PushMsgBiz.setInfoSendingCommentSuccess(gid)
            } catch (e: Throwable) {
                if (AMCore.isDebuggable()) {
                    e.printStackTrace()
                }
                AMCore.getExceptionHandlerAM().handleCatchException(e)
            }
        }, 300)
    }

    @Subscriber(tag = "INFO_SEND_SUCCESS")
    private fun onInfoSendSuccess(info: Info) {
        try {
            // Events for every group reach this handler, so ones for other gids are ignored.
            if (info.gid != gid) {
                return
            }
            headerView.renderHeaderSendStateView("消息发送成功")
            // The success text clears itself after 1500 ms; the failed and sending texts stay
            // until another render replaces them.
            UXApp.instance().handler.postDelayed({
                headerView.hideHeaderSendStateView()
            }, 1500)
        } catch (e: Throwable) {
            if (AMCore.isDebuggable()) {
                e.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }

    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "INFOSEND__FAILED")
    private fun onInfoSendFailed(info: Info) {
        try {
            if (info.gid != gid) {
                return
            }
            // If sendErrorMsg is null, Kotlin string concatenation appends the literal "null".
            headerView.renderHeaderSendStateView("信息发送失败(已存入草稿箱):" + info.sendErrorMsg)
        } catch (e: Throwable) {
            if (AMCore.isDebuggable()) {
                e.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }

    }


    @Subscriber(tag = "INFO_SENDING")
    private fun onInfoSending(info: Info) {
        try {
            if (info.gid != gid) {
                return
            }
            headerView.renderHeaderSendStateView("正在发送信息...")
        } catch (e: Throwable) {
            if (AMCore.isDebuggable()) {
                e.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }

    }


}
