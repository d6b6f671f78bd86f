package ucux.frame.api.impl;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

import ucux.core.content.net.base.ApiResult;
import ucux.common.bean.AppLog;
import ucux.entity.base.AttachmentApi;
import ucux.entity.base.Region;
import ucux.entity.base.SysMsg;
import ucux.entity.base.VersionInfo;
import ucux.entity.common.fileshare.OSSConfig;
import ucux.entity.content.WebPageContent;
import ucux.frame.api.bean.ForwardUrl;

/**
 * Service of BaseApi: every path starts with the module and version the wrapper passes.
 */
public interface BaseApiService {

    @POST("{path}/{v}/Common/LogoutToken")
    Observable<ApiResult<Object>> logoutToken(
            @Path("path") String path,
            @Path("v") String version);

    @POST("{path}/{v}/Common/Register")
    Observable<ApiResult<Object>> register(
            @Path("path") String path,
            @Path("v") String version,
            @Query("account") String account,
            @Query("password") String password,
            @Query("nickname") String nickname,
            @Query("gender") int gender,
            @Query("region") String region,
            @Query("regionId") long regionId,
            @Query("deviceApiModelStr") String deviceApiModelStr);

    @GET("{path}/{v}/Common/GetRegionByTel")
    Observable<ApiResult<Region>> getRegionByTel(
            @Path("path") String path,
            @Path("v") String version,
            @Query("tel") String tel);

    @GET("{path}/{v}/Common/GetUpdateVers")
    Observable<ApiResult<VersionInfo>> getUpdateVers(
            @Path("path") String path,
            @Path("v") String version,
            @Query("appType") int appType);

    @GET("{path}/{v}/Common/GetRecommendWebPageContent")
    Observable<ApiResult<WebPageContent>> getRecommendWebPageContent(
            @Path("path") String path,
            @Path("v") String version);

    @GET("{path}/{v}/Common/GetUrlWebPage")
    Observable<ApiResult<WebPageContent>> getUrlWebPage(
            @Path("path") String path,
            @Path("v") String version,
            @Query("urlDecode") String urlDecode);

    @POST("{path}/{v}/Common/SetForwardUrls")
    Observable<ApiResult<List<ForwardUrl>>> setForwardUrls(
            @Path("path") String path,
            @Path("v") String version,
            @Body List<String> urls);

    @Multipart
    @POST("{path}/{v}/Common/UploadAttachment")
    Observable<ApiResult<AttachmentApi>> uploadAttachment(
            @Path("path") String path,
            @Path("v") String version,
            @Query("attachmentStr") String json,
            @Part MultipartBody.Part bodyPart);

    @POST("{path}/{v}/Common/SetAppLogs")
    Observable<ApiResult<Object>> setAppLogs(
            @Path("path") String path,
            @Path("v") String version,
            @Body AppLog appLog);

    @GET("{path}/{v}/Common/GetOSSAccessToken")
    Observable<ApiResult<OSSConfig>> getOSSAccessToken(
            @Path("path") String path,
            @Path("v") String version);

    @GET("{path}/{v}/Common/GetOSSVideoAccessToken")
    Observable<ApiResult<OSSConfig>> getOSSVideoAccessToken(
            @Path("path") String path,
            @Path("v") String version);

    @GET("{path}/{v}/Common/GetOSSFileFullPath")
    Observable<ApiResult<List<String>>> getOSSFileFullPath(
            @Path("path") String path,
            @Path("v") String version,
            @Query("count") int count,
            @Query("dir") String dir,
            @Query("ext") String ext);

    @GET("{path}/{v}/Common/GetSysMsg")
    Observable<ApiResult<List<SysMsg>>> getSysMsg(
            @Path("path") String path,
            @Path("v") String version);

    @POST("{path}/{v}/Common/DelSysMsg")
    Observable<ApiResult<Object>> delSysMsg(
            @Path("path") String path,
            @Path("v") String version,
            @Query("msgId") long msgId);

    @POST("{path}/{v}/Common/PushBind")
    Observable<ApiResult<Object>> pushBind(
            @Path("path") String path,
            @Path("v") String version,
            @Query("token") boolean token,
            @Query("regId") String regId);

    @GET("{path}/{v}/Common/GetDesEncrypt")
    Observable<ApiResult<String>> getDesEncrypt(
            @Path("path") String path,
            @Path("v") String version,
            @Query("data") String data,
            @Query("encryptType") int encryptType);

    @GET("{path}/{v}/Common/IsAppVerSupport")
    Observable<ApiResult<Boolean>> isAppVerSupport(
            @Path("path") String path,
            @Path("v") String version,
            @Query("vCode") long vCode,
            @Query("appFuncKey") int appFuncKey);

    @GET("{path}/{v}/Common/GetRegionList")
    Observable<ApiResult<List<Region>>> getRegionList(
            @Path("path") String path,
            @Path("v") String version,
            @Query("regionId") long regionId,
            @Query("isAll") boolean isAll);
}
