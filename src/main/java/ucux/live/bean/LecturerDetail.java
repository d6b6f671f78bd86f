package ucux.live.bean;

import java.util.List;

/**
 * A lecturer with the courses they give.
 */
public class LecturerDetail {
    public Lecturer Lecturer;
    public List<CourseDisplay> LecturerCourses;
}
