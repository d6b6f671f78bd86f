package ucux.frame.api.impl

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable
import ucux.core.content.net.base.ApiResult
import ucux.entity.base.PayOrderSign
import ucux.entity.base.SkinPack
import ucux.entity.base.VersionInfo
import ucux.entity.common.InfoFlowModel
import ucux.entity.common.album.AlbumGroup
import ucux.entity.common.fileshare.FileApiModel
import ucux.entity.common.fileshare.GroupFile
import ucux.entity.common.fileshare.UFGroup
import ucux.pb.PageViewModel

/**
 * Service of PublicApi.
 */
interface PublicApiService {

    @GET("{path}/{v}/Album/GetAlbumGroupList")
    fun getAlbumGroupList(@Path("path") path: String, @Path("v") version: String): Observable<ApiResult<List<AlbumGroup>>>

    @GET("{path}/{v}/Version/GetApkVers")
    fun getApkVers(@Path("path") path: String, @Path("v") version: String, @Query("versId") versId: Long): Observable<ApiResult<VersionInfo>>

    @GET("{path}/{v}/File/GetFileByFID")
    fun getFileByFID(@Path("path") path: String, @Path("v") version: String, @Query("fid") fid: Long): Observable<ApiResult<FileApiModel>>

    @GET("{path}/{v}/File/GetSearchFile")
    fun getSearchFile(@Path("path") path: String, @Path("v") version: String, @Query("pid") pid: Long,
                      @Query("keyword") keyword: String?, @Query("isSelectMode") isSelectMode: Boolean): Observable<ApiResult<PageViewModel<GroupFile>>>

    @GET("{path}/{v}/File/GetUFGroupsByUID")
    fun getUFGroupsByUID(@Path("path") path: String, @Path("v") version: String): Observable<ApiResult<List<UFGroup>>>

    @GET("{path}/{v}/InfoFlow/GetInfoFlow")
    fun getInfoFlow(@Path("path") path: String, @Path("v") version: String, @Query("tabId") tabId: Long): Observable<ApiResult<InfoFlowModel>>

    @GET("{path}/{v}/Pay/GetPayOrderSign")
    fun getPayOrderSign(@Path("path") path: String, @Path("v") version: String, @Query("uxpayId") uxpayId: Long): Observable<ApiResult<PayOrderSign>>

    @GET("{path}/{v}/Skin/GetSkinPackByGid")
    fun getSkinPackByGid(@Path("path") path: String, @Path("v") version: String, @Query("gid") gid: Long): Observable<ApiResult<SkinPack>>
}
