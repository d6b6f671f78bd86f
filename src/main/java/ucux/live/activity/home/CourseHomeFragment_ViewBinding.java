/*
 * Connects CourseHomeFragment to its layout. The constructor looks up three required views into
 * the fragment's fields and routes clicks on the more view to onMoreHotCourseClick; unbind undoes
 * all of it.
 */
package ucux.live.activity.home;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ms.view.ExpandedGridView;

import ucux.live.R;

public class CourseHomeFragment_ViewBinding implements Unbinder {
  private CourseHomeFragment target;

  private View moreHotCourseView;

  public CourseHomeFragment_ViewBinding(final CourseHomeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or of the wrong type, and the quoted text names the
    // field in that error.
    target.mGrpAdRoot = Utils.findRequiredViewAsType(source, R.id.grp_course_ad_root, "field 'mGrpAdRoot'", FrameLayout.class);
    target.mGridHotCourse = Utils.findRequiredViewAsType(source, R.id.gv_hot_course, "field 'mGridHotCourse'", ExpandedGridView.class);
    target.mGridRcmdCourse = Utils.findRequiredViewAsType(source, R.id.gv_rcmd_course, "field 'mGridRcmdCourse'", ExpandedGridView.class);
    view = Utils.findRequiredView(source, R.id.tv_more_hot_course, "method 'onMoreHotCourseClick'");
    // Kept so unbind can remove the listener later.
    moreHotCourseView = view;
    // The debouncing listener ignores a repeated tap that arrives before it re-enables.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreHotCourseClick();
      }
    });
  }

  @Override
  public void unbind() {
    CourseHomeFragment target = this.target;
    // The first unbind clears target, so a second call fails here instead of touching fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGrpAdRoot = null;
    target.mGridHotCourse = null;
    target.mGridRcmdCourse = null;

    moreHotCourseView.setOnClickListener(null);
    moreHotCourseView = null;
  }
}
