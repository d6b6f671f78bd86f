/*
 * Turns the public module's Retrofit service into static calls that return Observables of the
 * checked payload. Each call passes PATH and VERSION to the service and chains ApiCheckResultFunc
 * with ApiConfig.RET_DEF_HANDLER through flatMap. All calls go through checkService, which creates
 * the proxy on first use and keeps it in the shared service field. @JvmStatic and @JvmField let
 * Java code call these as plain static members of PublicApi.
 */
package ucux.frame.api

import rx.Observable
import ucux.core.content.net.base.ApiConfig
import ucux.core.content.net.client.ApiClient
import ucux.core.content.net.func.ApiCheckResultFunc
import ucux.entity.base.PayOrderSign
import ucux.entity.base.SkinPack
import ucux.entity.base.VersionInfo
import ucux.entity.common.InfoFlowModel
import ucux.entity.common.album.AlbumGroup
import ucux.entity.common.fileshare.FileApiModel
import ucux.entity.common.fileshare.GroupFile
import ucux.entity.common.fileshare.UFGroup
import ucux.frame.api.impl.PublicApiService
import ucux.pb.PageViewModel

/**
 * Static entry point for the "public" endpoints (albums, files, skins, pay orders, versions).
 * Every call sends PATH and VERSION first and unwraps the reply through ApiCheckResultFunc.
 * Open for the API classes of the same area (AlbumApi), which share its service.
 */
open class PublicApi {
companion object {

    /**
     * Private, unlike MpApi's package-private pair, so subclasses can't read it and must go
     * through the methods below to use it.
     */
    private const val PATH = "public"
    private const val VERSION = "v3"

    /**
     * Nullable so it can start empty or be cleared; once cleared, the next call creates a fresh
     * proxy from ApiClient.
     */
    @JvmField
    var service: PublicApiService? = null

    /**
     * Returns the stored proxy, or creates, stores and returns a new one, so callers always get a
     * non-null service. It is protected so subclasses share the same instance.
     */
    @JvmStatic
    protected fun checkService(): PublicApiService {
        return service ?: ApiClient.retrofit.create(PublicApiService::class.java).also { service = it }
    }

    /**
     * A property rather than a function, so each read (getAlbumGroupList() from Java) builds a new
     * Observable.
     */
    @JvmStatic
    val albumGroupList: Observable<List<AlbumGroup>>
        get() = checkService().getAlbumGroupList(PATH, VERSION)
                .flatMap(ApiCheckResultFunc<List<AlbumGroup>>(ApiConfig.RET_DEF_HANDLER))

    @JvmStatic
    fun getApkVersAsync(versId: Long): Observable<VersionInfo> =
            checkService().getApkVers(PATH, VERSION, versId)
                    .flatMap(ApiCheckResultFunc<VersionInfo>(ApiConfig.RET_DEF_HANDLER))

    @JvmStatic
    fun getFileByFID(fid: Long): Observable<FileApiModel> =
            checkService().getFileByFID(PATH, VERSION, fid)
                    .flatMap(ApiCheckResultFunc<FileApiModel>(ApiConfig.RET_DEF_HANDLER))

    @JvmStatic
    fun getSearchFileAsync(pid: Long, keyword: String?, isSelectMode: Boolean): Observable<PageViewModel<GroupFile>> =
            checkService().getSearchFile(PATH, VERSION, pid, keyword, isSelectMode)
                    .flatMap(ApiCheckResultFunc<PageViewModel<GroupFile>>(ApiConfig.RET_DEF_HANDLER))

    @JvmStatic
    fun getUFGroupsByUIDAsync(): Observable<List<UFGroup>> =
            checkService().getUFGroupsByUID(PATH, VERSION)
                    .flatMap(ApiCheckResultFunc<List<UFGroup>>(ApiConfig.RET_DEF_HANDLER))

    @JvmStatic
    fun getInfoFlow(tabId: Long): Observable<InfoFlowModel> =
            checkService().getInfoFlow(PATH, VERSION, tabId)
                    .flatMap(ApiCheckResultFunc<InfoFlowModel>(ApiConfig.RET_DEF_HANDLER))

    @JvmStatic
    fun getPayOrderSignAsync(uxpayId: Long): Observable<PayOrderSign> =
            checkService().getPayOrderSign(PATH, VERSION, uxpayId)
                    .flatMap(ApiCheckResultFunc<PayOrderSign>(ApiConfig.RET_DEF_HANDLER))

    @JvmStatic
    fun getSkinPackByGidApi(gid: Long): Observable<SkinPack> =
            checkService().getSkinPackByGid(PATH, VERSION, gid)
                    .flatMap(ApiCheckResultFunc<SkinPack>(ApiConfig.RET_DEF_HANDLER))
}
}
