package ucux.live.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ucux.live.activity.detail.CourseDetailActivity;
import ucux.live.activity.livepush.SelectCourseCategoryActivity;

/**
 * Opens the screens of the course module.
 */
public class IntentUtl {

    /** The detail page of a course, at the given section. */
    public static void startCourseDetailActivity(Context context, long courseId, long sectionId) {
        Intent intent = CourseDetailActivity.getNewIntent(courseId, sectionId);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Picks the categories of a course; tags are the ids already chosen, or null. */
    public static void selectNewCourseCategoryActivity(Activity activity, long[] tags, int requestCode) {
        Intent intent = new Intent(activity, SelectCourseCategoryActivity.class);
        intent.putExtra("extra_data", tags);
        activity.startActivityForResult(intent, requestCode);
    }
}
