/*
 * Wraps the SubAppService Retrofit interface as static Rx calls that read, search and save sub-app
 * selections for a user or a group, plus older plugin and scene lookups. Each method runs
 * checkService to create the shared proxy on first use, calls the matching service method with
 * PATH and VERSION first, and flat-maps the result through ApiCheckResultFunc with
 * ApiConfig.RET_DEF_HANDLER.
 */
package ucux.frame.api;

import java.util.List;

import rx.Observable;

import ucux.core.content.net.base.ApiConfig;
import ucux.core.content.net.client.ApiClient;
import ucux.core.content.net.func.ApiCheckResultFunc;
import ucux.entity.common.ExtPlugin;
import ucux.entity.common.PlugScense;
import ucux.entity.common.SubApp;
import ucux.entity.common.SubAppDetail;
import ucux.entity.common.SubAppFullModel;
import ucux.entity.common.SubAppSaveUnion;
import ucux.frame.api.impl.SubAppService;

public class SubAppApi {

    /**
     * Passed as the first two arguments of every SubAppService call in this class.
     */
    static final String PATH = "public";
    static final String VERSION = "v3";
    /**
     * Public and static, so a value set here from outside is used by every method and checkService
     * will not replace it.
     */
    public static SubAppService service;

    /**
     * Creates the proxy only while service is null; every public method calls this first,
     * otherwise service would still be null on the first request.
     */
    private static void checkService() {
        if (service == null) {
            service = ApiClient.getRetrofit().create(SubAppService.class);
        }
    }

    /***********************************************
     * SUB-APP API
     ***********************************************/
    public static Observable<Boolean> isTrustUrlAsync(String url) {
        checkService();
        // The whole URL string is forwarded to isTrustHost, and the Observable emits the server's
        // Boolean verdict.
        return service.isTrustHost(PATH, VERSION, url)
                .flatMap(new ApiCheckResultFunc<Boolean>(ApiConfig.RET_DEF_HANDLER));
    }

    /***
     * 获取当前选中
     */
    public static Observable<List<SubApp>> getUserForSelectedSubAppsAsync() {
        checkService();
        return service.getUserForSelectedSubApps(PATH, VERSION)
                .flatMap(new ApiCheckResultFunc<List<SubApp>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<SubApp>> getGroupForSelectedSubAppsAsync(long groupId) {
        checkService();
        return service.getGroupForSelectedSubApps(PATH, VERSION, groupId)
                .flatMap(new ApiCheckResultFunc<List<SubApp>>(ApiConfig.RET_DEF_HANDLER));
    }

    /****
     * 保存个人子功能
     */
    public static Observable<List<SubApp>> saveUserSubAppAndCatgsAsync(SubAppSaveUnion saveUnion) {
        checkService();
        // Saves the user's apps and categories together in one request and emits the list the
        // server returns after saving.
        return service.saveUserSubAppAndCatgs(PATH, VERSION, saveUnion)
                .flatMap(new ApiCheckResultFunc<List<SubApp>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<SubApp>> saveGroupSubAppsAsync(long groupId, List<SubApp> apps) {
        checkService();
        // Group variant of the save: the groupId and the full app list go in one call, and the
        // returned list is emitted.
        return service.saveGroupSubApps(PATH, VERSION, groupId, apps)
                .flatMap(new ApiCheckResultFunc<List<SubApp>>(ApiConfig.RET_DEF_HANDLER));
    }

    /***
     * 扩展插件
     */
    @Deprecated
    public static Observable<List<ExtPlugin>> getExtPluginsAsync(){
        checkService();
        return service.getExtPlugins(PATH, VERSION)
                .flatMap(new ApiCheckResultFunc<List<ExtPlugin>>(ApiConfig.RET_DEF_HANDLER));
    }

    /***
     * 场景
     * 场景会根据插件增加而增加
     */
    @Deprecated
    public static Observable<List<PlugScense>> getAllScensesAsync(){
        checkService();
        return service.getAllScenses(PATH, VERSION)
                .flatMap(new ApiCheckResultFunc<List<PlugScense>>(ApiConfig.RET_DEF_HANDLER));
    }

    /***
     * 应用列表
     */
    @Deprecated
    public static Observable<List<SubAppDetail>> getSubAppDetailAsync(long groupId){
        checkService();
        return service.getSubAppDetail(PATH, VERSION, groupId)
                .flatMap(new ApiCheckResultFunc<List<SubAppDetail>>(ApiConfig.RET_DEF_HANDLER));
    }

    /***
     * 应用列表(包括插件区)
     */
    @Deprecated
    public static Observable<SubAppFullModel> getAllSubAppAndExtPluginAsync(){
        checkService();
        return service.getAllSubAppAndExtPlugin(PATH, VERSION)
                .flatMap(new ApiCheckResultFunc<SubAppFullModel>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<SubApp>> getUserSavedSubAppsAsync() {
        checkService();
        return service.getUserSavedSubApps(PATH, VERSION)
                .flatMap(new ApiCheckResultFunc<List<SubApp>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<SubApp>> getGrpSavedSubAppsAsync(long groupId) {
        checkService();
        return service.getGrpSavedSubApps(PATH, VERSION, groupId)
                .flatMap(new ApiCheckResultFunc<List<SubApp>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<SubApp>> getFoundSubAppsAsync() {
        checkService();
        return service.getFoundSubApps(PATH, VERSION)
                .flatMap(new ApiCheckResultFunc<List<SubApp>>(ApiConfig.RET_DEF_HANDLER));
    }

}
