/*
 * Shows platform system messages using the same local-then-remote flow as the cloud session
 * screen, but it needs no intent data. The server list is saved, the whole table is re-read and
 * emitted, and then the server is asked to delete messages up to the highest MsgID. Clearing
 * unread counts is delegated to ucux.app.biz.SessionBiz, a different class from the imported
 * ucux.frame.biz.SessionBiz.
 */
package ucux.app.v4.activitys.session

import android.content.Context
import android.content.Intent
import rx.Observable
import ucux.core.content.net.base.apiScheduler
import ucux.entity.base.SysMsg
import ucux.frame.api.BaseApi
import ucux.frame.biz.AppSdBiz
import ucux.frame.biz.SessionBiz
import ucux.frame.db.DaoMaster
import java.util.Collections

/**
 * 平台系统消息.
 */
class SystemMessageActivity : BaseSystemMessageActivity<SysMsg>() {

    companion object {

        fun newIntent(context: Context): Intent {
            return Intent(context, SystemMessageActivity::class.java)
        }

    }

    override fun beforeInitViews() {

    }

    override fun deleteAllMessage() {
        SessionBiz.deleteAllSystemMessageDB()
        mAdapter.clear()
        // If no system-message session record exists, only the database rows and the adapter are
        // cleared.
        AppSdBiz.getSystemMessageSd()?.apply {
            desc = ""
            DaoMaster.appSdDao.insertOrReplace(this)
        }
    }

    override fun clearSessionUnreadCountOnCreate() {
        ucux.app.biz.SessionBiz.instance().clearSysMsgSessionUR()
    }

    override fun afterInitViews() {
        navTitle.text = "系统消息"
        emptyView.text = "无系统通知信息."
    }

    override fun createInitDataAsyncTask(): Observable<List<SysMsg>> {
        // The cached list is emitted before the remote source is subscribed.
        return Observable.concat(
                loadSysMsgFromLocal(),
                fetchSysMsgFromRemote())
    }


    private fun loadSysMsgFromLocal(): Observable<List<SysMsg>> {
        return Observable.just(SessionBiz.querySysMsgsDB())
    }

    private fun fetchSysMsgFromRemote(): Observable<List<SysMsg>> {
        // Unlike the cloud version, the response is not checked for null before it is saved.
        return BaseApi
                .getSysMsgSysAsync()
                .doOnNext { SessionBiz.saveSysMsgsDB(it) }
                .flatMap { Observable.just<List<SysMsg>>(SessionBiz.querySysMsgsDB()) }
                .doOnNext { list -> delSysMsgAsync(list) }
    }

    /**
     * The list is empty-checked first because Collections.max throws on an empty collection; for
     * MsgIDs 3, 7 and 5 only 7 is sent, and any failure is ignored by the empty error callback.
     */
    private fun delSysMsgAsync(sysMsgs: List<SysMsg>) {
        if (sysMsgs.isEmpty())
            return

        /**
         * 按最大的消息ID请求服务端删除消息.
         */

        Observable
                .just(sysMsgs)
                .map { list ->
                    Collections.max(list, Comparator<SysMsg> { a, b -> a.MsgID.compareTo(b.MsgID) }).MsgID
                }
                .flatMap { id -> BaseApi.delSysMsgAsync(id!!) }
                .apiScheduler()
                .subscribe({}, {})
    }

}
