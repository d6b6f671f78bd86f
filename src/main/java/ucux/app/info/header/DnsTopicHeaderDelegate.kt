/*
 * Header delegate for topic groups. The constructor builds the header view and passes it whether
 * the user manages this group. It then builds the topic presenter on that view and sets the
 * navigation title. Clicking the new-comment item opens the topic comment list; after a delay it
 * hides the badge and marks the pending comments handled. An extra bus subscriber refreshes the
 * sub-app section when unread state changes for this gid.
 */
package ucux.app.info.header

import andme.core.AMCore

import android.app.Activity
import android.view.View
import android.widget.TextView

import org.simple.eventbus.Subscriber

import ucux.app.biz.ContactsBiz
import ucux.app.v4.activitys.common.UserCommentListActivity
import ucux.frame.biz.PushMsgBiz
import ucux.frame.db.DaoMaster

class DnsTopicHeaderDelegate : BaseHeaderDelegate {

    override val headerView: InfoHeaderViewImpl
    override val mPresenter: DnsTopicHeaderPresenterImpl

    constructor(ctx: Activity, gid: Long) : super(ctx, gid) {
        // The view also receives this delegate, which is a View.OnClickListener.
        val hv = InfoHeaderViewImpl(ctx, ContactsBiz.isGroupManager(gid), this)
        headerView = hv
        mPresenter = DnsTopicHeaderPresenterImpl(hv);

        // The safe cast leaves tv null if navTitle is missing or is not a TextView; the title step
        // is then skipped.
        val tv = ctx.findViewById<View>(ucux.bl.R.id.navTitle) as? TextView
        tv?.let {
            val sd = DaoMaster.appSdDao.queryAppSdByGid(gid)
            val title = sd?.title
            // A missing app record, or a null or empty title, falls back to "圈子".
            it.text = if (title.isNullOrEmpty()) "圈子" else title
        }
    }

    /**
     * Intentionally empty: the topic presenter always hides the failed-message view.
     */
    override fun onHeaderFailedMsgClick() {
    }

    override fun onHeaderNewCommentClick() {
        val intent = UserCommentListActivity.newIntentDnsTopic(gid)
        ctx.startActivity(intent)

        uiDelay {
            val debuggable = AMCore.isDebuggable()
            try {
                headerView.hideHeaderCommentView()
                PushMsgBiz.setGTopicSendingCommentSuccess(gid)
            } catch (ex: Throwable) {
                if (debuggable) ex.printStackTrace()
                AMCore.getExceptionHandlerAM().handleCatchException(ex)
            }
        }
    }

    @Subscriber(tag = "EVENT_GTOPIC_SUBAPP_UNREAD_CHANGED")
    fun onSubAppUnreadChangedEvent(gid: Long?) {
        val debuggable = AMCore.isDebuggable()
        try {
            if (gid==null||gid != this.gid) {
                return
            }
            mPresenter.initHeaderSubAppView(gid)
        } catch (ex: Throwable) {
            if (debuggable) ex.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(ex)
        }
    }
}
