/*
 * Attaches a list row's parent-name text and child-tag grid to a CourseTagListAdapter.ViewHolder
 * and clears them on unbind. Both ids must exist in the row layout.
 */
package ucux.live.activity.coursetag;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ms.view.ExpandedGridView;

import ucux.live.R;

public class CourseTagListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CourseTagListAdapter.ViewHolder target;

  public CourseTagListAdapter$ViewHolder_ViewBinding(CourseTagListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_course_tag_parent_name, "field 'tvName'", TextView.class);
    target.gvTag = Utils.findRequiredViewAsType(source, R.id.gv_course_tag, "field 'gvTag'", ExpandedGridView.class);
  }

  @Override
  public void unbind() {
    CourseTagListAdapter.ViewHolder target = this.target;
    // target is cleared by the first unbind, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.gvTag = null;
  }
}
