/*
 * Attaches the icon and name views of an inflated grid cell to a CourseTagGridAdapter.ViewHolder
 * and clears them again on unbind. findRequiredViewAsType fails if either id is missing or has a
 * different view type.
 */
package ucux.live.activity.coursetag;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ucux.live.R;

public class CourseTagGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CourseTagGridAdapter.ViewHolder target;

  public CourseTagGridAdapter$ViewHolder_ViewBinding(CourseTagGridAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_course_tag_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_course_tag_name, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    CourseTagGridAdapter.ViewHolder target = this.target;
    // target is cleared on the first unbind, so a repeated call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
  }
}
