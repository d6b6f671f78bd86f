package ucux.live.bean.temp;

import java.io.Serializable;
import java.util.Date;

/**
 * A section of a course being created or edited. ST 1 is a live section, which has a Date.
 */
public class CourseSectionSave implements Serializable {
    private static final long serialVersionUID = 1L;

    public long SectionID;
    public String Title;
    public int ST;
    public Date Date;
    public boolean IsCharge;
}
