/*
 * Declares the Retrofit endpoints of the MP module: account listings, searches, following and
 * messages. Listings page through PageViewModel using pageSize and pageIndex. Lookups by id post a
 * list of ids as the request body. Each method returns an RxJava Observable of the shared
 * ApiResult.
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
import ucux.entity.session.mp.MPAccount;
import ucux.entity.session.mp.MPMsg;
import ucux.entity.session.pm.MPAccountSDAndAppSD;
import ucux.pb.PageViewModel;

/**
 * Service of MpApi.
 */
public interface MpApiService {

    @GET("{path}/{v}/MP/GetMyMPAccounts")
    Observable<ApiResult<PageViewModel<MPAccountSDAndAppSD>>> getMyMPAccounts(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pageSize") int pageSize,
            @Query("pageIndex") int pageIndex);

    /**
     * The ids go in the body rather than the query, so a long list does not lengthen the URL. An
     * empty list is still posted as a body.
     */
    @POST("{path}/{v}/MP/GetMPAccountSDs")
    Observable<ApiResult<List<MPAccountSDAndAppSD>>> getMPAccountSDs(
            @Path("path") String path,
            @Path("v") String version,
            @Body List<Long> ids);

    /**
     * A null keyWord is omitted from the query, while the paging values are always sent.
     */
    @GET("{path}/{v}/MP/GetMPAccountByKeyWord")
    Observable<ApiResult<PageViewModel<MPAccount>>> getMPAccountByKeyWord(
            @Path("path") String path,
            @Path("v") String version,
            @Query("keyWord") String keyWord,
            @Query("pageSize") int pageSize,
            @Query("pageIndex") int pageIndex);

    @GET("{path}/{v}/MP/GetMPAccountsByTag")
    Observable<ApiResult<PageViewModel<MPAccount>>> getMPAccountsByTag(
            @Path("path") String path,
            @Path("v") String version,
            @Query("tagId") long tagId,
            @Query("pageSize") int pageSize,
            @Query("pageIndex") int pageIndex);

    /**
     * Returns the same MPAccountSDAndAppSD type that getMyMPAccounts pages through.
     */
    @POST("{path}/{v}/MP/FollowMPAccount")
    Observable<ApiResult<MPAccountSDAndAppSD>> followMPAccountAsync(
            @Path("path") String path,
            @Path("v") String version,
            @Query("accountId") long accountId);

    @POST("{path}/{v}/MP/GetMPMsgs")
    Observable<ApiResult<List<MPMsg>>> getMPMsgs(
            @Path("path") String path,
            @Path("v") String version,
            @Body List<Long> ids);

    /**
     * Mixes a query parameter and a body: accountId selects the account, and the MPMsg is
     * serialized as the request body.
     */
    @POST("{path}/{v}/MP/AddMPMsg")
    Observable<ApiResult<MPMsg>> addMPMsg(
            @Path("path") String path,
            @Path("v") String version,
            @Query("accountId") long accountId,
            @Body MPMsg msg);
}
