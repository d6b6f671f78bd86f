/*
 * Static helpers for the blog-room feature. Rooms are fetched from the API and cached locally, and
 * tags, rooms and topics are read and replaced through the DAO session that DBManager provides. It
 * also builds the verification-code input dialog and assembles Comment objects for a topic or a
 * reply. Most topic writes delete a scoped set of rows and then insert the given list, so the list
 * passed in becomes the whole cached set for that scope. Reads such as getMainTopic and the
 * sub-topic queries then return what the last save left. The class holds no state of its own apart
 * from its page-size constants.
 */
package ucux.app.biz;

import android.content.Context;
import android.view.inputmethod.EditorInfo;

import java.util.List;

import self.lucio.component.sweetdialog.InputAlertDialog;

import ucux.app.sns.fblog.FblogBiz;
import ucux.app.sns.fblog.FblogSupport;
import ucux.app.sns.fblog.RoomEvent;
import ucux.entity.dao.RoomDao;
import ucux.entity.dao.TagDao;
import ucux.entity.dao.TopicDao;
import ucux.entity.session.Comment;
import ucux.entity.session.blog.Room;
import ucux.entity.session.blog.Tag;
import ucux.enums.RoomStatus;
import ucux.enums.Scence;
import ucux.frame.api.FBlogApi;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.UserCache;
import ucux.mgr.db.DBManager;
import ucux.model.sns.fblog.Topic;

public class FBlogBiz {


    /**
     * Caps how many rows getMainTopic returns.
     */
    public static final  int  TOPIC_PAGE_SIZE=20;
    public static final  int TAG_AND_ROOM_SIZE =20;
    public static final int COMMENT_PAGE_SIZE=20;
    public static final int FOLLOW_PAGE_SIZE=500;


    /**
     * Blocks the calling thread until the API stream emits; RxJava's first() throws if the stream
     * errors or completes without a value. The room is saved before the followed-room event fires,
     * so listeners that react to the event find the new row in the local table.
     */
    public static Room getRoomSync(long rid,final boolean notifyFollowed) {
        Room room = FBlogApi.getRoomAsync(rid).toBlocking().first();
        saveRoom(room);
        if(notifyFollowed) {
            RoomEvent.notifyFollowedRoomUpdated();
        }
        return room;
    }


    public static List<Tag> getTags(){
        return DBManager.instance().getDaoSession().getTagDao().loadAll();
    }

    /**
     * A null or empty list returns before deleteAll, so an empty response keeps the previously
     * stored tags instead of wiping them.
     */
    public static void saveTagsAfterClear(List<Tag> tags) {
        if(tags == null || tags.size() == 0) return;
            TagDao tagDao = DBManager.instance().getDaoSession().getTagDao();
            tagDao.deleteAll();
            tagDao.insertInTx(tags);
    }

    /**
     * Only upserts through saveRoom(List); no rows are deleted first.
     */
    public static void saveAterClearUnFollowed(List<Room> unFollowed) {
        saveRoom(unFollowed);
    }

    /**
     * insertOrReplaceInTx writes the whole list in one transaction and replaces any row with the
     * same key. Null or empty input does nothing.
     */
    public static void saveRoom(List<Room> rooms) {
        if(rooms == null || rooms.size() == 0) return;
            RoomDao roomDao = DBManager.instance().getDaoSession().getRoomDao();
            roomDao.insertOrReplaceInTx(rooms);
    }

    public static void saveRoom(Room room) {
        if(room == null) return;
        DBManager.instance().getDaoSession().getRoomDao().insertOrReplace(room);
    }

    public static Room getRoom(long rid) {
        // Takes the first match, or null when no row has this RoomID.
        List<Room> room = DBManager.instance().getDaoSession().getRoomDao().queryBuilder().where(RoomDao.Properties.RoomID.eq(rid)).list();
        if(room == null || room.size() == 0) return null;
        return room.get(0);
    }

    public static Room getRoomByGid(long gid) {
        List<Room> room = DBManager.instance().getDaoSession().getRoomDao().queryBuilder().where(RoomDao.Properties.GID.eq(gid)).limit(1).list();

        if(room == null || room.size() == 0) return null;
        return room.get(0);
    }

    /**
     * 获得热门公开空间
     */
    public static List<Room> getUnfollowedPBRooms() {
        // All three conditions must hold: not followed, Privacy equal to 2 and status Approved.
        return DBManager.instance().getDaoSession().getRoomDao().queryBuilder()
                .where(RoomDao.Properties.IsFollowed.eq(false), RoomDao.Properties.Privacy.eq(2)
                        , RoomDao.Properties.Status.eq(RoomStatus.Approved))
                .list();
    }

    public static void saveRecmmdRoomsAfterClear(List<Room> rooms) {
        // Stored in the per-user cache keyed by the current UID, not in the Room table; nothing is
        // cleared here despite the method name.
        UserCache.setRecommandRooms(AppDataCache.instance().getUID(), rooms);
    }

    public static List<Room> getRecommandRooms(){
        return FblogBiz.INSTANCE.getRecommendRoomsDB();
    }


    //----------------Topic-----------------------




    public static void saveTopTopics(Room room,List<Topic> topics) {
        // The delete removes only this room's pinned rows, while the insert writes every topic in
        // the list whatever its IsTop value. A null list still runs the delete, so it clears the
        // room's pinned topics. executeDeleteWithoutDetachingEntities leaves entities already
        // loaded in the session cache attached.
        TopicDao topicDao = DBManager.instance().getDaoSession().getTopicDao();
        //置顶结点，数据较少全部列出
        topicDao.queryBuilder().where(TopicDao.Properties.RoomID.eq(room.getRoomID())
                , TopicDao.Properties.IsTop.eq(true)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
        if(topics != null) {
            topicDao.insertOrReplaceInTx(topics);
        }
    }

    public static void saveMainTopics(Room room, List<Topic> topics) {
        TopicDao topicDao = DBManager.instance().getDaoSession().getTopicDao();
        // Mirrors saveTopTopics for the room's non-pinned rows; pinned rows are left alone.
        topicDao.queryBuilder().where(TopicDao.Properties.RoomID.eq(room.getRoomID())
                , TopicDao.Properties.IsTop.eq(false)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
        if(topics != null) {
            topicDao.insertOrReplaceInTx(topics);
        }
    }

    /**
     * Stores replies under parent topic pid. With clearFilter true, the existing replies for this
     * room and parent are deleted first, so page one replaces the cache. With clearFilter false,
     * later pages are upserted on top. For example, page one with 20 replies leaves exactly those
     * 20, and page two adds or replaces by key.
     */
    public static void saveSubTopic(List<Topic> topics, long roomId, long pid, boolean clearFilter) {
        TopicDao topicDao = DBManager.instance().getDaoSession().getTopicDao();
        //如果为第一页数据先清空再存
        if (clearFilter) {
            topicDao.queryBuilder().where(TopicDao.Properties.RoomID.eq(roomId), TopicDao.Properties.PID.eq(pid))
                    .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
        }
        if(topics != null) {

                topicDao.insertOrReplaceInTx(topics);

        }
    }

    public static void clearAllSubTopic(long rid,long tid){
        // Same scoped delete as the first-page branch of saveSubTopic, but with nothing inserted
        // afterwards.
        DBManager.instance().getDaoSession().getTopicDao().queryBuilder().where(TopicDao.Properties.RoomID.eq(rid), TopicDao.Properties.PID.eq(tid))
                .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }


    public static List<Topic> getMainTopic(Room room){

        // Newest reply date first, at most TOPIC_PAGE_SIZE (20) non-pinned topics of the room.
        return DBManager.instance().getDaoSession().getTopicDao().queryBuilder()
                .where(TopicDao.Properties.RoomID.eq(room.getRoomID())
                        , TopicDao.Properties.IsTop.eq(false))
                .orderDesc(TopicDao.Properties.RplDate).limit(TOPIC_PAGE_SIZE).list();
    }

    public static InputAlertDialog getInputAlertDialog(Context context) {
        // Returns a configured but unshown dialog with a number-class input type and a max width
        // of 4 ems; the caller attaches the confirm handling and shows it.
        InputAlertDialog pwdDialog = new InputAlertDialog(context);
        pwdDialog.setContentText("验证码");
        pwdDialog.setHintText("请输入验证码加入");
        pwdDialog.setMaxEms(4);
        pwdDialog.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        pwdDialog.setConfirmText("确定");
        pwdDialog.setCancelText("取消");
        return pwdDialog;
    }


    public static List<Topic> getSequenceSubTopics(long rid, long tid) {
        // Replies under parent tid in ascending FloorNo order.
        return DBManager.instance().getDaoSession().getTopicDao().queryBuilder().where(TopicDao.Properties.RoomID.eq(rid), TopicDao.Properties.PID.eq(tid))
                .orderAsc(TopicDao.Properties.FloorNo).list();
    }

    public static List<Topic> getReversSubTopics(long rid, long tid) {
        // Same filter as getSequenceSubTopics with FloorNo descending.
        return DBManager.instance().getDaoSession().getTopicDao().queryBuilder().where(TopicDao.Properties.RoomID.eq(rid),TopicDao.Properties.PID.eq(tid))
                .orderDesc(TopicDao.Properties.FloorNo).list();
    }

    public static List<Topic> getFloorSubTopics(long rid, long tid) {
        // Runs the same query as getReversSubTopics.
        return DBManager.instance().getDaoSession().getTopicDao().queryBuilder().where(TopicDao.Properties.RoomID.eq(rid),TopicDao.Properties.PID.eq(tid))
                .orderDesc(TopicDao.Properties.FloorNo).list();
    }

    /**
     * Builds a comment on the topic itself. PCommID 0 and the topic author as parent user mark it
     * as top-level, and the parent description comes from FblogSupport. The author fields read the
     * current user from AppDataCache, so getUser() must return a non-null user.
     */
    public static Comment createComment(Topic topic, String content, int contentType){
        Comment comment=new Comment();
        comment.setScence(Scence.Fblog.getValue());
        comment.setBID(topic.getTopicID());
        comment.setBRID(topic.getRoomID());
        comment.setBUID(topic.getUID());
        comment.setPCommID(0);
        comment.setPUID(topic.getUID());
        comment.setPUName(topic.getUName());
        comment.setPDesc(FblogSupport.getTopicDesc(topic));
        comment.setUID(AppDataCache.instance().getUID());
        comment.setUName(AppDataCache.instance().getUser().getName());
        comment.setCont(content);
        comment.setContType(contentType);
        return comment;
    }


    /**
     * Builds a reply: the B* fields still point at the topic, but the parent fields come from
     * rootComment. rootComment.getInfoCmtContent() must be non-null, because its description
     * becomes PDesc.
     */
    public static Comment createComment(Topic topic, Comment rootComment, String content, int contentType){
        Comment new_comment=new Comment();
        new_comment.setScence(Scence.Fblog.getValue());
        new_comment.setBID(topic.getTopicID());
        new_comment.setBRID(topic.getRoomID());
        new_comment.setBUID(topic.getUID());
        new_comment.setPCommID(rootComment.getCommID());
        new_comment.setPUID(rootComment.getUID());
        new_comment.setPUName(rootComment.getUName());
        new_comment.setPDesc(rootComment.getInfoCmtContent().getDesc());
        new_comment.setUID(AppDataCache.instance().getUID());
        new_comment.setUName(AppDataCache.instance().getUser().getName());
        new_comment.setCont(content);
        new_comment.setContType(contentType);
        return new_comment;
    }



}
