/*
 * Static wrapper over the "ext" v3 endpoints of OtherService, whose proxy checkService builds on
 * first use. Most calls flat-map the reply through ApiCheckResultFunc. doSystemCommandAsync
 * instead returns the raw ApiResult, and getHomeWebPage also stores each page it receives in
 * UserCache.
 */
package ucux.frame.api;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

import ucux.core.content.net.base.ApiConfig;
import ucux.core.content.net.base.ApiResult;
import ucux.core.content.net.client.ApiClient;
import ucux.core.content.net.func.ApiCheckResultFunc;
import ucux.entity.common.HomeWebPage;
import ucux.entity.common.diplaytmp.UserExtraDetail;
import ucux.entity.relation.contact.GroupDetail;
import ucux.entity.session.sd.AppSD;
import ucux.frame.api.impl.OtherService;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.UserCache;

public class OtherApi {

    /**
     * Private here, unlike the protected constants in BaseApi and PmApi.
     */
    private static final String PATH = "ext";

    private static final String VERSION = "v3";

    public static OtherService service;

    /**
     * Must run first in every request; it creates the proxy only while the field is null and keeps
     * any value assigned from outside.
     */
    private static void checkService(){
        if(service== null)
            service= ApiClient.getRetrofit().
                    create(OtherService.class);
    }

    @Deprecated
    public static Observable<List<AppSD>> getCustomAppSdListAsync(){
        checkService();
        return service.getCustomSds(PATH,VERSION)
                .flatMap(new ApiCheckResultFunc<List<AppSD>>());
    }

    public static Observable<ApiResult<Object>> doSystemCommandAsync(String cmd,String param){

        checkService();

        // No flatMap: the caller receives the whole ApiResult and has to judge success itself.
        return service.doSystemCommand(PATH, VERSION, cmd, param);

    }

    @Deprecated
    public static Observable<HomeWebPage> getHomeWebPage(){
        checkService();
        return service.getHomeWebPage(PATH,VERSION)
                .flatMap(new ApiCheckResultFunc<HomeWebPage>())
                .doOnNext(new Action1<HomeWebPage>() {
                    @Override
                    public void call(HomeWebPage homeWebPage) {
                        // Runs for each page before downstream subscribers receive it, saving it
                        // under the current user id from AppDataCache.
                        UserCache.saveHomeWebPage(AppDataCache.instance().getUID(),homeWebPage);
                    }
                })
                ;
    }

    public static Observable<GroupDetail> getGroupInfo(long gid) {
        checkService();

        return service.getGroupInfo(PATH,VERSION,gid)
                .flatMap(new ApiCheckResultFunc<GroupDetail>(ApiConfig.RET_DEF_HANDLER));

    }

    public static Observable<List<UserExtraDetail>> getUserExtraDetail(long ids)  {
        checkService();

        // One long id is sent, yet the reply is typed as a list of details.
        return service.getUserExtraDetail(PATH,VERSION,ids)
                .flatMap(new ApiCheckResultFunc<List<UserExtraDetail>>(ApiConfig.RET_DEF_HANDLER));

    }
}
