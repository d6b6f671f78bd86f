package ucux.live.api;

import java.util.List;

import rx.Observable;
import ucux.core.content.net.client.ApiClient;
import ucux.core.content.net.func.ApiCheckResultFunc;
import ucux.live.bean.CameraDetail;
import ucux.live.bean.CameraDisplay;
import ucux.live.bean.CourseComment;
import ucux.live.bean.CourseDetail;
import ucux.live.bean.CourseDisplay;
import ucux.live.bean.CourseReply;
import ucux.live.bean.CourseScore;
import ucux.live.bean.CourseTag;
import ucux.live.bean.HomePageData;
import ucux.live.bean.LecturerDetail;
import ucux.live.bean.temp.CourseSave;
import ucux.live.bean.temp.CourseSectionPlayCnt;
import ucux.live.bean.temp.LivePushModel;
import ucux.live.bean.temp.MediaPlayModel;
import ucux.live.bean.temp.PlayerStatisModel;
import ucux.live.bean.video.VideoActStyle;
import ucux.mdl.media.ux.LiveThrowScreenReqModel;
import ucux.mdl.media.ux.VideoThrowScreenReqModel;
import ucux.pb.PageViewModel;

/**
 * Static entry point of the course, live and video endpoints. Every reply goes through
 * ApiCheckResultFunc, so subscribers get the data or the server's error.
 */
public class LiveApi {

    static final String PATH = "live";
    static final String VER = "v3";

    /**
     * Created on first use; LiveDelegate clears it when the server address changes.
     */
    public static LiveService service;

    private static LiveService service() {
        if (service == null) {
            service = ApiClient.getRetrofit().create(LiveService.class);
        }
        return service;
    }

    //region courses
    public static Observable<HomePageData> getHomePageDataAsync() {
        return service().getHomePageData(PATH, VER).flatMap(new ApiCheckResultFunc<HomePageData>());
    }

    public static Observable<List<CourseTag>> getCourseTagsAsync() {
        return service().getCourseTags(PATH, VER).flatMap(new ApiCheckResultFunc<List<CourseTag>>());
    }

    public static Observable<List<CourseDisplay>> getCourseListByKeywordAsync(String keyword) {
        return service().getCourseListByKeyword(PATH, VER, keyword).flatMap(new ApiCheckResultFunc<List<CourseDisplay>>());
    }

    public static Observable<CourseDetail> getCourseDetailAsync(long courseId, long sectionId) {
        return service().getCourseDetail(PATH, VER, courseId, sectionId).flatMap(new ApiCheckResultFunc<CourseDetail>());
    }

    public static Observable<PageViewModel<CourseScore>> getCourseScoresListAsync(long courseId, int pageIndex) {
        return service().getCourseScores(PATH, VER, courseId, pageIndex).flatMap(new ApiCheckResultFunc<PageViewModel<CourseScore>>());
    }

    public static Observable<PageViewModel<CourseDisplay>> getCourseListByTagAsync(long tagId, int pageIndex) {
        return service().getCourseListByTag(PATH, VER, tagId, pageIndex).flatMap(new ApiCheckResultFunc<PageViewModel<CourseDisplay>>());
    }

    public static Observable<PageViewModel<CourseDisplay>> getLiveCourseListAsync(int pageIndex) {
        return service().getLiveCourseList(PATH, VER, pageIndex).flatMap(new ApiCheckResultFunc<PageViewModel<CourseDisplay>>());
    }

    public static Observable<PageViewModel<CourseDisplay>> getHotCourseListAsync(int pageIndex) {
        return service().getHotCourseList(PATH, VER, pageIndex).flatMap(new ApiCheckResultFunc<PageViewModel<CourseDisplay>>());
    }

    public static Observable<PageViewModel<CourseDisplay>> getLecturerCourseListAsync(long lecturerId, int pageIndex) {
        return service().getLecturerCourseList(PATH, VER, lecturerId, pageIndex).flatMap(new ApiCheckResultFunc<PageViewModel<CourseDisplay>>());
    }

    public static Observable<LecturerDetail> getLecturerDetailAsync(long lecturerId) {
        return service().getLecturerDetail(PATH, VER, lecturerId).flatMap(new ApiCheckResultFunc<LecturerDetail>());
    }

    public static Observable<PageViewModel<CourseDisplay>> getUserCoursesAsLecturerListAsync(int pageIndex) {
        return service().getUserCoursesAsLecturer(PATH, VER, pageIndex).flatMap(new ApiCheckResultFunc<PageViewModel<CourseDisplay>>());
    }

    public static Observable<CourseSave> getCourseForEditAsync(long courseId) {
        return service().getCourseForEdit(PATH, VER, courseId).flatMap(new ApiCheckResultFunc<CourseSave>());
    }

    public static Observable<CourseDisplay> addCourseAsync(CourseSave course) {
        return service().addCourse(PATH, VER, course).flatMap(new ApiCheckResultFunc<CourseDisplay>());
    }

    public static Observable<CourseSave> updateCourseAsync(CourseSave course) {
        return service().updateCourse(PATH, VER, course).flatMap(new ApiCheckResultFunc<CourseSave>());
    }

    public static Observable<Object> removeCourseAsync(long courseId) {
        return service().removeCourse(PATH, VER, courseId).flatMap(new ApiCheckResultFunc<Object>());
    }

    public static Observable<CourseSectionPlayCnt> getSectionPlayCntAsync(long sectionId) {
        return service().getSectionPlayCnt(PATH, VER, sectionId).flatMap(new ApiCheckResultFunc<CourseSectionPlayCnt>());
    }
    //endregion

    //region comments
    public static Observable<List<CourseComment>> getCourseComments(long brid, long bid, long offset) {
        return service().getCourseComments(PATH, VER, brid, bid, offset).flatMap(new ApiCheckResultFunc<List<CourseComment>>());
    }

    public static Observable<List<CourseComment>> getLecturerComments(long courseId, int pageIndex) {
        return service().getLecturerComments(PATH, VER, courseId, pageIndex).flatMap(new ApiCheckResultFunc<List<CourseComment>>());
    }

    public static Observable<CourseComment> addCourseComment(CourseComment comment) {
        return service().addCourseComment(PATH, VER, comment).flatMap(new ApiCheckResultFunc<CourseComment>());
    }

    /** The answer is the comment replied to, its newest reply first in SubComments. */
    public static Observable<CourseComment> addCourseReply(CourseReply reply) {
        return service().addCourseReply(PATH, VER, reply).flatMap(new ApiCheckResultFunc<CourseComment>());
    }

    public static Observable<Object> removeCourseCommentOrReply(long commId) {
        return service().removeCourseCommentOrReply(PATH, VER, commId).flatMap(new ApiCheckResultFunc<Object>());
    }
    //endregion

    //region cameras
    public static Observable<CameraDetail> getCameraDetailAsync(long cid, long gid) {
        return service().getCameraDetail(PATH, VER, cid, gid).flatMap(new ApiCheckResultFunc<CameraDetail>());
    }

    public static Observable<CameraDisplay> getCameraDisplay(long cid, long gid) {
        return service().getCameraDisplay(PATH, VER, cid, gid).flatMap(new ApiCheckResultFunc<CameraDisplay>());
    }

    public static Observable<Object> savePlayedMinutesAsync(long gid, int minutes) {
        return service().savePlayedMinutes(PATH, VER, gid, minutes).flatMap(new ApiCheckResultFunc<Object>());
    }
    //endregion

    //region video and live playback
    public static Observable<MediaPlayModel> getVideoPlayInfo(String sid) {
        return service().getVideoPlayInfo(PATH, VER, sid).flatMap(new ApiCheckResultFunc<MediaPlayModel>());
    }

    public static Observable<PlayerStatisModel> getVideoStatis(String sid, long duration, long totalDuration,
                                                               long position, long maxPosition, String extraParams) {
        return service().getVideoStatis(PATH, VER, sid, duration, totalDuration, position, maxPosition, extraParams)
                .flatMap(new ApiCheckResultFunc<PlayerStatisModel>());
    }

    public static Observable<Object> exitVideoPlay(String sid, long position, long maxPosition, long duration) {
        return service().exitVideoPlay(PATH, VER, sid, position, maxPosition, duration).flatMap(new ApiCheckResultFunc<Object>());
    }

    /** The style of a video act, from the address the act names. */
    public static Observable<VideoActStyle> getVideoActStyle(String url) {
        return service().getVideoActStyle(url).flatMap(new ApiCheckResultFunc<VideoActStyle>());
    }

    public static Observable<Object> throwScreenCompleted(VideoThrowScreenReqModel model) {
        return service().throwScreenCompleted(PATH, VER, model).flatMap(new ApiCheckResultFunc<Object>());
    }

    public static Observable<Object> throwLiveScreenCompleted(LiveThrowScreenReqModel model) {
        return service().throwLiveScreenCompleted(PATH, VER, model).flatMap(new ApiCheckResultFunc<Object>());
    }

    public static Observable<LivePushModel> getPushLiveInfo(String sid) {
        return service().getPushLiveInfo(PATH, VER, sid).flatMap(new ApiCheckResultFunc<LivePushModel>());
    }

    public static Observable<MediaPlayModel> getPlayLiveInfo(String sid) {
        return service().getPlayLiveInfo(PATH, VER, sid).flatMap(new ApiCheckResultFunc<MediaPlayModel>());
    }

    public static Observable<Object> exitPushLive(String sid) {
        return service().exitPushLive(PATH, VER, sid).flatMap(new ApiCheckResultFunc<Object>());
    }

    public static Observable<Object> exitPlayLive(String sid) {
        return service().exitPlayLive(PATH, VER, sid).flatMap(new ApiCheckResultFunc<Object>());
    }

    public static Observable<PlayerStatisModel> getLiveStatis(String sid, long duration, long totalDuration,
                                                              long position, long maxPosition, String extraParams) {
        return service().getLiveStatis(PATH, VER, sid, duration, totalDuration, position, maxPosition, extraParams)
                .flatMap(new ApiCheckResultFunc<PlayerStatisModel>());
    }
    //endregion
}
