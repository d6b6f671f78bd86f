package ucux.live.bean.temp;

/**
 * A free label of a course; equal when the names are.
 */
public class CourseExtTag extends CourseCtgTag {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean equals(Object o) {
        return o instanceof CourseExtTag && (Name == null ? ((CourseExtTag) o).Name == null : Name.equals(((CourseExtTag) o).Name));
    }

    @Override
    public int hashCode() {
        return Name == null ? 0 : Name.hashCode();
    }
}
