/*
 * Declares the Retrofit endpoints of the GTopic controller: topic lists, topic and comment
 * posting, praise, top and perfect flags, and task trees, each emitting the raw ApiResult. Lists
 * page by a cursorId rather than a page index, and most calls are scoped to a group by gid.
 * Several calls send their text as a contents query value, which travels URL-encoded in the URL,
 * while lists of group ids go as the body.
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
import ucux.entity.dns.CommentH5;
import ucux.entity.dns.DnsComment;
import ucux.entity.dns.DnsTopic;
import ucux.entity.dns.DnsTopicWrapper;
import ucux.entity.dns.GTopicH5;
import ucux.entity.dns.TaskTreeDetail;
import ucux.entity.dns.TopViewModel;
import ucux.entity.dns.UserGroup;
import ucux.entity.session.Comment;
import ucux.entity.session.Praise;

/**
 * Service of DNSApi.
 */
public interface DNSApiService {

    /**
     * getTopicList and getPerfectTopicList take the same cursorId, gid and type and return the
     * same DnsTopicWrapper; only the endpoint differs.
     */
    @GET("{path}/{v}/GTopic/GetTopicList")
    Observable<ApiResult<DnsTopicWrapper>> getTopicList(
            @Path("path") String path,
            @Path("v") String version,
            @Query("cursorId") long cursorId,
            @Query("gid") long gid,
            @Query("type") int type);

    @GET("{path}/{v}/GTopic/GetPerfectTopicList")
    Observable<ApiResult<DnsTopicWrapper>> getPerfectTopicList(
            @Path("path") String path,
            @Path("v") String version,
            @Query("cursorId") long cursorId,
            @Query("gid") long gid,
            @Query("type") int type);

    /**
     * Adds pid to the cursor query and returns a TopViewModel page instead of the wrapper.
     */
    @GET("{path}/{v}/GTopic/GetSubTopicList")
    Observable<ApiResult<TopViewModel<DnsTopic>>> getSubTopicList(
            @Path("path") String path,
            @Path("v") String version,
            @Query("cursorId") long cursorId,
            @Query("gid") long gid,
            @Query("pid") long pid,
            @Query("type") int type);

    @GET("{path}/{v}/GTopic/GetTopicDetail")
    Observable<ApiResult<DnsTopic>> getTopicDetail(
            @Path("path") String path,
            @Path("v") String version,
            @Query("topicId") long topicId);

    /**
     * Two overloads share the name addTopic but hit different endpoints. This one posts a GTopicH5
     * body and the next posts to AddTopicToGroups; Java tells them apart by parameter types.
     */
    @POST("{path}/{v}/GTopic/AddTopic")
    Observable<ApiResult<DnsTopic>> addTopic(
            @Path("path") String path,
            @Path("v") String version,
            @Body GTopicH5 topic);

    /**
     * contents goes in the URL and the gids list as the body.
     */
    @POST("{path}/{v}/GTopic/AddTopicToGroups")
    Observable<ApiResult<Object>> addTopic(
            @Path("path") String path,
            @Path("v") String version,
            @Query("contents") String contents,
            @Body List<Long> gids);

    /**
     * Like the group variant of addTopic, plus an int visible that is sent on every call.
     */
    @POST("{path}/{v}/GTopic/AddShow")
    Observable<ApiResult<Object>> addShow(
            @Path("path") String path,
            @Path("v") String version,
            @Query("contents") String contents,
            @Body List<Long> gids,
            @Query("visible") int visible);

    @POST("{path}/{v}/GTopic/CommitSubTaskTopic")
    Observable<ApiResult<Object>> commitSubTaskTopic(
            @Path("path") String path,
            @Path("v") String version,
            @Query("contents") String contents,
            @Query("taskId") long taskId);

    /**
     * Needs both gid and topicId; both are primitives, so a 0 is sent rather than left out.
     */
    @POST("{path}/{v}/GTopic/DeleteTopic")
    Observable<ApiResult<Object>> deleteTopic(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid,
            @Query("topicId") long topicId);

    /**
     * isTop is sent as true or false on every call; setTopicPerfect below has the same shape with
     * isPerfect.
     */
    @POST("{path}/{v}/GTopic/SetTopicTop")
    Observable<ApiResult<Object>> setTopicTop(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid,
            @Query("topicId") long topicId,
            @Query("isTop") boolean isTop);

    @POST("{path}/{v}/GTopic/SetTopicPerfect")
    Observable<ApiResult<Object>> setTopicPerfect(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid,
            @Query("topicId") long topicId,
            @Query("isPerfect") boolean isPerfect);

    /**
     * Returns a Praise; delPraise below takes a praiseId rather than gid and topicId.
     */
    @POST("{path}/{v}/GTopic/AddPraise")
    Observable<ApiResult<Praise>> addPraise(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid,
            @Query("topicId") long topicId,
            @Query("uid") long uid);

    @POST("{path}/{v}/GTopic/DelPraise")
    Observable<ApiResult<Object>> delPraise(
            @Path("path") String path,
            @Path("v") String version,
            @Query("praiseId") long praiseId);

    /**
     * Pages a topic's comments by cursorId and returns a TopViewModel of DnsComment.
     */
    @GET("{path}/{v}/GTopic/GetMoreCmtPages")
    Observable<ApiResult<TopViewModel<DnsComment>>> getMoreCmtPages(
            @Path("path") String path,
            @Path("v") String version,
            @Query("topicId") long topicId,
            @Query("cursorId") long cursorId);

    /**
     * Posts a CommentH5 body and gets a DnsComment back, a different type from the one it sent.
     */
    @POST("{path}/{v}/GTopic/AddCommModel")
    Observable<ApiResult<DnsComment>> addCommModel(
            @Path("path") String path,
            @Path("v") String version,
            @Body CommentH5 comment);

    /**
     * Same name and query as CommentApiService.delComment, but on the GTopic controller.
     */
    @POST("{path}/{v}/GTopic/DelComment")
    Observable<ApiResult<Object>> delComment(
            @Path("path") String path,
            @Path("v") String version,
            @Query("commentId") long commentId);

    /**
     * Pages by minId within one gid and returns plain Comment objects, not DnsComment.
     */
    @GET("{path}/{v}/GTopic/GetUserComments")
    Observable<ApiResult<List<Comment>>> getUserComments(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid,
            @Query("minId") long minId);

    @GET("{path}/{v}/GTopic/GetUserJoinGroups")
    Observable<ApiResult<List<UserGroup>>> getUserJoinGroups(
            @Path("path") String path,
            @Path("v") String version);

    /**
     * Returns a List of TaskTreeDetail for one gid and taskId; commitSubTaskTopic posts into a
     * task by taskId.
     */
    @GET("{path}/{v}/GTopic/GetTaskTreeDetailTree")
    Observable<ApiResult<List<TaskTreeDetail>>> getTaskTreeDetailTree(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid,
            @Query("taskId") long taskId);
}
