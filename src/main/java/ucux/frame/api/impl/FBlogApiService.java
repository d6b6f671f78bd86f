/*
 * Declares the Retrofit endpoints of the FBlog module: rooms, follows, topics, praise and
 * comments. Retrofit builds a proxy of this interface. Each call puts its first two arguments into
 * the {path} and {v} segments and appends the remaining scalars as query parameters. Any @Body
 * object is serialized by the converter Retrofit was built with. Every method returns an RxJava
 * Observable of ApiResult. Lists in this module are paged by passing an id as minId or maxId,
 * never a page index.
 */
package ucux.frame.api.impl;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

import ucux.core.content.net.base.ApiResult;
import ucux.entity.session.Comment;
import ucux.entity.session.Praise;
import ucux.entity.session.blog.Follow;
import ucux.entity.session.blog.Room;
import ucux.entity.session.blog.RoomAndTopics;
import ucux.entity.session.blog.TagAndRoom;
import ucux.model.sns.fblog.Topic;
import ucux.model.sns.fblog.TopicWithRoom;

/**
 * Service of FBlogApi.
 */
public interface FBlogApiService {

    @GET("{path}/{v}/FBlog/GetRoom")
    Observable<ApiResult<Room>> getRoomAsync(
            @Path("path") String path,
            @Path("v") String version,
            @Query("roomId") long roomId);

    /**
     * Looks a room up by group id instead of room id, and returns the same Room reply type as
     * getRoomAsync.
     */
    @GET("{path}/{v}/FBlog/GetRoomByGrp")
    Observable<ApiResult<Room>> getRoomByGrpAsync(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid);

    /**
     * Takes no user id, so the user whose follows are listed must be identified outside these
     * arguments.
     */
    @GET("{path}/{v}/FBlog/GetMyFollowRooms")
    Observable<ApiResult<List<Room>>> getFollowedRoomsAsync(
            @Path("path") String path,
            @Path("v") String version);

    /**
     * cnt is a primitive int, so it is always sent as given, including 0 or a negative value.
     */
    @GET("{path}/{v}/FBlog/GetRecommendRooms")
    Observable<ApiResult<List<Room>>> getRecommendRoomsAsync(
            @Path("path") String path,
            @Path("v") String version,
            @Query("cnt") int cnt);

    /**
     * If keyword is null, Retrofit leaves it out of the URL, but cnt is still sent.
     */
    @GET("{path}/{v}/FBlog/GetRoomsByKeyword")
    Observable<ApiResult<List<Room>>> getRoomsByKeywordAsync(
            @Path("path") String path,
            @Path("v") String version,
            @Query("keyword") String keyword,
            @Query("cnt") int cnt);

    @GET("{path}/{v}/FBlog/GetTagAndRooms")
    Observable<ApiResult<TagAndRoom>> getTagAndRooms(
            @Path("path") String path,
            @Path("v") String version,
            @Query("cnt") int cnt);

    /**
     * The whole Room is serialized as the request body. The reply is typed as a Room, separate
     * from the object passed in.
     */
    @POST("{path}/{v}/FBlog/ApplyRoom")
    Observable<ApiResult<Room>> applyRoom(
            @Path("path") String path,
            @Path("v") String version,
            @Body Room room);

    /**
     * pic, name and desc travel as query parameters rather than a body, so long text ends up in
     * the URL. Any of the three that is null is dropped from the query string.
     */
    @POST("{path}/{v}/FBlog/ModifyRoomInfo")
    Observable<ApiResult<Object>> modifyRoomInfo(
            @Path("path") String path,
            @Path("v") String version,
            @Query("roomId") long roomId,
            @Query("pic") String pic,
            @Query("name") String name,
            @Query("desc") String desc);

    /**
     * If invCode is null, only roomId and policy are sent.
     */
    @POST("{path}/{v}/FBlog/ModifyRoomFollowPolicy")
    Observable<ApiResult<Object>> modifyRoomFollowPolicy(
            @Path("path") String path,
            @Path("v") String version,
            @Query("roomId") long roomId,
            @Query("policy") int policy,
            @Query("invCode") String invCode);

    /**
     * The boolean is sent literally as open=true or open=false, so this one endpoint serves both
     * directions.
     */
    @POST("{path}/{v}/FBlog/CloseRoom")
    Observable<ApiResult<Room>> closeRoom(
            @Path("path") String path,
            @Path("v") String version,
            @Query("roomId") long roomId,
            @Query("open") boolean open);

    /**
     * This call and the two admin calls below share the same roomId and uid query pair and the
     * same Room reply.
     */
    @POST("{path}/{v}/FBlog/TransferRoom")
    Observable<ApiResult<Room>> transferRoom(
            @Path("path") String path,
            @Path("v") String version,
            @Query("roomId") long roomId,
            @Query("uid") long uid);

    @POST("{path}/{v}/FBlog/AddRoomAdmin")
    Observable<ApiResult<Room>> addRoomAdmin(
            @Path("path") String path,
            @Path("v") String version,
            @Query("roomId") long roomId,
            @Query("uid") long uid);

    @POST("{path}/{v}/FBlog/RemoveRoomAdmin")
    Observable<ApiResult<Room>> removeRoomAdmin(
            @Path("path") String path,
            @Path("v") String version,
            @Query("roomId") long roomId,
            @Query("uid") long uid);

    /**
     * Two overloads map to the same ApplyFollow endpoint. This one never sends inviteCode.
     */
    @POST("{path}/{v}/FBlog/ApplyFollow")
    Observable<ApiResult<Room>> applyFollowAsync(
            @Path("path") String path,
            @Path("v") String version,
            @Query("roomId") long roomId);

    /**
     * Passing a null inviteCode makes this request identical to the overload above, because
     * Retrofit omits null query values.
     */
    @POST("{path}/{v}/FBlog/ApplyFollow")
    Observable<ApiResult<Room>> applyFollowAsync(
            @Path("path") String path,
            @Path("v") String version,
            @Query("roomId") long roomId,
            @Query("inviteCode") String inviteCode);

    @POST("{path}/{v}/FBlog/QuitFollow")
    Observable<ApiResult<Object>> quitFollow(
            @Path("path") String path,
            @Path("v") String version,
            @Query("roomId") long roomId);

    /**
     * maxId and cnt page the follow list by id rather than by index. Both are primitives and are
     * sent on every call.
     */
    @GET("{path}/{v}/FBlog/GetRoomFollows")
    Observable<ApiResult<List<Follow>>> getRoomFollows(
            @Path("path") String path,
            @Path("v") String version,
            @Query("roomId") long roomId,
            @Query("maxId") long maxId,
            @Query("cnt") int cnt);

    /**
     * isGag is sent as true or false, so the same endpoint both applies and lifts the restriction
     * on uid in the room.
     */
    @POST("{path}/{v}/FBlog/ForbidUser")
    Observable<ApiResult<Object>> forbidUser(
            @Path("path") String path,
            @Path("v") String version,
            @Query("roomId") long roomId,
            @Query("uid") long uid,
            @Query("isGag") boolean isGag);

    /**
     * isRefresh and minId are both sent on every call. The reply bundles the room with its topics
     * in one RoomAndTopics.
     */
    @GET("{path}/{v}/FBlog/GetMainTopics")
    Observable<ApiResult<RoomAndTopics>> getMainTopicsAsync(
            @Path("path") String path,
            @Path("v") String version,
            @Query("roomId") long roomId,
            @Query("isRefresh") boolean isRefresh,
            @Query("minId") long minId);

    @GET("{path}/{v}/FBlog/GetPerfectTopics")
    Observable<ApiResult<List<Topic>>> getPerfectTopics(
            @Path("path") String path,
            @Path("v") String version,
            @Query("roomId") long roomId,
            @Query("minId") long minId);

    /**
     * The three sub-topic queries take identical roomId, topicId and minId arguments and differ
     * only in endpoint. To change the ordering or the host filter, call a different method; no
     * argument selects it.
     */
    @GET("{path}/{v}/FBlog/GetSubTopics")
    Observable<ApiResult<List<Topic>>> getSubTopics(
            @Path("path") String path,
            @Path("v") String version,
            @Query("roomId") long roomId,
            @Query("topicId") long topicId,
            @Query("minId") long minId);

    @GET("{path}/{v}/FBlog/GetSubTopicsByDesending")
    Observable<ApiResult<List<Topic>>> getSubTopicsByDesending(
            @Path("path") String path,
            @Path("v") String version,
            @Query("roomId") long roomId,
            @Query("topicId") long topicId,
            @Query("minId") long minId);

    @GET("{path}/{v}/FBlog/GetSubTopicsByHost")
    Observable<ApiResult<List<Topic>>> getSubTopicsByHost(
            @Path("path") String path,
            @Path("v") String version,
            @Query("roomId") long roomId,
            @Query("topicId") long topicId,
            @Query("minId") long minId);

    @GET("{path}/{v}/FBlog/GetTopic")
    Observable<ApiResult<Topic>> getTopicAsync(
            @Path("path") String path,
            @Path("v") String version,
            @Query("topicId") long topicId);

    /**
     * Takes no roomId, and each element is a TopicWithRoom rather than a bare Topic.
     */
    @GET("{path}/{v}/FBlog/GetUserTopics")
    Observable<ApiResult<List<TopicWithRoom>>> getUserTopics(
            @Path("path") String path,
            @Path("v") String version,
            @Query("uid") long uid,
            @Query("minId") long minId);

    /**
     * The Topic travels as the request body. The reply is typed Topic, separate from the object
     * passed in.
     */
    @POST("{path}/{v}/FBlog/AddTopic")
    Observable<ApiResult<Topic>> addTopic(
            @Path("path") String path,
            @Path("v") String version,
            @Body Topic topic);

    @POST("{path}/{v}/FBlog/DelTopic")
    Observable<ApiResult<Object>> delTopic(
            @Path("path") String path,
            @Path("v") String version,
            @Query("topicId") long topicId);

    /**
     * setTopicTop, setTopicPerfect and setPraise each take a boolean that both sets and clears
     * their flag. Of the three, only setPraise returns typed data, a Praise.
     */
    @POST("{path}/{v}/FBlog/SetTopicTop")
    Observable<ApiResult<Object>> setTopicTop(
            @Path("path") String path,
            @Path("v") String version,
            @Query("topicId") long topicId,
            @Query("isTop") boolean isTop);

    @POST("{path}/{v}/FBlog/SetTopicPerfect")
    Observable<ApiResult<Object>> setTopicPerfect(
            @Path("path") String path,
            @Path("v") String version,
            @Query("topicId") long topicId,
            @Query("isPerfect") boolean isPerfect);

    @POST("{path}/{v}/FBlog/SetPraise")
    Observable<ApiResult<Praise>> setPraise(
            @Path("path") String path,
            @Path("v") String version,
            @Query("topicId") long topicId,
            @Query("isPraise") boolean isPraise);

    /**
     * Topic comments page by maxId, whereas getUserComments below pages by minId and also needs a
     * roomId.
     */
    @GET("{path}/{v}/FBlog/GetTopicComments")
    Observable<ApiResult<List<Comment>>> getTopicCommentListAsync(
            @Path("path") String path,
            @Path("v") String version,
            @Query("topicId") long topicId,
            @Query("maxId") long maxId);

    @GET("{path}/{v}/FBlog/GetUserComments")
    Observable<ApiResult<List<Comment>>> getUserComments(
            @Path("path") String path,
            @Path("v") String version,
            @Query("uid") long uid,
            @Query("roomId") long roomId,
            @Query("minId") long minId);

    @POST("{path}/{v}/FBlog/AddComment")
    Observable<ApiResult<Comment>> addCommentAsync(
            @Path("path") String path,
            @Path("v") String version,
            @Body Comment comment);

    /**
     * Deleting a comment sends topicId alongside commentId; both are primitives and always sent.
     */
    @POST("{path}/{v}/FBlog/DelComment")
    Observable<ApiResult<Object>> delCommandAsync(
            @Path("path") String path,
            @Path("v") String version,
            @Query("commentId") long commentId,
            @Query("topicId") long topicId);
}
