package ucux.app.push

import android.util.Log
import java.util.concurrent.Executors
import ucux.app.biz.PushBiz
import ucux.entity.common.BasePushMsg
import ucux.entity.dao.BasePushMsgDao
import ucux.enums.PushCmd
import ucux.enums.SendState
import ucux.mgr.db.DBManager

/**
 * Runs the stored push messages that are waiting (or failed fewer than the allowed times), one
 * run at a time on its own thread: each command on its own, oldest first, then the commands that
 * are handled in batches (notices, comments, topics).
 */
object PushExecutor {

    private const val TAG = "PushExecutor"

    /** As PushMsgDaoImpl: a message that failed this often is given up. */
    private const val MAX_ERROR_COUNT = 5

    /** The commands that BatchProcessor handles together. */
    private val BATCH_CMDS = setOf(PushCmd.GetInfo, PushCmd.AddComm, PushCmd.GetGBlogComment,
            PushCmd.GetGMainTopic, PushCmd.GetFBlogComment, PushCmd.GetRoomMainTopic).map { it.value }

    /**
     * The group's new photos / new files pushes stand for a row until the user has seen them: a run one stays
     * Sending, the state BasePushMsgBiz looks for and sets to Success when the row opens the album or the files.
     */
    private val SEEN_CMDS = setOf(PushCmd.UploadAlbumPhotos, PushCmd.UploadGroupFiles).map { it.value }

    private val executor = Executors.newSingleThreadExecutor()

    @JvmStatic
    fun startPushExecutor() {
        executor.execute { runOnce() }
    }

    /** One pass over the waiting messages; returns how many single commands were run. */
    @JvmStatic
    fun runOnce(): Int {
        var count = 0
        for (msg in queryWaitingSingleMsgs()) {
            try {
                PushBiz.processPushMsg(msg)
                PushBiz.saveBasePushMsgLocal(msg, if (msg.cmd in SEEN_CMDS) SendState.Sending else SendState.Success, 0)
            } catch (e: Throwable) {
                Log.w(TAG, "push ${msg.pid} (cmd ${msg.cmd}) failed", e)
                msg.errMsg = e.message
                PushBiz.saveBasePushMsgLocal(msg, SendState.Fail, 1)
            }
            count++
        }
        BatchProcessor.processInfoPushMsgs()
        BatchProcessor.processInfoCommentPushMsgs()
        BatchProcessor.processGTopicCommentPushMsgs()
        BatchProcessor.processGTopicPushMsgs()
        BatchProcessor.processFblogCommentPushMsgs()
        BatchProcessor.processFblogPushMsgs()
        return count
    }

    private fun queryWaitingSingleMsgs(): List<BasePushMsg> {
        return DBManager.instance().daoSession.basePushMsgDao.queryBuilder()
                .where(BasePushMsgDao.Properties.ErrCount.lt(MAX_ERROR_COUNT),
                        BasePushMsgDao.Properties.Cmd.notIn(BATCH_CMDS))
                .whereOr(BasePushMsgDao.Properties.State.eq(SendState.Fail.value),
                        BasePushMsgDao.Properties.State.eq(SendState.Pending.value))
                .orderAsc(BasePushMsgDao.Properties.PID)
                .list()
    }
}
