package ucux.live.bean.temp;

import java.io.Serializable;

/**
 * A category chosen for a course being created or edited; equal when the ids are.
 */
public class CourseCtgTag implements Serializable {
    private static final long serialVersionUID = 1L;

    public long TagID;
    public String Name;

    @Override
    public boolean equals(Object o) {
        return o instanceof CourseCtgTag && ((CourseCtgTag) o).TagID == TagID;
    }

    @Override
    public int hashCode() {
        return (int) (TagID ^ (TagID >>> 32));
    }
}
