package ucux.live.bean;

import java.util.List;

/**
 * The course home page: its banners, hot and recommended courses.
 */
public class HomePageData {
    public List<CourseHomeAd> ADs;
    public List<CourseDisplay> HotCourses;
    public List<CourseDisplay> RecommendCourses;
}
