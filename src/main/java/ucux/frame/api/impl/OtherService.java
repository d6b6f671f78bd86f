/*
 * Declares the Retrofit endpoints of the Ext module: custom app entries, a system command, the
 * home web page, group info and extra user details. Each returns an RxJava Observable of the
 * shared ApiResult. These calls take only scalar query arguments and send no request bodies.
 */
package ucux.frame.api.impl;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

import ucux.core.content.net.base.ApiResult;
import ucux.entity.common.HomeWebPage;
import ucux.entity.common.diplaytmp.UserExtraDetail;
import ucux.entity.relation.contact.GroupDetail;
import ucux.entity.session.sd.AppSD;

/**
 * Service of OtherApi: every path starts with the module and version the wrapper passes.
 */
public interface OtherService {

    @GET("{path}/{v}/Ext/GetCustomSDs")
    Observable<ApiResult<List<AppSD>>> getCustomSds(
            @Path("path") String path,
            @Path("v") String version);

    /**
     * cmd and param are free strings passed through unchanged. A null one is omitted from the URL.
     */
    @POST("{path}/{v}/Ext/DoSystemCommand")
    Observable<ApiResult<Object>> doSystemCommand(
            @Path("path") String path,
            @Path("v") String version,
            @Query("cmd") String cmd,
            @Query("param") String param);

    @GET("{path}/{v}/Ext/GetHomeWebPage")
    Observable<ApiResult<HomeWebPage>> getHomeWebPage(
            @Path("path") String path,
            @Path("v") String version);

    @GET("{path}/{v}/Ext/GetGroupInfo")
    Observable<ApiResult<GroupDetail>> getGroupInfo(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid);

    /**
     * ids is a single long, so each request sends one value even though the reply is typed as a
     * list.
     */
    @GET("{path}/{v}/Ext/GetUserExtraDetail")
    Observable<ApiResult<List<UserExtraDetail>>> getUserExtraDetail(
            @Path("path") String path,
            @Path("v") String version,
            @Query("ids") long ids);
}
