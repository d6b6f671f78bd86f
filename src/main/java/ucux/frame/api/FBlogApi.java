/*
 * Offers static methods for the fblog path: rooms, their admins and followers, topics, praises and
 * comments. The first call to any method creates the service from ApiClient's shared Retrofit and
 * stores it in a static field reused by later calls. Each method forwards its arguments after the
 * fixed pair, in declared order except where one is converted, and subscribers receive the payload
 * type named in its return type. The class holds no paging or room state; ids, cursors and counts
 * come from the caller on each call.
 */
package ucux.frame.api;

import java.util.List;

import rx.Observable;
import ucux.enums.RoomFollowPolicyType;

import ucux.core.content.net.base.ApiConfig;
import ucux.core.content.net.client.ApiClient;
import ucux.core.content.net.func.ApiCheckResultFunc;
import ucux.entity.session.Comment;
import ucux.entity.session.Praise;
import ucux.entity.session.blog.Follow;
import ucux.entity.session.blog.Room;
import ucux.entity.session.blog.RoomAndTopics;
import ucux.entity.session.blog.TagAndRoom;
import ucux.model.sns.fblog.Topic;
import ucux.model.sns.fblog.TopicWithRoom;
import ucux.frame.api.impl.FBlogApiService;

/**
 * Static entry point for the circle (fblog) endpoints. Every call sends PATH and VERSION as the first two service arguments and
 * unwraps the reply through ApiCheckResultFunc.
 */
public class FBlogApi {

    static final String PATH = "fblog";
    static final String VERSION = "v3";

    /**
     * Public and assignable; checkService leaves any non-null value in place.
     */
    public static FBlogApiService service;

    /**
     * Runs first in each public method so that service is not null when a request is built;
     * nothing here resets it.
     */
    private static void checkService() {
        if (service == null) {
            service = ApiClient.getRetrofit().create(FBlogApiService.class);
        }
    }

    /**
     * getRoomAsync and getRoomByGrpAsync both yield a Room, one keyed by roomId and the other by
     * gid.
     */
    public static Observable<Room> getRoomAsync(long roomId) {
        checkService();
        return service.getRoomAsync(PATH, VERSION, roomId)
                .flatMap(new ApiCheckResultFunc<Room>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Room> getRoomByGrpAsync(long gid) {
        checkService();
        return service.getRoomByGrpAsync(PATH, VERSION, gid)
                .flatMap(new ApiCheckResultFunc<Room>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Sends nothing beyond the fixed pair.
     */
    public static Observable<List<Room>> getFollowedRoomsAsync() {
        checkService();
        return service.getFollowedRoomsAsync(PATH, VERSION)
                .flatMap(new ApiCheckResultFunc<List<Room>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * cnt passes through unchanged, as does the cnt of getRoomsByKeywordAsync and getTagAndRooms.
     */
    public static Observable<List<Room>> getRecommendRoomsAsync(int cnt) {
        checkService();
        return service.getRecommendRoomsAsync(PATH, VERSION, cnt)
                .flatMap(new ApiCheckResultFunc<List<Room>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * keyword is sent as given, with no trimming or null check here.
     */
    public static Observable<List<Room>> getRoomsByKeywordAsync(String keyword, int cnt) {
        checkService();
        return service.getRoomsByKeywordAsync(PATH, VERSION, keyword, cnt)
                .flatMap(new ApiCheckResultFunc<List<Room>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<TagAndRoom> getTagAndRooms(int cnt) {
        checkService();
        return service.getTagAndRooms(PATH, VERSION, cnt)
                .flatMap(new ApiCheckResultFunc<TagAndRoom>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Passes the whole Room to the service and yields the checked Room of the reply.
     */
    public static Observable<Room> applyRoom(Room room) {
        checkService();
        return service.applyRoom(PATH, VERSION, room)
                .flatMap(new ApiCheckResultFunc<Room>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * pic, name and desc are all forwarded as given, null included.
     */
    public static Observable<Object> modifyRoomInfo(long roomId, String pic, String name, String desc) {
        checkService();
        return service.modifyRoomInfo(PATH, VERSION, roomId, pic, name, desc)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * The only method here that converts an argument: policy becomes its int through getValue(),
     * so a null policy throws NullPointerException after checkService and before any Observable is
     * returned.
     */
    public static Observable<Object> modifyRoomFollowPolicy(long roomId, RoomFollowPolicyType policy, String invCode) {
        checkService();
        return service.modifyRoomFollowPolicy(PATH, VERSION, roomId, policy.getValue(), invCode)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * The boolean open is sent after roomId and the reply is checked as a Room.
     */
    public static Observable<Room> closeRoom(long roomId, boolean open) {
        checkService();
        return service.closeRoom(PATH, VERSION, roomId, open)
                .flatMap(new ApiCheckResultFunc<Room>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * transferRoom, addRoomAdmin and removeRoomAdmin all take roomId then uid and all yield a
     * Room.
     */
    public static Observable<Room> transferRoom(long roomId, long uid) {
        checkService();
        return service.transferRoom(PATH, VERSION, roomId, uid)
                .flatMap(new ApiCheckResultFunc<Room>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Room> addRoomAdmin(long roomId, long uid) {
        checkService();
        return service.addRoomAdmin(PATH, VERSION, roomId, uid)
                .flatMap(new ApiCheckResultFunc<Room>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Room> removeRoomAdmin(long roomId, long uid) {
        checkService();
        return service.removeRoomAdmin(PATH, VERSION, roomId, uid)
                .flatMap(new ApiCheckResultFunc<Room>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Overloaded: this form sends roomId alone, the next adds inviteCode; each maps to its own
     * service overload.
     */
    public static Observable<Room> applyFollowAsync(long roomId) {
        checkService();
        return service.applyFollowAsync(PATH, VERSION, roomId)
                .flatMap(new ApiCheckResultFunc<Room>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Room> applyFollowAsync(long roomId, String inviteCode) {
        checkService();
        return service.applyFollowAsync(PATH, VERSION, roomId, inviteCode)
                .flatMap(new ApiCheckResultFunc<Room>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Yields Object, unlike the applyFollowAsync forms, which yield a Room.
     */
    public static Observable<Object> quitFollow(long roomId) {
        checkService();
        return service.quitFollow(PATH, VERSION, roomId)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Takes maxId where most paged calls here take minId; both it and cnt reach the service
     * unchanged.
     */
    public static Observable<List<Follow>> getRoomFollows(long roomId, long maxId, int cnt) {
        checkService();
        return service.getRoomFollows(PATH, VERSION, roomId, maxId, cnt)
                .flatMap(new ApiCheckResultFunc<List<Follow>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * isGag is sent last, after roomId and uid.
     */
    public static Observable<Object> forbidUser(long roomId, long uid, boolean isGag) {
        checkService();
        return service.forbidUser(PATH, VERSION, roomId, uid, isGag)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * isRefresh and minId both go to the service; nothing here decides between them when they
     * disagree.
     */
    public static Observable<RoomAndTopics> getMainTopicsAsync(long roomId, boolean isRefresh, long minId) {
        checkService();
        return service.getMainTopicsAsync(PATH, VERSION, roomId, isRefresh, minId)
                .flatMap(new ApiCheckResultFunc<RoomAndTopics>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * minId is the only cursor; no count is sent, unlike getRoomFollows.
     */
    public static Observable<List<Topic>> getPerfectTopics(long roomId, long minId) {
        checkService();
        return service.getPerfectTopics(PATH, VERSION, roomId, minId)
                .flatMap(new ApiCheckResultFunc<List<Topic>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * getSubTopics, getSubTopicsByDesending and getSubTopicsByHost share the same roomId, topicId,
     * minId signature and reply type and differ only in the service method they call.
     */
    public static Observable<List<Topic>> getSubTopics(long roomId, long topicId, long minId) {
        checkService();
        return service.getSubTopics(PATH, VERSION, roomId, topicId, minId)
                .flatMap(new ApiCheckResultFunc<List<Topic>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<Topic>> getSubTopicsByDesending(long roomId, long topicId, long minId) {
        checkService();
        return service.getSubTopicsByDesending(PATH, VERSION, roomId, topicId, minId)
                .flatMap(new ApiCheckResultFunc<List<Topic>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<Topic>> getSubTopicsByHost(long roomId, long topicId, long minId) {
        checkService();
        return service.getSubTopicsByHost(PATH, VERSION, roomId, topicId, minId)
                .flatMap(new ApiCheckResultFunc<List<Topic>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Fetches one Topic by topicId alone, with no room id.
     */
    public static Observable<Topic> getTopicAsync(long topicId) {
        checkService();
        return service.getTopicAsync(PATH, VERSION, topicId)
                .flatMap(new ApiCheckResultFunc<Topic>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Yields TopicWithRoom items rather than plain Topic, for the topics of uid.
     */
    public static Observable<List<TopicWithRoom>> getUserTopics(long uid, long minId) {
        checkService();
        return service.getUserTopics(PATH, VERSION, uid, minId)
                .flatMap(new ApiCheckResultFunc<List<TopicWithRoom>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Passes the Topic to the service and yields the checked Topic of the reply.
     */
    public static Observable<Topic> addTopic(Topic topic) {
        checkService();
        return service.addTopic(PATH, VERSION, topic)
                .flatMap(new ApiCheckResultFunc<Topic>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> delTopic(long topicId) {
        checkService();
        return service.delTopic(PATH, VERSION, topicId)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * setTopicTop and setTopicPerfect take only topicId here, with no room id, unlike the DNSApi
     * versions, which also take gid.
     */
    public static Observable<Object> setTopicTop(long topicId, boolean isTop) {
        checkService();
        return service.setTopicTop(PATH, VERSION, topicId, isTop)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> setTopicPerfect(long topicId, boolean isPerfect) {
        checkService();
        return service.setTopicPerfect(PATH, VERSION, topicId, isPerfect)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * One call covers both values of isPraise, sent after topicId.
     */
    public static Observable<Praise> setPraise(long topicId, boolean isPraise) {
        checkService();
        return service.setPraise(PATH, VERSION, topicId, isPraise)
                .flatMap(new ApiCheckResultFunc<Praise>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Pages by maxId like getRoomFollows, but sends no count.
     */
    public static Observable<List<Comment>> getTopicCommentListAsync(long topicId, long maxId) {
        checkService();
        return service.getTopicCommentListAsync(PATH, VERSION, topicId, maxId)
                .flatMap(new ApiCheckResultFunc<List<Comment>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Sends uid, roomId and minId in that order.
     */
    public static Observable<List<Comment>> getUserComments(long uid, long roomId, long minId) {
        checkService();
        return service.getUserComments(PATH, VERSION, uid, roomId, minId)
                .flatMap(new ApiCheckResultFunc<List<Comment>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Passes the Comment to the service and yields the checked Comment of the reply.
     */
    public static Observable<Comment> addCommentAsync(Comment comment) {
        checkService();
        return service.addCommentAsync(PATH, VERSION, comment)
                .flatMap(new ApiCheckResultFunc<Comment>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Needs both commentId and topicId, sent in that order.
     */
    public static Observable<Object> delCommandAsync(long commentId, long topicId) {
        checkService();
        return service.delCommandAsync(PATH, VERSION, commentId, topicId)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }
}
