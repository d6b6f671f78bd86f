/*
 * Assigns a CourseViewHolder's six view fields from the ids found under a root view. unbind sets
 * them back to null so the holder no longer holds those views.
 */
package ucux.live.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ucux.live.R;

public class CourseViewHolder_ViewBinding implements Unbinder {
  private CourseViewHolder target;

  public CourseViewHolder_ViewBinding(CourseViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view of another type, makes this lookup fail with the quoted field name
    // in the error.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_course_cover, "field 'ivCover'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_course_state, "field 'tvState'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_course_time, "field 'tvTime'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_course_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    CourseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first turns a repeated unbind into the IllegalStateException above
    // rather than a silent no-op.
    this.target = null;

    target.ivCover = null;
    target.tvState = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.tvName = null;
    target.tvPrice = null;
  }
}
