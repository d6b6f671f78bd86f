/*
 * Connects the two views used by CourseDetailActivity: it looks them up by id in the given root
 * view, type-checks them and assigns the activity's fields. unbind later nulls those fields and
 * drops the activity reference.
 */
package ucux.live.activity.detail;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import ucux.live.R;

public class CourseDetailActivity_ViewBinding implements Unbinder {
  private CourseDetailActivity target;

  public CourseDetailActivity_ViewBinding(CourseDetailActivity target) {
    // The default root is the window's decor view, so binding must happen after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public CourseDetailActivity_ViewBinding(CourseDetailActivity target, View source) {
    this.target = target;

    target.grpPlayRoot = Utils.findRequiredViewAsType(source, R.id.grp_course_play, "field 'grpPlayRoot'", FrameLayout.class);
    target.mTabMenu = Utils.findRequiredViewAsType(source, R.id.tab_menu, "field 'mTabMenu'", TabLayout.class);
  }

  @Override
  public void unbind() {
    CourseDetailActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grpPlayRoot = null;
    target.mTabMenu = null;
  }
}
