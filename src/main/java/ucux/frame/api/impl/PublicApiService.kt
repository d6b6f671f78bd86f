/*
 * Declares Retrofit endpoints from several modules (Album, Version, File, InfoFlow, Pay and Skin)
 * in one Kotlin interface. Each function takes path and version for the {path} and {v} segments
 * and then adds query arguments. Write calls also serialize an album, a photo, an upload or an id
 * list as the request body. Every return is an RxJava Observable of the shared ApiResult, with
 * Kotlin Any as untyped data. Non-null Long, Int and Boolean parameters are always sent; nullable
 * String? ones are omitted when null.
 */
package ucux.frame.api.impl

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable
import ucux.core.content.net.base.ApiResult
import ucux.entity.base.PayOrderSign
import ucux.entity.base.SkinPack
import ucux.entity.base.VersionInfo
import ucux.entity.common.InfoFlowModel
import ucux.entity.common.album.AlbumComplex
import ucux.entity.common.album.AlbumDisplay
import ucux.entity.common.album.AlbumGroup
import ucux.entity.common.album.AlbumPhoto
import ucux.entity.common.album.AlbumPhotoUpload
import ucux.entity.common.fileshare.FileApiModel
import ucux.entity.common.fileshare.GroupFile
import ucux.entity.common.fileshare.UFGroup
import ucux.pb.PageViewModel

/**
 * Service of PublicApi and AlbumApi.
 */
interface PublicApiService {

    @GET("{path}/{v}/Album/GetAlbumGroupList")
    fun getAlbumGroupList(@Path("path") path: String, @Path("v") version: String): Observable<ApiResult<List<AlbumGroup>>>

    @GET("{path}/{v}/Version/GetApkVers")
    fun getApkVers(@Path("path") path: String, @Path("v") version: String, @Query("versId") versId: Long): Observable<ApiResult<VersionInfo>>

    @GET("{path}/{v}/File/GetFileByFID")
    fun getFileByFID(@Path("path") path: String, @Path("v") version: String, @Query("fid") fid: Long): Observable<ApiResult<FileApiModel>>

    /**
     * keyword is nullable. A null keyword drops that parameter while pid and isSelectMode are
     * still sent, and results come back paged in a PageViewModel.
     */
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

    /**
     * groupId and the Int cycleId select the albums, and pageSize and pageIndex select the page.
     */
    @GET("{path}/{v}/Album/GetGroupAlbums")
    fun getGroupAlbums(@Path("path") path: String, @Path("v") version: String, @Query("groupId") groupId: Long, @Query("cycleId") cycleId: Int,
                       @Query("pageSize") pageSize: Int, @Query("pageIndex") pageIndex: Int): Observable<ApiResult<PageViewModel<AlbumDisplay>>>

    /**
     * createTimeAxis is an Int, not a boolean. The reply is a flat list rather than a page.
     */
    @GET("{path}/{v}/Album/GetAllTimeAxisPhotos")
    fun getAllTimeAxisPhotos(@Path("path") path: String, @Path("v") version: String, @Query("albumId") albumId: Long,
                             @Query("createTimeAxis") createTimeAxis: Int): Observable<ApiResult<List<AlbumPhoto>>>

    /**
     * month is a plain String query, so its format is whatever the caller builds. Paging works as
     * in getGroupAlbums.
     */
    @GET("{path}/{v}/Album/GetMonthPhotos")
    fun getMonthPhotos(@Path("path") path: String, @Path("v") version: String, @Query("groupId") groupId: Long, @Query("cycleId") cycleId: Int,
                       @Query("month") month: String, @Query("pageSize") pageSize: Int, @Query("pageIndex") pageIndex: Int): Observable<ApiResult<PageViewModel<AlbumPhoto>>>

    /**
     * Create and update share the AlbumDisplay body type, and both return an AlbumDisplay.
     */
    @POST("{path}/{v}/Album/CreateAlbum")
    fun createAlbum(@Path("path") path: String, @Path("v") version: String, @Body album: AlbumDisplay): Observable<ApiResult<AlbumDisplay>>

    @POST("{path}/{v}/Album/UpdateAlbum")
    fun updateAlbum(@Path("path") path: String, @Path("v") version: String, @Body album: AlbumDisplay): Observable<ApiResult<AlbumDisplay>>

    @POST("{path}/{v}/Album/DeleteAlbum")
    fun deleteAlbum(@Path("path") path: String, @Path("v") version: String, @Query("albumId") albumId: Long): Observable<ApiResult<Any>>

    /**
     * isUpdateCover goes in the query and the upload description in the body. The reply is an
     * AlbumComplex.
     */
    @POST("{path}/{v}/Album/UploadAlbumPhotos")
    fun uploadAlbumPhotos(@Path("path") path: String, @Path("v") version: String, @Query("isUpdateCover") isUpdateCover: Boolean,
                          @Body uploadInfo: AlbumPhotoUpload): Observable<ApiResult<AlbumComplex>>

    /**
     * photoIds is the request body and albumId a query value. The reply is typed AlbumDisplay.
     */
    @POST("{path}/{v}/Album/DeleteAlbumPhotos")
    fun deleteAlbumPhotos(@Path("path") path: String, @Path("v") version: String, @Query("albumId") albumId: Long,
                          @Body photoIds: List<Long>): Observable<ApiResult<AlbumDisplay>>

    /**
     * This function and the next share a Kotlin name but hit different endpoints:
     * UpdateAlbumPhotoDesc with one AlbumPhoto body here, and UpdateAlbumPhotosDesc with an id
     * list below. The argument types pick which one is called.
     */
    @POST("{path}/{v}/Album/UpdateAlbumPhotoDesc")
    fun updateAlbumPhotoDesc(@Path("path") path: String, @Path("v") version: String, @Body photo: AlbumPhoto): Observable<ApiResult<Any>>

    /**
     * description is nullable, so a null value omits desc from the query while albumId and the id
     * list are always sent.
     */
    @POST("{path}/{v}/Album/UpdateAlbumPhotosDesc")
    fun updateAlbumPhotoDesc(@Path("path") path: String, @Path("v") version: String, @Query("albumId") albumId: Long,
                             @Query("desc") description: String?, @Body photoIds: List<Long>): Observable<ApiResult<Any>>

    @GET("{path}/{v}/Album/GetAlbumPhoto")
    fun getAlbumPhoto(@Path("path") path: String, @Path("v") version: String, @Query("photoId") photoId: Long): Observable<ApiResult<AlbumPhoto>>

    /**
     * Returns one page of an album's photos, whereas getAllTimeAxisPhotos returns a flat list with
     * no paging.
     */
    @GET("{path}/{v}/Album/GetAlbumPhotos")
    fun getAlbumPhotos(@Path("path") path: String, @Path("v") version: String, @Query("albumId") albumId: Long,
                       @Query("pageSize") pageSize: Int, @Query("pageIndex") pageIndex: Int): Observable<ApiResult<PageViewModel<AlbumPhoto>>>
}
