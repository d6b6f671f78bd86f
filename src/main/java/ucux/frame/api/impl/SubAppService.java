/*
 * Declares Retrofit endpoints for sub-apps, scenes and external plugins, each returning an RxJava
 * Observable of ApiResult; Retrofit builds the implementation at runtime from these annotations.
 * Every URL begins with the caller-supplied path and v segments, so callers pick the route prefix
 * and API version. Group-scoped calls add the group id as the gID query parameter, and the two
 * POST calls send their payload as the request body.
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
import ucux.entity.common.ExtPlugin;
import ucux.entity.common.PlugScense;
import ucux.entity.common.SubApp;
import ucux.entity.common.SubAppDetail;
import ucux.entity.common.SubAppFullModel;
import ucux.entity.common.SubAppSaveUnion;

/**
 * 小应用服务
 */
public interface SubAppService {

    /**
     * Sends the selected list as the request body for group gID; the response carries a SubApp
     * list.
     */
    @POST("{path}/{v}/SubApp/SaveGrpSubApps")
    Observable<ApiResult<List<SubApp>>> saveGroupSubApps(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gID") long groupId,
            @Body List<SubApp> selectedSubApps);

    @GET("{path}/{v}/SubApp/GetAllScenses")
    Observable<ApiResult<List<PlugScense>>> getAllScenses(
            @Path("path") String path,
            @Path("v") String version);

    @GET("{path}/{v}/SubApp/GetUserSavedSubApps")
    Observable<ApiResult<List<SubApp>>> getUserSavedSubApps(
            @Path("path") String path,
            @Path("v") String version);

    @GET("{path}/{v}/SubApp/GetUserForSelectedSubApps")
    Observable<ApiResult<List<SubApp>>> getUserForSelectedSubApps(
            @Path("path") String path,
            @Path("v") String version);

    /**
     * Group counterpart of getUserSavedSubApps, keyed by the gID query parameter.
     */
    @GET("{path}/{v}/SubApp/getGrpSavedSubApps")
    Observable<ApiResult<List<SubApp>>> getGrpSavedSubApps(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gID") long groupId);

    @GET("{path}/{v}/SubApp/GetGrpForSelectedSubApps")
    Observable<ApiResult<List<SubApp>>> getGroupForSelectedSubApps(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gID") long groupId);

    @GET("{path}/{v}/SubApp/GetFoundSubApps")
    Observable<ApiResult<List<SubApp>>> getFoundSubApps(
            @Path("path") String path,
            @Path("v") String version);

    /**
     * Sends one SubAppSaveUnion body instead of a bare list; the reply is still a SubApp list.
     */
    @POST("{path}/{v}/SubApp/SaveUserSubAppAndCatgs")
    Observable<ApiResult<List<SubApp>>> saveUserSubAppAndCatgs(
            @Path("path") String path,
            @Path("v") String version,
            @Body SubAppSaveUnion union);

    /**
     * Takes a single subAppID, yet the response is typed as a list of SubAppDetail.
     */
    @GET("{path}/{v}/SubApp/GetSubAppDetl")
    Observable<ApiResult<List<SubAppDetail>>> getSubAppDetail(
            @Path("path") String path,
            @Path("v") String version,
            @Query("subAppID") long subAppId);

    /**
     * Returns one combined SubAppFullModel instead of a list.
     */
    @GET("{path}/{v}/SubApp/GetAllSubAppAndExtPlugin")
    Observable<ApiResult<SubAppFullModel>> getAllSubAppAndExtPlugin(
            @Path("path") String path,
            @Path("v") String version);

    @GET("{path}/{v}/SubApp/GetExtPlugins")
    Observable<ApiResult<List<ExtPlugin>>> getExtPlugins(
            @Path("path") String path,
            @Path("v") String version);

    /**
     * hostUrl goes as a query parameter, which Retrofit URL-encodes; the server's answer comes
     * back as ApiResult<Boolean>.
     */
    @GET("{path}/{v}/SubApp/IsTrustHost")
    Observable<ApiResult<Boolean>> isTrustHost(
            @Path("path") String path,
            @Path("v") String version,
            @Query("hostUrl") String hostUrl);

}
