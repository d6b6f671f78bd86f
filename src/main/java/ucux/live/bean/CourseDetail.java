package ucux.live.bean;

import java.util.List;

/**
 * A course with its sections.
 */
public class CourseDetail {
    public Course Course;
    public List<CourseSection> Sections;
}
