/*
 * Fills the lite header of an info list for one group id. init first renders local state: the
 * pending comment notice and the unsent-draft notice. It then fetches the group from SnsApi on an
 * io thread, and on the main thread saves it to the group table and reruns the group card step.
 * That step and the other sub-app steps are empty here, and since the class and its view property
 * are open, a subclass can override them.
 */
package ucux.app.info.header

import andme.core.AMCore

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import ucux.app.biz.DraftBoxBiz
import ucux.frame.api.SnsApi
import ucux.frame.biz.PushMsgBiz
import ucux.frame.db.DaoMaster

open class LiteInfoHeaderPresenterImpl(open val view: LiteInfoHeaderView) : InfoHeaderPresenter {

    override fun init(gid: Long) {

        //置顶评论消息
        initHeaderCommentView(gid)

        //未发送成功的草稿列表
        initHeaderDraftViews(gid)

        initHeaderGroupCardInfo(gid)

        //sub app上的小红点
        initHeaderNewAlbumMsgView(gid)
        initHeaderNewFileMsgView(gid)

        //sub app
        initHeaderSubAppView(gid)

        SnsApi.getGroup(gid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ gs ->
                    if (gs != null) {
                        // A failure while saving is printed only in debuggable builds and always
                        // handed to the AMCore handler, so it never reaches the error callback
                        // below.
                        try {
                            DaoMaster.groupDao.insertOrReplace(gs)
                            initHeaderGroupCardInfo(gid)
                        } catch(e: Throwable) {
                            if (AMCore.isDebuggable) e.printStackTrace()
                            AMCore.exceptionHandlerAM.handleCatchException(e)
                        }
                    }
                }, { error ->
                    error.printStackTrace()
                })

    }

    override fun initHeaderCommentView(gid: Long) {
        val pushMsgs = PushMsgBiz.getInfoSendingCommentPushMsg(gid)
        if (pushMsgs == null || pushMsgs.isEmpty()) {
            view.hideHeaderCommentView()
        } else {
            // Null and empty lists both hide the notice; otherwise the first message's name is
            // shown, with the plural wording whenever the size is above one, e.g. three messages
            // give the second text and count 3.
            val len = pushMsgs.size
            val p = pushMsgs[0]
            if (len == 1)
                view.renderHeaderCommentView("${p.name} 给你留言了。", len)
            else
                view.renderHeaderCommentView("${p.name} 等给你留言了。", len)
        }
    }

    override fun initHeaderDraftViews(gid: Long) {
        val hasDraft = DraftBoxBiz.hasInfoDraft(gid)
        if (hasDraft)
            view.renderFailedMsgView("您有未发送成功的信息（点击可查看）")
        else
            view.hideFailedMsgView()
    }

    override fun initHeaderNewFileMsgView(gid: Long) {}

    override fun initHeaderNewAlbumMsgView(gid: Long) {}

    override fun initHeaderGroupCardInfo(gid: Long) {}

    override fun initHeaderSubAppView(gid: Long) {}
}
