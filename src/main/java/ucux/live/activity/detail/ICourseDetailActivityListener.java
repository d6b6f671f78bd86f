package ucux.live.activity.detail;

import java.util.List;

import rx.functions.Action1;
import ucux.live.bean.Course;
import ucux.live.bean.CourseDetail;
import ucux.live.bean.CourseSection;
import ucux.live.bean.CourseSectionPlay;

/**
 * What the tabs of a course's detail page ask of the page: the course, its sections, the section
 * being watched, and the comment count they change.
 */
public interface ICourseDetailActivityListener {

    CourseDetail getCourseDetailData();

    long getCurrentSectionId();

    long getCourseId();

    Course getCourse();

    CourseSection getCurrentSection();

    /** Returns whether the page switched to that section. */
    boolean onCourseSectionSwitch(long courseId, long sectionId);

    List<CourseSection> getCourseSectionList();

    void addOneCourseComment();

    void removeCourseComment(int commentCnt);

    /** Calls playAction1 with what to play, or playNotAction1 with why it cannot. */
    void onPlayCourseCheck(Action1<CourseSectionPlay> playAction1, Action1<String> playNotAction1);
}
