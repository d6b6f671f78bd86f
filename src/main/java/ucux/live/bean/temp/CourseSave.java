package ucux.live.bean.temp;

import java.io.Serializable;
import java.util.List;

/**
 * A course as it is created or edited. ST is its state and RejectMsg why a review refused it.
 */
public class CourseSave implements Serializable {
    private static final long serialVersionUID = 1L;

    public long CourseID;
    public String Title;
    public String Desc;
    public String Pic;
    /** The local file of a cover not yet uploaded. */
    public String PicLocalPath;
    public double Price;
    public int Type;
    public int ST;
    public String RejectMsg;
    public List<CourseCtgTag> Tags;
    public List<CourseExtTag> ExtTags;
    public List<CourseSectionSave> Sections;
}
