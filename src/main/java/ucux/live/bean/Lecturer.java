package ucux.live.bean;

/**
 * A lecturer of courses.
 */
public class Lecturer {
    public long LecturerID;
    public String Name;
    public String Pic;
    public String Desc;
}
