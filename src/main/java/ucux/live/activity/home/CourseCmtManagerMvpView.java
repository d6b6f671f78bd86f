package ucux.live.activity.home;

import java.util.List;

import ucux.frame.mvp.MvpView;
import ucux.live.bean.CourseComment;
import ucux.live.bean.CourseReply;

/**
 * The lecturer's list of the comments on their courses, as its presenter fills it.
 */
public interface CourseCmtManagerMvpView extends MvpView {

    void renderCommentList(boolean isRefresh, List<CourseComment> comments);

    void getCommentListFail(boolean isRefresh);

    void addReplySuccess(long commentId, CourseReply reply);

    void deleteCommentSuccess(long commentId);

    void deleteReplySuccess(long commentId, long replyId);
}
