/*
 * Declares the Retrofit endpoints of the Info module: reading and deleting an item, signing,
 * praising and favouring it, its comments, and its receiving members and reminders. Each call
 * fills {path} and {v} from its first two arguments and sends ids and flags as query parameters.
 * Only addComment sends a body. Results are RxJava Observables of the shared ApiResult. Receiving
 * members are paged by pageIndex, and a user's comments by minId.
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
import ucux.entity.session.sd.Info;
import ucux.entity.session.sd.InfoReceiveMember;
import ucux.enums.InfoRecStatus;
import ucux.pb.PageViewModel;

/**
 * Service of InfoApi.
 */
public interface InfoApiService {

    /**
     * The gid and infoId pair addresses an item here, and again in delInfo, setInfoSign and
     * removeSelfInfoRecMbrAsync.
     */
    @GET("{path}/{v}/Info/GetInfo")
    Observable<ApiResult<Info>> getInfo(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid,
            @Query("infoId") long infoId);

    @POST("{path}/{v}/Info/DelInfo")
    Observable<ApiResult<Object>> delInfo(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid,
            @Query("infoId") long infoId);

    @POST("{path}/{v}/Info/SetInfoSign")
    Observable<ApiResult<Object>> setInfoSign(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid,
            @Query("infoId") long infoId);

    /**
     * The praise and favourite calls identify the item by infoId alone, without gid. Each boolean
     * both sets and clears its flag.
     */
    @POST("{path}/{v}/Info/SetInfoPraise")
    Observable<ApiResult<Praise>> setInfoPraise(
            @Path("path") String path,
            @Path("v") String version,
            @Query("infoId") long infoId,
            @Query("isPraise") boolean isPraise);

    @POST("{path}/{v}/Info/SetInfoFav")
    Observable<ApiResult<Object>> setInfoFavAsync(
            @Path("path") String path,
            @Path("v") String version,
            @Query("infoId") long infoId,
            @Query("isFav") boolean isFav);

    @POST("{path}/{v}/Info/AddComment")
    Observable<ApiResult<Comment>> addComment(
            @Path("path") String path,
            @Path("v") String version,
            @Body Comment comment);

    /**
     * Deleting a comment needs all three ids: gid, infoId and commId.
     */
    @POST("{path}/{v}/Info/DelComment")
    Observable<ApiResult<Object>> delComment(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid,
            @Query("infoId") long infoId,
            @Query("commId") long commId);

    @GET("{path}/{v}/Info/GetCommentListByUser")
    Observable<ApiResult<List<Comment>>> getCommentListByUser(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid,
            @Query("minId") long minId);

    /**
     * Retrofit's string conversion turns status into its query value, by default the enum's
     * toString(). pageSize and pageIndex select the page returned inside PageViewModel.
     */
    @GET("{path}/{v}/Info/GetInfoRecMbrs")
    Observable<ApiResult<PageViewModel<InfoReceiveMember>>> getInfoRecMbrs(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid,
            @Query("infoId") long infoId,
            @Query("status") InfoRecStatus status,
            @Query("pageSize") int pageSize,
            @Query("pageIndex") int pageIndex);

    /**
     * rmdType and optType are bare ints passed through unchanged. The reply data is typed String.
     */
    @POST("{path}/{v}/Info/RemindRecMbrs")
    Observable<ApiResult<String>> remindRecMbrs(
            @Path("path") String path,
            @Path("v") String version,
            @Query("infoId") long infoId,
            @Query("rmdType") int rmdType,
            @Query("optType") int optType);

    @POST("{path}/{v}/Info/RemoveSelfInfoRecMbr")
    Observable<ApiResult<Object>> removeSelfInfoRecMbrAsync(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid,
            @Query("infoId") long infoId);

    /**
     * Unlike removeSelfInfoRecMbrAsync, this takes no infoId and is addressed by gid alone.
     */
    @POST("{path}/{v}/Info/ClearAllSelfInfoRecMbrs")
    Observable<ApiResult<Object>> clearAllSelfInfoRecMbrsAsync(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid);
}
