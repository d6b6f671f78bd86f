/*
 * Offers static methods for comment, praise and favourite requests, so callers never make an
 * instance. The first call to any method builds the service from ApiClient's shared Retrofit and
 * keeps it in a static field for all later calls. Each method then forwards its own arguments, in
 * declared order, after the two fixed ones, and subscribers receive the payload type named in its
 * return type rather than the raw reply. No other state is kept, so cursors, counts and page
 * numbers are tracked by the caller.
 */
package ucux.frame.api;

import java.util.List;

import rx.Observable;

import ucux.core.content.net.base.ApiConfig;
import ucux.core.content.net.client.ApiClient;
import ucux.core.content.net.func.ApiCheckResultFunc;
import ucux.entity.common.Favorite;
import ucux.entity.session.Comment;
import ucux.entity.session.Praise;
import ucux.pb.PageViewModel;
import ucux.frame.api.impl.CommentApiService;

/**
 * Static entry point for the comment, praise and favourite endpoints. Every call sends PATH and VERSION as the first two service arguments and
 * unwraps the reply through ApiCheckResultFunc.
 */
public class CommentApi {

    static final String PATH = "comment";
    static final String VERSION = "v3";

    /**
     * Public and mutable: outside code may assign it, and checkService only builds one while it is
     * null.
     */
    public static CommentApiService service;

    /**
     * Called first in every public method, so the service exists before any request Observable is
     * built.
     */
    private static void checkService() {
        if (service == null) {
            service = ApiClient.getRetrofit().create(CommentApiService.class);
        }
    }

    /**
     * minId and cnt reach the service unchanged; nothing here checks them, so zero or negative
     * values go out as given.
     */
    public static Observable<List<Comment>> getScenceCommentsDesc(int scence, long bid, long minId, int cnt) {
        checkService();
        return service.getScenceCommentsDesc(PATH, VERSION, scence, bid, minId, cnt)
                .flatMap(new ApiCheckResultFunc<List<Comment>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Comment> addComment(Comment comment) {
        checkService();
        return service.addComment(PATH, VERSION, comment)
                .flatMap(new ApiCheckResultFunc<Comment>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> delComment(long commentId) {
        checkService();
        return service.delComment(PATH, VERSION, commentId)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> isPraise(int scence, long bid) {
        checkService();
        return service.isPraise(PATH, VERSION, scence, bid)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * One service method takes both values of isPraise, sent together with the Praise body.
     */
    public static Observable<Praise> setPraise(Praise praise, boolean isPraise) {
        checkService();
        return service.setPraise(PATH, VERSION, praise, isPraise)
                .flatMap(new ApiCheckResultFunc<Praise>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> isFavorite(int scence, long bid) {
        checkService();
        return service.isFavorite(PATH, VERSION, scence, bid)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Favorite> addFavorite(Favorite favorite) {
        checkService();
        return service.addFavorite(PATH, VERSION, favorite)
                .flatMap(new ApiCheckResultFunc<Favorite>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> delFavorite(long favId) {
        checkService();
        return service.delFavorite(PATH, VERSION, favId)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Only scence is sent besides the fixed pair; the checked reply is typed as Integer.
     */
    public static Observable<Integer> getFavoriteCnt(int scence) {
        checkService();
        return service.getFavoriteCnt(PATH, VERSION, scence)
                .flatMap(new ApiCheckResultFunc<Integer>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<PageViewModel<Favorite>> getFavoriteByScene(int pageIndex, int scence) {
        checkService();
        return service.getFavoriteByScene(PATH, VERSION, pageIndex, scence)
                .flatMap(new ApiCheckResultFunc<PageViewModel<Favorite>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Takes pageIndex first, then tagId and scence, and passes them to the service in that order.
     */
    public static Observable<PageViewModel<Favorite>> getFavoriteByTag(int pageIndex, long tagId, int scence) {
        checkService();
        return service.getFavoriteByTag(PATH, VERSION, pageIndex, tagId, scence)
                .flatMap(new ApiCheckResultFunc<PageViewModel<Favorite>>(ApiConfig.RET_DEF_HANDLER));
    }
}
