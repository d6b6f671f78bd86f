package ucux.live.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment on a course (BRID/BID: what it is about, BUID: its owner) with its replies.
 */
public class CourseComment extends CourseReply {
    public String CourseTitle;
    public String SectionTitle;
    public String UPic;
    public List<CourseReply> SubComments = new ArrayList<>();
}
