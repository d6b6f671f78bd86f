/*
 * Offers static methods for group topic, comment, praise and task-tree requests on the dns path.
 * The service is created from ApiClient's shared Retrofit by the first call to any method and
 * reused afterwards from a static field. Each method forwards its arguments in declared order
 * after the fixed pair, and subscribers receive the payload type named in its return type. Cursors
 * such as cursorId and minId are not stored here; the caller supplies them on each call.
 */
package ucux.frame.api;

import java.util.List;

import rx.Observable;

import ucux.core.content.net.base.ApiConfig;
import ucux.core.content.net.client.ApiClient;
import ucux.core.content.net.func.ApiCheckResultFunc;
import ucux.entity.dns.CommentH5;
import ucux.entity.dns.DnsComment;
import ucux.entity.dns.DnsTopic;
import ucux.entity.dns.DnsTopicWrapper;
import ucux.entity.dns.GTopicH5;
import ucux.entity.dns.TaskTreeDetail;
import ucux.entity.dns.TopViewModel;
import ucux.entity.dns.UserGroup;
import ucux.entity.session.Comment;
import ucux.entity.session.Praise;
import ucux.frame.api.impl.DNSApiService;

/**
 * Static entry point for the science-group topic (dns) endpoints. Every call sends PATH and VERSION as the first two service arguments and
 * unwraps the reply through ApiCheckResultFunc.
 */
public class DNSApi {

    static final String PATH = "dns";
    static final String VERSION = "v3";

    /**
     * Public and assignable from outside; checkService replaces it only when it is null.
     */
    public static DNSApiService service;

    /**
     * Every public method calls this before touching service, so the first request of any kind
     * builds it.
     */
    private static void checkService() {
        if (service == null) {
            service = ApiClient.getRetrofit().create(DNSApiService.class);
        }
    }

    /**
     * cursorId, gid and type go out unchanged in that order; getPerfectTopicList takes the same
     * three arguments.
     */
    public static Observable<DnsTopicWrapper> getTopicList(long cursorId, long gid, int type) {
        checkService();
        return service.getTopicList(PATH, VERSION, cursorId, gid, type)
                .flatMap(new ApiCheckResultFunc<DnsTopicWrapper>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<DnsTopicWrapper> getPerfectTopicList(long cursorId, long gid, int type) {
        checkService();
        return service.getPerfectTopicList(PATH, VERSION, cursorId, gid, type)
                .flatMap(new ApiCheckResultFunc<DnsTopicWrapper>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Adds pid between gid and type; the reply is a TopViewModel of DnsTopic rather than the
     * DnsTopicWrapper of the list calls.
     */
    public static Observable<TopViewModel<DnsTopic>> getSubTopicList(long cursorId, long gid, long pid, int type) {
        checkService();
        return service.getSubTopicList(PATH, VERSION, cursorId, gid, pid, type)
                .flatMap(new ApiCheckResultFunc<TopViewModel<DnsTopic>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<DnsTopic> getTopicDetail(long topicId) {
        checkService();
        return service.getTopicDetail(PATH, VERSION, topicId)
                .flatMap(new ApiCheckResultFunc<DnsTopic>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Overloaded: this form sends a whole GTopicH5 and yields a DnsTopic, while the form below
     * sends text and group ids and yields only Object.
     */
    public static Observable<DnsTopic> addTopic(GTopicH5 topic) {
        checkService();
        return service.addTopic(PATH, VERSION, topic)
                .flatMap(new ApiCheckResultFunc<DnsTopic>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * gids goes to the service as given; nothing here checks it for null or empty.
     */
    public static Observable<Object> addTopic(String contents, List<Long> gids) {
        checkService();
        return service.addTopic(PATH, VERSION, contents, gids)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * visible is a raw int passed through unchanged, with no enum to bound its range.
     */
    public static Observable<Object> addShow(String contents, List<Long> gids, int visible) {
        checkService();
        return service.addShow(PATH, VERSION, contents, gids, visible)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> commitSubTaskTopic(String contents, long taskId) {
        checkService();
        return service.commitSubTaskTopic(PATH, VERSION, contents, taskId)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> deleteTopic(long gid, long topicId) {
        checkService();
        return service.deleteTopic(PATH, VERSION, gid, topicId)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Both setTopicTop and setTopicPerfect take gid before topicId and send the boolean last.
     */
    public static Observable<Object> setTopicTop(long gid, long topicId, boolean isTop) {
        checkService();
        return service.setTopicTop(PATH, VERSION, gid, topicId, isTop)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> setTopicPerfect(long gid, long topicId, boolean isPerfect) {
        checkService();
        return service.setTopicPerfect(PATH, VERSION, gid, topicId, isPerfect)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Sends gid, topicId and uid; delPraise, by contrast, takes only the praise id.
     */
    public static Observable<Praise> addPraise(long gid, long topicId, long uid) {
        checkService();
        return service.addPraise(PATH, VERSION, gid, topicId, uid)
                .flatMap(new ApiCheckResultFunc<Praise>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> delPraise(long praiseId) {
        checkService();
        return service.delPraise(PATH, VERSION, praiseId)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Comment paging takes topicId then cursorId, the reverse of the topic list calls where the
     * cursor comes first.
     */
    public static Observable<TopViewModel<DnsComment>> getMoreCmtPages(long topicId, long cursorId) {
        checkService();
        return service.getMoreCmtPages(PATH, VERSION, topicId, cursorId)
                .flatMap(new ApiCheckResultFunc<TopViewModel<DnsComment>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<DnsComment> addCommModel(CommentH5 comment) {
        checkService();
        return service.addCommModel(PATH, VERSION, comment)
                .flatMap(new ApiCheckResultFunc<DnsComment>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> delComment(long commentId) {
        checkService();
        return service.delComment(PATH, VERSION, commentId)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<Comment>> getUserComments(long gid, long minId) {
        checkService();
        return service.getUserComments(PATH, VERSION, gid, minId)
                .flatMap(new ApiCheckResultFunc<List<Comment>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * The only call in this class with no arguments beyond the fixed pair.
     */
    public static Observable<List<UserGroup>> getUserJoinGroups() {
        checkService();
        return service.getUserJoinGroups(PATH, VERSION)
                .flatMap(new ApiCheckResultFunc<List<UserGroup>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Returns a List of TaskTreeDetail for the given gid and taskId, sent in that order.
     */
    public static Observable<List<TaskTreeDetail>> getTaskTreeDetailTree(long gid, long taskId) {
        checkService();
        return service.getTaskTreeDetailTree(PATH, VERSION, gid, taskId)
                .flatMap(new ApiCheckResultFunc<List<TaskTreeDetail>>(ApiConfig.RET_DEF_HANDLER));
    }
}
