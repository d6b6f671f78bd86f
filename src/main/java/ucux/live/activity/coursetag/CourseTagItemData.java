package ucux.live.activity.coursetag;

import java.util.ArrayList;
import java.util.List;

import ucux.live.bean.CourseTag;

/**
 * A top course category with its child categories.
 */
public class CourseTagItemData {
    public final CourseTag parent;
    public final List<CourseTag> children = new ArrayList<>();

    public CourseTagItemData(CourseTag parent) {
        this.parent = parent;
    }
}
