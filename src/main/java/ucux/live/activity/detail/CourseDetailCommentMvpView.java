package ucux.live.activity.detail;

import java.util.List;

import ucux.frame.mvp.MvpView;
import ucux.live.bean.CourseComment;
import ucux.live.bean.CourseReply;

/**
 * The comment list of a course's detail page, as its presenter fills it.
 */
public interface CourseDetailCommentMvpView extends MvpView {

    void renderCommentList(boolean isRefresh, List<CourseComment> comments);

    void getCommentListFail(boolean isRefresh);

    void addCommentSuccess(CourseComment comment);

    void addReplySuccess(long commentId, CourseReply reply);

    void deleteCommentSuccess(long commentId);

    void deleteReplySuccess(long commentId, long replyId);
}
