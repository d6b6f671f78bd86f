/*
 * Declares the Retrofit endpoints of the Comment controller for comments, praises and favorites,
 * each emitting the raw ApiResult for a wrapper to check. Items are addressed by an int scence and
 * a long bid. The query name scence must stay spelled as it is, since it is the name sent to the
 * server.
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
import ucux.entity.common.Favorite;
import ucux.entity.session.Comment;
import ucux.entity.session.Praise;
import ucux.pb.PageViewModel;

/**
 * Service of CommentApi.
 */
public interface CommentApiService {

    /**
     * Pages by a minId cursor and a count cnt instead of a page index; all four values are
     * primitives and always sent.
     */
    @GET("{path}/{v}/Comment/GetScenceCommentsDesc")
    Observable<ApiResult<List<Comment>>> getScenceCommentsDesc(
            @Path("path") String path,
            @Path("v") String version,
            @Query("scence") int scence,
            @Query("bid") long bid,
            @Query("minId") long minId,
            @Query("cnt") int cnt);

    /**
     * The Comment is serialized as the body and the server's Comment comes back.
     */
    @POST("{path}/{v}/Comment/AddComment")
    Observable<ApiResult<Comment>> addComment(
            @Path("path") String path,
            @Path("v") String version,
            @Body Comment comment);

    @POST("{path}/{v}/Comment/DelComment")
    Observable<ApiResult<Object>> delComment(
            @Path("path") String path,
            @Path("v") String version,
            @Query("commentId") long commentId);

    /**
     * The payload type is Object, so callers must read the result's shape themselves; isFavorite
     * below works the same way.
     */
    @GET("{path}/{v}/Comment/IsPraise")
    Observable<ApiResult<Object>> isPraise(
            @Path("path") String path,
            @Path("v") String version,
            @Query("scence") int scence,
            @Query("bid") long bid);

    /**
     * The Praise goes as the body and isPraise as a query value on one POST, so one method serves
     * both values of the flag.
     */
    @POST("{path}/{v}/Comment/SetPraise")
    Observable<ApiResult<Praise>> setPraise(
            @Path("path") String path,
            @Path("v") String version,
            @Body Praise praise,
            @Query("isPraise") boolean isPraise);

    @GET("{path}/{v}/Comment/IsFavorite")
    Observable<ApiResult<Object>> isFavorite(
            @Path("path") String path,
            @Path("v") String version,
            @Query("scence") int scence,
            @Query("bid") long bid);

    @POST("{path}/{v}/Comment/AddFavorite")
    Observable<ApiResult<Favorite>> addFavorite(
            @Path("path") String path,
            @Path("v") String version,
            @Body Favorite favorite);

    @POST("{path}/{v}/Comment/DelFavorite")
    Observable<ApiResult<Object>> delFavorite(
            @Path("path") String path,
            @Path("v") String version,
            @Query("favId") long favId);

    /**
     * Returns an Integer count for one scence.
     */
    @GET("{path}/{v}/Comment/GetFavoriteCnt")
    Observable<ApiResult<Integer>> getFavoriteCnt(
            @Path("path") String path,
            @Path("v") String version,
            @Query("scence") int scence);

    /**
     * Favorites page by pageIndex here, unlike the cursor paging of getScenceCommentsDesc;
     * getFavoriteByTag adds a tagId filter.
     */
    @GET("{path}/{v}/Comment/GetFavoriteByScene")
    Observable<ApiResult<PageViewModel<Favorite>>> getFavoriteByScene(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pageIndex") int pageIndex,
            @Query("scence") int scence);

    @GET("{path}/{v}/Comment/GetFavoriteByTag")
    Observable<ApiResult<PageViewModel<Favorite>>> getFavoriteByTag(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pageIndex") int pageIndex,
            @Query("tagId") long tagId,
            @Query("scence") int scence);
}
