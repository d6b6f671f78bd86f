/*
 * Presenter for topic groups that overrides three header sections and inherits the rest. The
 * draft/failed section is always hidden. The comment section is built from pending topic comment
 * push messages. Sub-apps get their notify flags set before the list is rendered.
 */
package ucux.app.info.header

import ucux.app.biz.SubAppBiz
import ucux.frame.biz.PushMsgBiz

class DnsTopicHeaderPresenterImpl(override val view: InfoHeaderView)
    : InfoHeaderPresenterImpl(view) {
    override fun initHeaderDraftViews(gid: Long) {
        view.hideFailedMsgView();
    }

    /**
     * Example: one message gives "<name> 给你留言了。" with count 1. Three messages give "<first sender>
     * 等给你留言了。" with count 3.
     */
    override fun initHeaderCommentView(gid: Long) {
        val arr = PushMsgBiz.getGTopicSendingCommentPushMsg(gid);
        if (arr.isNullOrEmpty()) {
            view.hideHeaderCommentView();
        } else {
            val size = arr!!.size;
            if (size == 1)
                view.renderHeaderCommentView("${arr[0].CommUName} 给你留言了。", size);
            else
                view.renderHeaderCommentView("${arr[0].CommUName} 等给你留言了。", size);
        }
    }

    override fun initHeaderSubAppView(gid: Long) {
        val list = SubAppBiz.getGroupSubApps(gid);
        list?.let {
            for (app in it) {
                val uri = app.action
                // Only actions containing "://info/home?gid=" get hasNotify true, and only when an
                // info comment or info push message is pending. Every other app is reset to false.
                if (uri?.contains("://info/home?gid=") == true) {
                    app.hasNotify =
                            PushMsgBiz.hasInfoSendingCommentPushMsg(gid)
                                    || PushMsgBiz.hasInfoSendingPushMsg(gid);

                } else {
                    app.hasNotify = false;//设置为默认false
                }
            }
        }

        // A null or empty list hides the section. Otherwise the flags set above are rendered.
        if (list.isNullOrEmpty()) {
            view.hideHeadSubAppView(gid);
        } else {
            view.renderHeadSubAppView(list!!, gid);
        }
    }
}
