/*
 * A category as served, inheriting TagID, Name and id-based equality from CourseCtgTag and
 * exposing them through ICourseTag.
 */
package ucux.live.bean;

import ucux.live.bean.impl.ICourseTag;
import ucux.live.bean.temp.CourseCtgTag;

/**
 * A course category. Top categories have ParentID 0; Sort orders siblings.
 */
public class CourseTag extends CourseCtgTag implements ICourseTag {
    private static final long serialVersionUID = 1L;

    /**
     * 0 marks a top category; CourseTagBiz puts a child under the tag whose TagID equals this.
     */
    public long ParentID;
    public String Pic;
    /**
     * CourseTagBiz sorts siblings by this, ascending.
     */
    public int SNO;
    public int Cmd;

    @Override
    public long getTagID() {
        return TagID;
    }

    @Override
    public String getTagName() {
        return Name;
    }

    @Override
    public String getTagPic() {
        return Pic;
    }

    @Override
    public int getCmd() {
        return Cmd;
    }
}
