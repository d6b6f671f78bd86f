package ucux.live.bean;

/**
 * A section cleared for playing: which one, and the address it plays from.
 */
public class CourseSectionPlay {
    public long CourseID;
    public long SectionID;
    public String Title;
    public String PlayUrl;
    public boolean IsLive;
}
