/*
 * Declares Retrofit suspend endpoints for shared app data: ads, sub-app scenes and plugins, user
 * tabs and menus, cloud settings, push confirmations, the home page, group function controls and
 * float settings, plus attachment upload and log submission. Each method returns an ApiResult
 * wrapper whose payload type is fixed by that method. Reads are GETs with plain query parameters.
 * The two writes are POSTs: one is multipart, and the other sends an AppLog object as the request
 * body.
 */
package ucux.core.api

import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import ucux.common.bean.AppLog
import ucux.core.content.net.base.ApiResult
import ucux.entity.base.AppMenu
import ucux.entity.base.AttachmentApi
import ucux.entity.base.FloatSetting
import ucux.entity.base.UserTabApiModel
import ucux.entity.common.AD
import ucux.entity.common.BasePushMsg
import ucux.entity.common.CloudSettingApiModel
import ucux.entity.common.ExtPlugin
import ucux.entity.common.FuncControl
import ucux.entity.common.HomeWebPage
import ucux.entity.common.PlugScense
import ucux.entity.common.SubAppDetail
import ucux.entity.common.SubAppFullModel

interface CommonApiService{

    @GET("public/v3/AD/GetADListByType")
    suspend fun getADListByType(@Query("typeID") typeID: Int, @Query("cnt") cnt: Int) : ApiResult<List<AD>>

    @GET("public/v3/SubApp/GetAllScenses")
    suspend fun getAllScenses() : ApiResult<List<PlugScense>>

    @GET("public/v3/SubApp/GetAllSubAppAndExtPlugin")
    suspend fun getAllSubAppAndExtPlugin() : ApiResult<SubAppFullModel>

    @GET("public/v3/SubApp/GetSubAppDetl")
    suspend fun getSubAppDetail(@Query("subAppID") subAppID: Long) : ApiResult<List<SubAppDetail>>

    @GET("public/v3/SubApp/GetExtPlugins")
    suspend fun getExtPlugins() : ApiResult<List<ExtPlugin>>

    @GET("public/v3/Tab/GetUserTabs")
    suspend fun getUserTabs() : ApiResult<UserTabApiModel>

    /**
     * The payload is a map from string keys to menu lists, so one response can carry several
     * groups of menus for the given menuType.
     */
    @GET("public/v3/AppMenu/GetUserAppMenus")
    suspend fun getUserAppMenus(@Query("menuType") menuType: Int): ApiResult<Map<String, List<AppMenu>>>

    @GET("base/v3/Common/GetCloudSettings")
    suspend fun getCloudSettings(): ApiResult<List<CloudSettingApiModel>>

    @GET("base/v3/Common/GetPushConfirmList")
    suspend fun getPushConfirmList(@Query("lastMaxID") lastMaxID: Long, @Query("firstGet") firstGet : Boolean, @Query("cnt") cnt : Int) : ApiResult<List<BasePushMsg>>

    @GET("ext/v3/Ext/GetHomeWebPage")
    suspend fun getHomeWebPage() : ApiResult<HomeWebPage>

    @GET("sns/v3/Sns/GetGroupFuncControlInfos")
    suspend fun getGroupFuncControlInfos() : ApiResult<List<FuncControl>>

    @GET("ext/v3/Ext/GetSysFloatSetting")
    suspend fun getSysFloatSetting(@Query("scene") scene : Int) : ApiResult<FloatSetting>

    @Multipart
    @POST("base/v3/Common/UploadAttachment")
    suspend fun uploadAttachment(@Query("attachmentStr") attachStr: String, @Part part: MultipartBody.Part): ApiResult<AttachmentApi>

    @POST("base/v3/Common/SetAppLogs")
    suspend fun setAppLogs(@Body body: AppLog): ApiResult<Any>

}
