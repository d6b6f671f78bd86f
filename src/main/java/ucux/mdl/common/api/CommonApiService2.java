package ucux.mdl.common.api;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

import ucux.core.content.net.base.ApiResult;
import ucux.entity.common.AD;
import ucux.entity.common.ADResponse;
import ucux.mdl.common.api.model.AppStartApiModel;

/**
 * rest api
 */

public interface CommonApiService2 {

    /**
     * 请求广告回调地址
     *
     * @param userAgent User-Agent请求头
     * @param adrUrl    完整地址
     */
    @GET
    public Observable<Object> responseAd(
            @Header("User-Agent") String userAgent,@Url String adrUrl);
    /**
     * 获取app启动配置
     *
     * @param deviceType       设备类型
     * @param appVer           App版本号
     * @param deviceAndEnvInfo 设备参数信息
     * @return 启动配置信息
     */
    @GET("public/v3/AppStart/GetStartConfigs")
    Observable<ApiResult<AppStartApiModel>> getStartConfigs(@Query("deviceType") int deviceType,
                                                            @Query("appVer") String appVer,
                                                            @Query("deviceAndEnvInfo") String deviceAndEnvInfo);


    /**
     * 上报广告响应
     *
     * @param path 路径
     * @param vSix 版本号
     * @param list 参数集合
     * @return ApiResult
     */
    @POST("{path}/{v}/AD/AddADHubDetail")
    Observable<ApiResult<Object>> AddADHubDetail(@Path("path") String path,
                                                 @Path("v") String vSix,
                                                 @Body List<ADResponse> list);

    /**
     * 获取Banner广告列表
     *
     * @param path             路径
     * @param vThree           版本号
     * @param deviceType       设备类型
     * @param adTypeId         广告类型
     * @param deviceAndEnvInfo 设备参数信息
     * @return ApiResult
     */
    @GET("{path}/{v}/AD/GetBannerADList")
    Observable<ApiResult<List<AD>>> getBannerADList(@Path("path") String path,
                                                    @Path("v") String vThree,
                                                    @Query("deviceType") int deviceType,
                                                    @Query("adTypeID") int adTypeId,
                                                    @Query("deviceAndEnvInfo") String deviceAndEnvInfo);

    /**
     * 获取开屏广告
     *
     * @param path             路径
     * @param vThree           版本号
     * @param deviceType       设备类型
     * @param appVer           App版本号
     * @param deviceAndEnvInfo 设备参数信息
     * @return ApiResult
     */
    @GET("{path}/{v}/AD/GetOpeningAD")
    Observable<ApiResult<List<AD>>> getOpeningAD(@Path("path") String path,
                                                 @Path("v") String vThree,
                                                 @Query("deviceType") int deviceType,
                                                 @Query("appVer") String appVer,
                                                 @Query("deviceAndEnvInfo") String deviceAndEnvInfo);

    /**
     * 获取开屏广告 登录后
     *
     * @param path             路径
     * @param vThree           版本号
     * @param cloud            cloud请求头
     * @param deviceType       设备类型
     * @param deviceAndEnvInfo 设备参数信息
     * @return ApiResult
     */
    @GET("{path}/{v}/AD/GetLogonOpeningAD")
    Observable<ApiResult<List<AD>>> getLogonOpeningAD(@Path("path") String path,
                                                      @Path("v") String vThree,
                                                      @Header("cloud") String cloud,
                                                      @Query("deviceType") int deviceType,
                                                      @Query("deviceAndEnvInfo") String deviceAndEnvInfo);

    /**
     * 按类型获取指定条数的广告
     *
     * @param path 路径
     * @param vSix 版本号
     * @param typeId 广告类型Id
     * @param count 获取条数
     * @return 广告列表
     */
    @Deprecated
    @GET("{path}/{v}/AD/GetADListByType")
    Observable<ApiResult<List<AD>>> getADListByType(@Path("path") String path,
                                                               @Path("v") String vSix,
                                                               @Query("typeID") int typeId,
                                                               @Query("cnt") int count);

    /**
     * 查看广告
     *
     * @param path 路径
     * @param v    版本号
     * @param ID   ID
     * @return ApiResult
     */
    @GET("{path}/{v}/AD/GetADByID")
    Observable<ApiResult<AD>> getADById(@Path("path") String path,
                                        @Path("v") String v,
                                        @Query("ID") long ID);
}
