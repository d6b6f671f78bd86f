package ucux.live.bean;

import java.util.Date;

/**
 * One rating of a course.
 */
public class CourseScore {
    public String Name;
    public String Pic;
    public String Desc;
    public float Score;
    public Date Date;
}
