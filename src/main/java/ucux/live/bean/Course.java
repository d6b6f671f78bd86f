/*
 * Plain public fields of one course; being Serializable, it can be passed whole as a Bundle or
 * Intent extra.
 */
package ucux.live.bean;

import java.io.Serializable;

/**
 * A course as its detail page shows it.
 */
public class Course implements Serializable {
    private static final long serialVersionUID = 1L;

    public long CourseID;
    public String Title;
    public String Desc;
    public String Pic;
    public long LecturerID;
    public String LecturerName;
    public double Price;
    public boolean IsCharge;
    /**
     * CourseBiz.isLiveCourse treats ST 1 as live and any other value as recorded.
     */
    public int ST;
    public int CommentCnt;
    public int PlayCnt;
}
