/*
 * Declares the Retrofit interface for the course, comment, camera, video and live endpoints, whose
 * implementation Retrofit generates when LiveApi asks ApiClient's Retrofit for it. Every route but
 * one starts with {path}/{v}, taken from the first two arguments, and every method returns an
 * Observable of an ApiResult wrapping the payload, which LiveApi unwraps. Reads use GET with query
 * parameters; writes use POST with either an @Body object or only query parameters.
 */
package ucux.live.api;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;
import rx.Observable;
import ucux.core.content.net.base.ApiResult;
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
 * The course, live and video endpoints. Every call takes the module path and the API version
 * first.
 */
public interface LiveService {

    /**
     * Retrofit fills {path} and {v} from the arguments and resolves the route against its base
     * URL: "live" and "v3" give live/v3/Course/GetHomePageData.
     */
    @GET("{path}/{v}/Course/GetHomePageData")
    Observable<ApiResult<HomePageData>> getHomePageData(@Path("path") String path, @Path("v") String v);

    @GET("{path}/{v}/Course/GetCourseTags")
    Observable<ApiResult<List<CourseTag>>> getCourseTags(@Path("path") String path, @Path("v") String v);

    /**
     * Retrofit appends keyword URL-encoded; a null keyword leaves the parameter out.
     */
    @GET("{path}/{v}/Course/SearchCourses")
    Observable<ApiResult<List<CourseDisplay>>> getCourseListByKeyword(@Path("path") String path, @Path("v") String v,
                                                                      @Query("keyword") String keyword);

    /**
     * Long ids are written in decimal under the exact names given, for example
     * courseID=12&sectionID=0.
     */
    @GET("{path}/{v}/Course/GetCourseDetail")
    Observable<ApiResult<CourseDetail>> getCourseDetail(@Path("path") String path, @Path("v") String v,
                                                        @Query("courseID") long courseId, @Query("sectionID") long sectionId);

    /**
     * Paged endpoints take pageIndex and answer with a PageViewModel page.
     */
    @GET("{path}/{v}/Course/GetCourseScores")
    Observable<ApiResult<PageViewModel<CourseScore>>> getCourseScores(@Path("path") String path, @Path("v") String v,
                                                                      @Query("courseID") long courseId, @Query("pageIndex") int pageIndex);

    /**
     * tagID picks the tag whose courses are listed, one page at a time.
     */
    @GET("{path}/{v}/Course/GetCoursesByTag")
    Observable<ApiResult<PageViewModel<CourseDisplay>>> getCourseListByTag(@Path("path") String path, @Path("v") String v,
                                                                           @Query("tagID") long tagId, @Query("pageIndex") int pageIndex);

    @GET("{path}/{v}/Course/GetLiveCourses")
    Observable<ApiResult<PageViewModel<CourseDisplay>>> getLiveCourseList(@Path("path") String path, @Path("v") String v,
                                                                          @Query("pageIndex") int pageIndex);

    @GET("{path}/{v}/Course/GetHotCourses")
    Observable<ApiResult<PageViewModel<CourseDisplay>>> getHotCourseList(@Path("path") String path, @Path("v") String v,
                                                                         @Query("pageIndex") int pageIndex);

    /**
     * lecturerID is the same kind of id that getLecturerDetail takes.
     */
    @GET("{path}/{v}/Course/GetLecturerCourses")
    Observable<ApiResult<PageViewModel<CourseDisplay>>> getLecturerCourseList(@Path("path") String path, @Path("v") String v,
                                                                              @Query("lecturerID") long lecturerId, @Query("pageIndex") int pageIndex);

    @GET("{path}/{v}/Course/GetLecturerDetail")
    Observable<ApiResult<LecturerDetail>> getLecturerDetail(@Path("path") String path, @Path("v") String v,
                                                            @Query("lecturerID") long lecturerId);

    /**
     * No lecturer id: the request carries only pageIndex.
     */
    @GET("{path}/{v}/Course/GetUserCoursesAsLecturer")
    Observable<ApiResult<PageViewModel<CourseDisplay>>> getUserCoursesAsLecturer(@Path("path") String path, @Path("v") String v,
                                                                                 @Query("pageIndex") int pageIndex);

    /**
     * Answers with the CourseSave form that updateCourse later sends back.
     */
    @GET("{path}/{v}/Course/GetCourseForEdit")
    Observable<ApiResult<CourseSave>> getCourseForEdit(@Path("path") String path, @Path("v") String v,
                                                       @Query("courseID") long courseId);

    /**
     * The course travels as the request body, serialized by the Retrofit converter; the answer is
     * a CourseDisplay, not the CourseSave sent.
     */
    @POST("{path}/{v}/Course/AddCourse")
    Observable<ApiResult<CourseDisplay>> addCourse(@Path("path") String path, @Path("v") String v, @Body CourseSave course);

    /**
     * Update sends a CourseSave body and answers with a CourseSave.
     */
    @POST("{path}/{v}/Course/UpdateCourse")
    Observable<ApiResult<CourseSave>> updateCourse(@Path("path") String path, @Path("v") String v, @Body CourseSave course);

    /**
     * A POST with no body: courseID travels in the query string.
     */
    @POST("{path}/{v}/Course/RemoveCourse")
    Observable<ApiResult<Object>> removeCourse(@Path("path") String path, @Path("v") String v,
                                               @Query("courseID") long courseId);

    /**
     * sectionID is the only parameter.
     */
    @GET("{path}/{v}/Course/GetSectionPlayCnt")
    Observable<ApiResult<CourseSectionPlayCnt>> getSectionPlayCnt(@Path("path") String path, @Path("v") String v,
                                                                  @Query("sectionID") long sectionId);

    /**
     * Comments are fetched by brID and bID with an offset rather than a pageIndex.
     */
    @GET("{path}/{v}/Comment/GetCourseComments")
    Observable<ApiResult<List<CourseComment>>> getCourseComments(@Path("path") String path, @Path("v") String v,
                                                                 @Query("brID") long brid, @Query("bID") long bid,
                                                                 @Query("offset") long offset);

    /**
     * Unlike course comments, lecturer comments are paged by pageIndex.
     */
    @GET("{path}/{v}/Comment/GetLecturerComments")
    Observable<ApiResult<List<CourseComment>>> getLecturerComments(@Path("path") String path, @Path("v") String v,
                                                                   @Query("courseID") long courseId, @Query("pageIndex") int pageIndex);

    /**
     * The comment is sent as the body, and the answer is a CourseComment.
     */
    @POST("{path}/{v}/Comment/AddComment")
    Observable<ApiResult<CourseComment>> addCourseComment(@Path("path") String path, @Path("v") String v, @Body CourseComment comment);

    /**
     * The body is a CourseReply, but the answer type is CourseComment.
     */
    @POST("{path}/{v}/Comment/AddReply")
    Observable<ApiResult<CourseComment>> addCourseReply(@Path("path") String path, @Path("v") String v, @Body CourseReply reply);

    /**
     * One commID parameter serves for both comments and replies.
     */
    @POST("{path}/{v}/Comment/RemoveComment")
    Observable<ApiResult<Object>> removeCourseCommentOrReply(@Path("path") String path, @Path("v") String v,
                                                             @Query("commID") long commId);

    /**
     * Camera calls name the camera with cameraID and the group with gID.
     */
    @GET("{path}/{v}/Camera/GetCameraDetail")
    Observable<ApiResult<CameraDetail>> getCameraDetail(@Path("path") String path, @Path("v") String v,
                                                        @Query("cameraID") long cid, @Query("gID") long gid);

    /**
     * Takes the same two ids as GetCameraDetail but answers with a CameraDisplay.
     */
    @GET("{path}/{v}/Camera/GetCameraDisplay")
    Observable<ApiResult<CameraDisplay>> getCameraDisplay(@Path("path") String path, @Path("v") String v,
                                                          @Query("cameraID") long cid, @Query("gID") long gid);

    /**
     * A POST carrying only query parameters; minutes is sent as an int.
     */
    @POST("{path}/{v}/Camera/SavePlayedMinutes")
    Observable<ApiResult<Object>> savePlayedMinutes(@Path("path") String path, @Path("v") String v,
                                                    @Query("gID") long gid, @Query("minutes") int minutes);

    /**
     * The sid is the only parameter.
     */
    @GET("{path}/{v}/Video/GetPlayInfo")
    Observable<ApiResult<MediaPlayModel>> getVideoPlayInfo(@Path("path") String path, @Path("v") String v,
                                                           @Query("sid") String sid);

    /**
     * Although a POST, all six values travel as query parameters and no body is sent; a null
     * extraParams is left out by Retrofit.
     */
    @POST("{path}/{v}/Video/GetStatis")
    Observable<ApiResult<PlayerStatisModel>> getVideoStatis(@Path("path") String path, @Path("v") String v,
                                                            @Query("sid") String sid, @Query("duration") long duration,
                                                            @Query("totalDuration") long totalDuration,
                                                            @Query("position") long position,
                                                            @Query("maxPosition") long maxPosition,
                                                            @Query("extraParams") String extraParams);

    /**
     * Also body-less: the sid and the three long values go in the query string.
     */
    @POST("{path}/{v}/Video/ExitPlay")
    Observable<ApiResult<Object>> exitVideoPlay(@Path("path") String path, @Path("v") String v,
                                                @Query("sid") String sid, @Query("position") long position,
                                                @Query("maxPosition") long maxPosition, @Query("duration") long duration);

    @GET
    Observable<ApiResult<VideoActStyle>> getVideoActStyle(@Url String url);

    /**
     * Video and live ThrowScreenCompleted differ only in route segment and model type; both send
     * the model as the body.
     */
    @POST("{path}/{v}/Video/ThrowScreenCompleted")
    Observable<ApiResult<Object>> throwScreenCompleted(@Path("path") String path, @Path("v") String v,
                                                       @Body VideoThrowScreenReqModel model);

    @POST("{path}/{v}/Live/ThrowScreenCompleted")
    Observable<ApiResult<Object>> throwLiveScreenCompleted(@Path("path") String path, @Path("v") String v,
                                                           @Body LiveThrowScreenReqModel model);

    /**
     * sid is the only parameter; the answer is a LivePushModel.
     */
    @GET("{path}/{v}/Live/GetPushInfo")
    Observable<ApiResult<LivePushModel>> getPushLiveInfo(@Path("path") String path, @Path("v") String v,
                                                         @Query("sid") String sid);

    /**
     * Answers with the same MediaPlayModel type as Video/GetPlayInfo.
     */
    @GET("{path}/{v}/Live/GetPlayInfo")
    Observable<ApiResult<MediaPlayModel>> getPlayLiveInfo(@Path("path") String path, @Path("v") String v,
                                                          @Query("sid") String sid);

    /**
     * ExitPush and ExitPlay both send only sid, in the query string of a POST.
     */
    @POST("{path}/{v}/Live/ExitPush")
    Observable<ApiResult<Object>> exitPushLive(@Path("path") String path, @Path("v") String v, @Query("sid") String sid);

    @POST("{path}/{v}/Live/ExitPlay")
    Observable<ApiResult<Object>> exitPlayLive(@Path("path") String path, @Path("v") String v, @Query("sid") String sid);

    /**
     * Mirrors GetStatis for video, under the Live route.
     */
    @POST("{path}/{v}/Live/GetStatis")
    Observable<ApiResult<PlayerStatisModel>> getLiveStatis(@Path("path") String path, @Path("v") String v,
                                                           @Query("sid") String sid, @Query("duration") long duration,
                                                           @Query("totalDuration") long totalDuration,
                                                           @Query("position") long position,
                                                           @Query("maxPosition") long maxPosition,
                                                           @Query("extraParams") String extraParams);
}
