/*
 * Shows the messages of one cloud session: it is started with an AppSD passed as JSON, lists the
 * locally cached messages first and then the list refreshed from the server. Each server fetch is
 * saved to the database and the whole table is re-read. The server is then asked to delete
 * messages up to the highest ID seen. mAppSd is shared by every step and is written back through
 * DaoMaster when the unread count or preview text changes.
 */
package ucux.app.v4.activitys.session

import android.content.Context
import android.content.Intent
import rx.Observable
import ucux.app.managers.UnreadHelper
import ucux.core.content.net.base.apiScheduler
import ucux.entity.session.sd.AppSD
import ucux.entity.session.sd.CloudMsg
import ucux.arch.exception.UxException
import ucux.frame.api.SessionApi
import ucux.frame.biz.SessionBiz
import ucux.frame.db.DaoMaster
import ucux.lib.convert.toJson
import ucux.lib.convert.toObject

class CloudSdMessageActivity : BaseSystemMessageActivity<CloudMsg>() {

    companion object {

        /**
         * The AppSD is serialized to JSON under "extra_data", the same key beforeInitViews parses
         * back.
         */
        fun newIntent(context: Context, sd: AppSD): Intent {
            return Intent(context, CloudSdMessageActivity::class.java)
                    .apply {
                        putExtra("extra_data", sd.toJson())
                    }
        }

    }

    lateinit var mAppSd: AppSD

    override fun beforeInitViews() {
        // mAppSd is lateinit, so any member that reads it before this assignment runs throws; a
        // null parse result fails here with an IllegalArgumentException.
        mAppSd = intent.getStringExtra("extra_data").toObject(AppSD::class.java)
                ?: throw IllegalArgumentException("")
    }


    override fun createInitDataAsyncTask(): Observable<List<CloudMsg>> {
        // concat subscribes to the remote source only after the local one completes, so the cached
        // list is emitted first and the refreshed list second.
        return Observable.concat(
                loadSysMsgFromLocal(),
                fetchSysMsgFromRemote())
    }


    private fun loadSysMsgFromLocal(): Observable<List<CloudMsg>> {
        // Observable.just takes an already computed value, so this query runs when the method is
        // called, not on subscription.
        return Observable.just(SessionBiz.queryCloudMessagesDB())
    }

    private fun fetchSysMsgFromRemote(): Observable<List<CloudMsg>> {
        return SessionApi
                .getCloudSDMsgs(mAppSd.sdid)
                .map {
                    // A null response or a response without SD ends the stream with a UxException
                    // before anything is saved.
                    when (it == null || it.SD == null) {
                        true -> throw UxException("会话不存在。")
                        else -> it.Msgs
                    }
                }
                .doOnNext { SessionBiz.saveCloudMessagesDB(it) }
                .flatMap { Observable.just<List<CloudMsg>>(SessionBiz.queryCloudMessagesDB()) }
                .doOnNext { list -> delSysMsgAsync(list) }
    }

    private fun delSysMsgAsync(sysMsgs: List<CloudMsg>) {
        if (sysMsgs.isEmpty())
            return

        /**
         * 按最大的消息ID请求服务端删除消息.
         */
        sysMsgs.maxBy { it.CloudMsgID }?.apply {
            // For IDs 4, 9 and 6 only 9 is sent; the empty subscribe callbacks ignore both the
            // result and any error.
            SessionApi.delCloudSDMsg(mAppSd.sdid, CloudMsgID).apiScheduler()
                    .subscribe({}, {})
        }
    }

    override fun deleteAllMessage() {
        SessionBiz.deleteAllCloudMessageDB(mAppSd.sdid)
        mAdapter.clear()
        // The preview text is cleared and saved so the stored session no longer shows text from
        // the deleted messages.
        mAppSd.desc = ""
        DaoMaster.appSdDao.insertOrReplace(mAppSd)
    }

    override fun afterInitViews() {
        navTitle.text = mAppSd.title
        emptyView.text = "暂无相关信息."
    }

    override fun clearSessionUnreadCountOnCreate() {
        mAppSd.unReadCnt = 0
        // The zero count is persisted before the update is posted.
        DaoMaster.appSdDao.insertOrReplace(mAppSd)
        UnreadHelper.instance().postUpdateAppSd(mAppSd)
    }

}
