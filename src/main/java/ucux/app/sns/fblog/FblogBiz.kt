/*
 * Groups channel (room) and topic data helpers: it reads and writes rooms in the room DAO and in
 * the per-user recommended-room cache, replaces and queries cached topics by room and pin state,
 * and builds new topics and sub-topics authored by the current user. The *AndNotify methods
 * persist first and only then post a RoomEvent, so listeners read the updated data. Content set
 * through setTopicContent is stored as ListContent JSON with content type 104.
 */
package ucux.app.sns.fblog

import android.content.Context

import rx.Observable

import ucux.core.api.biz.FBlogBiz
import ucux.entity.content.BaseContent
import ucux.entity.content.ContentSupport
import ucux.entity.content.ListContent
import ucux.entity.dao.TopicDao
import ucux.entity.session.blog.Room
import ucux.frame.api.FBlogApi
import ucux.frame.db.DaoMaster
import ucux.frame.util.AppUtil
import ucux.lib.convert.toJson
import ucux.mgr.cache.AppDataCache
import ucux.mgr.cache.UserCache
import ucux.mgr.db.DBManager
import ucux.model.sns.fblog.Topic

object FblogBiz {

    private const val RECOMMEND_ROOMS_SIZE = 5

    /**
     * 班级频道功能访问控制
     * */
    fun checkRoomFuncControl(ctx: Context, gid: Long, finishCurrent: Boolean) {
        AppUtil.checkFblogFuncControl(ctx, gid, finishCurrent)
    }

    /**
     * 查询数据库频道详细信息 (当前用户频道或推荐频道)
     * @param roomId 频道Id
     * */
    fun queryRoomDB(roomId: Long): Room? {
        // Falls back to the recommended-room cache when the room table has no match. For example,
        // room 7 missing from the DAO but present in the cache comes back as the cached entry with
        // isRecommand set.
        return DaoMaster.roomDao.queryRoom(roomId)?: getRecommendRoomsDB()?.firstOrNull{ it.roomID == roomId }
    }

    /**
     * 查询数据库当前用户频道列表
     * */
    fun queryFollowedRoomsDB(): List<Room>? {
        return DaoMaster.roomDao.queryFollowedRooms()
    }

    /**
     * 更新数据库频道详细信息
     * */
    fun updateRoomDB(room: Room?) {
        DaoMaster.roomDao.update(room)
    }

    fun updateRoomAndNotifyUIChange(room: Room?) {
        updateRoomDB(room)
        // The update is attempted even for null, but only a non-null room posts the detail-changed
        // event.
        room?.let {
            RoomEvent.notifyRoomDetailChanged(it)
        }
    }

    fun getRecommendRoomsDB(): List<Room>? {
        // Flags each cached room as recommended in place, so callers can tell these rooms from
        // followed ones; a null cache result passes through as null.
        return UserCache.getRecommandRooms(AppDataCache.instance().uid)?.apply{
            this.forEach{ it.isRecommand = true }
        }
    }

    /**
     * @param rooms 频道简介数据缓存
     */
    fun saveRecommendRoomsDB(rooms: List<Room>?){
        FBlogBiz.updateRecommendRoomCaches(rooms)
    }

    fun saveRecommendRoomsAndNotifyChanged(rooms: List<Room>?){
        // The cache is written before the event is posted, so receivers that reread the cache see
        // the new list; a null list is passed to both steps.
        saveRecommendRoomsDB(rooms)
        RoomEvent.notifyRecommendRoomChanged(rooms)
    }

    /**
     * 同步推荐频道简介到本地缓存
     * */
    @Deprecated("")
    @JvmStatic
    fun updateRecommendRoomTask(): Observable<List<Room>> {
        // Requests RECOMMEND_ROOMS_SIZE (5) rooms and writes them to the cache inside map, so the
        // write runs on whichever scheduler runs the observable; the list is emitted unchanged.
        return FBlogApi.getRecommendRoomsAsync(RECOMMEND_ROOMS_SIZE)
                .map { rooms ->
                    saveRecommendRoomsDB(rooms)
                    rooms
                }
    }

    /**
     * 管理主题与频道主题的对应数据库缓存
     * */
    fun insertOrReplaceTopicsDB(roomId: Long, isTop: Boolean,
                                topics: List<Topic>?) {
        with(DBManager.instance().daoSession.topicDao) {
            // Deletes every cached topic for this room and pin state first, so the new list
            // replaces the old one rather than merging with it; null or empty topics leave that
            // set empty.
            this.queryBuilder().where(TopicDao.Properties.RoomID.eq(roomId),
                TopicDao.Properties.IsTop.eq(isTop))
                .buildDelete()
                .forCurrentThread()
                .executeDeleteWithoutDetachingEntities()

            if (!topics.isNullOrEmpty()) {
                this.insertOrReplaceInTx(topics)
            }
        }
    }

    /**
     * @param isTop    置顶
     * */
    fun queryTopicsDB(roomId: Long, isTop: Boolean): List<Topic> {
        // Newest reply first, ordered by RplDate descending; forCurrentThread returns a query
        // instance that can be used on the calling thread.
        return DBManager.instance().daoSession.topicDao.queryBuilder()
            .where(TopicDao.Properties.RoomID.eq(roomId), TopicDao.Properties.IsTop.eq(isTop))
            .orderDesc(TopicDao.Properties.RplDate)
            .build()
            .forCurrentThread()
            .list()
    }

    //------------------------------频道主题数据创建------------------------------

    /**
     * 创建频道主题 （Json格式标准内容）
     * */
    @JvmStatic
    fun newTopicInstance(roomId: Long, content: BaseContent): Topic {
        // Starts from the base topic, whose content is empty, and then overwrites it with the
        // serialized content.
        val topic = newTopicInstance(roomId)
        setTopicContent(topic, content)
        return topic
    }

    @JvmStatic
    fun newTopicInstance(roomId: Long): Topic {
        return Topic().apply {
            this.RoomID = roomId
            // The author ID and name are taken from the logged-in user when the topic is created.
            this.UID = AppDataCache.instance().uid
            this.UName = AppDataCache.instance().user.name
            this.Cont = ""
            this.ContType = 104  //特定频道处理内容， 104
        }
    }

    @JvmStatic
    fun newSubTopicInstance(parent: Topic): Topic = newSubTopicInstance(parent.RoomID, parent.TopicID)

    @JvmStatic
    fun newSubTopicInstance(roomId: Long, parentTopicId: Long): Topic {
        val sub = newTopicInstance(roomId)
        // A sub-topic is an ordinary topic whose PID points to the parent; RoomID comes from the
        // caller, or from the parent in the one-argument overload.
        sub.PID = parentTopicId
        return sub
    }

    @JvmStatic
    fun newSubTopicInstance(roomId: Long, parentTopicId: Long, content: BaseContent): Topic {
        val sub = newSubTopicInstance(roomId, parentTopicId)
        setTopicContent(sub, content)
        return sub
    }

    @JvmStatic
    fun setTopicContent(topic: Topic, content: BaseContent) {
        // A ListContent is serialized as it is; any other content is wrapped in a one-item list
        // first. For example, a single piece of content becomes a list of one, so readers can
        // always parse the result as ListContent.
        topic.Cont = if (content is ListContent) {
            content.toJson()
        } else {
            ContentSupport.newListContent(listOf(content)).toJson()
        }
        topic.ContType = 104
    }
}
