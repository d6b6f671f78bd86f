/*
 * Offers static methods for the info path: reading and deleting notices, sign, praise and
 * favourite flags, comments and the receiving members. The service is created from ApiClient's
 * shared Retrofit by the first call to any method and reused through a static field. Each method
 * forwards its arguments in declared order after the fixed pair, and subscribers receive the
 * payload type named in its return type. Nothing else is stored here.
 */
package ucux.frame.api;

import java.util.List;

import rx.Observable;

import ucux.core.content.net.base.ApiConfig;
import ucux.core.content.net.client.ApiClient;
import ucux.core.content.net.func.ApiCheckResultFunc;
import ucux.entity.session.Comment;
import ucux.entity.session.Praise;
import ucux.entity.session.sd.Info;
import ucux.entity.session.sd.InfoReceiveMember;
import ucux.enums.InfoRecStatus;
import ucux.pb.PageViewModel;
import ucux.frame.api.impl.InfoApiService;

/**
 * Static entry point for the notice (info) endpoints. Every call sends PATH and VERSION as the first two service arguments and
 * unwraps the reply through ApiCheckResultFunc.
 */
public class InfoApi {

    static final String PATH = "info";
    static final String VERSION = "v3";

    /**
     * Public and assignable; checkService only fills it while null.
     */
    public static InfoApiService service;

    /**
     * Called at the start of every public method, so the first request of any kind creates the
     * service.
     */
    private static void checkService() {
        if (service == null) {
            service = ApiClient.getRetrofit().create(InfoApiService.class);
        }
    }

    /**
     * Most calls here key a notice by gid then infoId; setInfoPraise, setInfoFavAsync and
     * remindRecMbrs take infoId alone.
     */
    public static Observable<Info> getInfo(long gid, long infoId) {
        checkService();
        return service.getInfo(PATH, VERSION, gid, infoId)
                .flatMap(new ApiCheckResultFunc<Info>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> delInfo(long gid, long infoId) {
        checkService();
        return service.delInfo(PATH, VERSION, gid, infoId)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> setInfoSign(long gid, long infoId) {
        checkService();
        return service.setInfoSign(PATH, VERSION, gid, infoId)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Praise> setInfoPraise(long infoId, boolean isPraise) {
        checkService();
        return service.setInfoPraise(PATH, VERSION, infoId, isPraise)
                .flatMap(new ApiCheckResultFunc<Praise>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> setInfoFavAsync(long infoId, boolean isFav) {
        checkService();
        return service.setInfoFavAsync(PATH, VERSION, infoId, isFav)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Comment> addComment(Comment comment) {
        checkService();
        return service.addComment(PATH, VERSION, comment)
                .flatMap(new ApiCheckResultFunc<Comment>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Needs gid, infoId and commId together, sent in that order.
     */
    public static Observable<Object> delComment(long gid, long infoId, long commId) {
        checkService();
        return service.delComment(PATH, VERSION, gid, infoId, commId)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * minId is the only cursor and gid the only scope sent.
     */
    public static Observable<List<Comment>> getCommentListByUser(long gid, long minId) {
        checkService();
        return service.getCommentListByUser(PATH, VERSION, gid, minId)
                .flatMap(new ApiCheckResultFunc<List<Comment>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * status is passed as the enum object rather than an int code, and pageSize comes before
     * pageIndex in both this signature and the service call.
     */
    public static Observable<PageViewModel<InfoReceiveMember>> getInfoRecMbrs(long gid, long infoId, InfoRecStatus status, int pageSize, int pageIndex) {
        checkService();
        return service.getInfoRecMbrs(PATH, VERSION, gid, infoId, status, pageSize, pageIndex)
                .flatMap(new ApiCheckResultFunc<PageViewModel<InfoReceiveMember>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * rmdType and optType are raw ints forwarded unchanged; the checked reply is a String.
     */
    public static Observable<String> remindRecMbrs(long infoId, int rmdType, int optType) {
        checkService();
        return service.remindRecMbrs(PATH, VERSION, infoId, rmdType, optType)
                .flatMap(new ApiCheckResultFunc<String>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> removeSelfInfoRecMbrAsync(long gid, long infoId) {
        checkService();
        return service.removeSelfInfoRecMbrAsync(PATH, VERSION, gid, infoId)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Takes only gid, unlike removeSelfInfoRecMbrAsync, which also names one infoId.
     */
    public static Observable<Object> clearAllSelfInfoRecMbrsAsync(long gid) {
        checkService();
        return service.clearAllSelfInfoRecMbrsAsync(PATH, VERSION, gid)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }
}
