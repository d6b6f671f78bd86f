/*
 * Turns the mp module's Retrofit service into static calls that return Observables of the checked
 * payload. Each method first runs checkService so the shared static proxy exists. It then calls
 * the matching service method and chains ApiCheckResultFunc with ApiConfig.RET_DEF_HANDLER through
 * flatMap, so subscribers see only what that check lets through. Because service is a public
 * static field, setting it to null makes the next call build a new proxy from ApiClient's current
 * Retrofit.
 */
package ucux.frame.api;

import java.util.List;

import rx.Observable;

import ucux.core.content.net.base.ApiConfig;
import ucux.core.content.net.client.ApiClient;
import ucux.core.content.net.func.ApiCheckResultFunc;
import ucux.entity.session.mp.MPAccount;
import ucux.entity.session.mp.MPMsg;
import ucux.entity.session.pm.MPAccountSDAndAppSD;
import ucux.pb.PageViewModel;
import ucux.frame.api.impl.MpApiService;

/**
 * Static entry point for the public account (mp) endpoints. Every call sends PATH and VERSION as the first two service arguments and
 * unwraps the reply through ApiCheckResultFunc.
 */
public class MpApi {

    /**
     * Package-private, so other classes in ucux.frame.api can read it; changing it alters the
     * first argument of every call below.
     */
    static final String PATH = "mp";
    static final String VERSION = "v3";

    /**
     * The one proxy all methods share. It is null until the first call, and any value assigned
     * from outside is used as it is.
     */
    public static MpApiService service;

    /**
     * Must run before each use of service. It creates the proxy only when the field is null, so
     * later calls keep the same instance until someone clears the field.
     */
    private static void checkService() {
        if (service == null) {
            service = ApiClient.getRetrofit().create(MpApiService.class);
        }
    }

    public static Observable<PageViewModel<MPAccountSDAndAppSD>> getMyMPAccounts(int pageSize, int pageIndex) {
        checkService();
        return service.getMyMPAccounts(PATH, VERSION, pageSize, pageIndex)
                .flatMap(new ApiCheckResultFunc<PageViewModel<MPAccountSDAndAppSD>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<MPAccountSDAndAppSD>> getMPAccountSDs(List<Long> ids) {
        checkService();
        return service.getMPAccountSDs(PATH, VERSION, ids)
                .flatMap(new ApiCheckResultFunc<List<MPAccountSDAndAppSD>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<PageViewModel<MPAccount>> getMPAccountByKeyWord(String keyWord, int pageSize, int pageIndex) {
        checkService();
        return service.getMPAccountByKeyWord(PATH, VERSION, keyWord, pageSize, pageIndex)
                .flatMap(new ApiCheckResultFunc<PageViewModel<MPAccount>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<PageViewModel<MPAccount>> getMPAccountsByTag(long tagId, int pageSize, int pageIndex) {
        checkService();
        return service.getMPAccountsByTag(PATH, VERSION, tagId, pageSize, pageIndex)
                .flatMap(new ApiCheckResultFunc<PageViewModel<MPAccount>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<MPAccountSDAndAppSD> followMPAccountAsync(long accountId) {
        checkService();
        return service.followMPAccountAsync(PATH, VERSION, accountId)
                .flatMap(new ApiCheckResultFunc<MPAccountSDAndAppSD>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<MPMsg>> getMPMsgs(List<Long> ids) {
        checkService();
        return service.getMPMsgs(PATH, VERSION, ids)
                .flatMap(new ApiCheckResultFunc<List<MPMsg>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<MPMsg> addMPMsg(long accountId, MPMsg msg) {
        checkService();
        return service.addMPMsg(PATH, VERSION, accountId, msg)
                .flatMap(new ApiCheckResultFunc<MPMsg>(ApiConfig.RET_DEF_HANDLER));
    }
}
