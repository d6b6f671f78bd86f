package ucux.live.manager;

import org.simple.eventbus.EventBus;

import ucux.live.bean.temp.CourseSave;

/**
 * Events the course module posts on the app's event bus.
 */
public class LiveEvent {

    /** Tag of a course whose information was edited or that was removed. */
    public static final String TAG_COURSE_INFO_CHANGED = "COURSE_INFO_CHANGED";

    public static void postCourseInfoChanged(CourseSave course) {
        EventBus.getDefault().post(course, TAG_COURSE_INFO_CHANGED);
    }
}
