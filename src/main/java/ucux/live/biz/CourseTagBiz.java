package ucux.live.biz;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ucux.live.activity.coursetag.CourseTagItemData;
import ucux.live.activity.home.CourseListActivity;
import ucux.live.bean.CourseTag;
import ucux.live.bean.impl.ICourseTag;

/**
 * Groups course categories under their parents and picks the ones the menus show.
 */
public class CourseTagBiz {

    private static final Comparator<CourseTag> BY_SORT = new Comparator<CourseTag>() {
        @Override
        public int compare(CourseTag o1, CourseTag o2) {
            return Integer.compare(o1.SNO, o2.SNO);
        }
    };

    /**
     * Each top category (ParentID 0) with its children, both in SNO order; children whose parent
     * is not in the list are dropped.
     */
    public static List<CourseTagItemData> groupAndSortCourseTagList(List<CourseTag> tags) {
        List<CourseTagItemData> result = new ArrayList<>();
        if (tags == null) return result;
        List<CourseTag> sorted = new ArrayList<>(tags);
        Collections.sort(sorted, BY_SORT);
        Map<Long, CourseTagItemData> groups = new LinkedHashMap<>();
        for (CourseTag tag : sorted) {
            if (tag.ParentID == 0) groups.put(tag.TagID, new CourseTagItemData(tag));
        }
        for (CourseTag tag : sorted) {
            if (tag.ParentID == 0) continue;
            CourseTagItemData group = groups.get(tag.ParentID);
            if (group != null) group.children.add(tag);
        }
        result.addAll(groups.values());
        return result;
    }

    /** As groupAndSortCourseTagList, without the groups that have no child to pick. */
    public static List<CourseTagItemData> groupAndSortCourseTagListForCategory(List<CourseTag> tags) {
        List<CourseTagItemData> result = new ArrayList<>();
        for (CourseTagItemData group : groupAndSortCourseTagList(tags)) {
            if (!group.children.isEmpty()) result.add(group);
        }
        return result;
    }

    /** The tabs of the course home: the top categories in SNO order. */
    public static List<CourseTag> filterCourseTagForMenu(List<CourseTag> tags) {
        List<CourseTag> result = new ArrayList<>();
        if (tags == null) return result;
        for (CourseTag tag : tags) {
            if (tag.ParentID == 0) result.add(tag);
        }
        Collections.sort(result, BY_SORT);
        return result;
    }

    public static CourseTag toCourseTag(ICourseTag tag) {
        if (tag instanceof CourseTag) return (CourseTag) tag;
        CourseTag result = new CourseTag();
        result.TagID = tag.getTagID();
        result.Name = tag.getTagName();
        result.Pic = tag.getTagPic();
        result.Cmd = tag.getCmd();
        return result;
    }

    /** Opens the course list of the category. */
    public static void handleCourseTagClick(Activity activity, CourseTag tag) {
        Intent intent = new Intent(activity, CourseListActivity.class);
        intent.putExtra("extra_data", tag);
        activity.startActivity(intent);
    }
}
