package ucux.live.bean.temp;

import java.io.Serializable;

/**
 * A free label of a course; equal when the names are.
 */
public class CourseExtTag implements Serializable {
    private static final long serialVersionUID = 1L;

    public String Name;

    @Override
    public boolean equals(Object o) {
        return o instanceof CourseExtTag && (Name == null ? ((CourseExtTag) o).Name == null : Name.equals(((CourseExtTag) o).Name));
    }

    @Override
    public int hashCode() {
        return Name == null ? 0 : Name.hashCode();
    }
}
