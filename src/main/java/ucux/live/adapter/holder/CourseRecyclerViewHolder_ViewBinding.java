/*
 * Fills a CourseRecyclerViewHolder's six public view fields by looking up each id in the given
 * root view, and unbind clears them again. The constructor and unbind form a pair: the binding
 * keeps the holder only until unbind runs.
 */
package ucux.live.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ucux.live.R;

public class CourseRecyclerViewHolder_ViewBinding implements Unbinder {
  private CourseRecyclerViewHolder target;

  public CourseRecyclerViewHolder_ViewBinding(CourseRecyclerViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent from the view tree or
    // holds a view of another type.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_course_cover, "field 'ivCover'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_course_state, "field 'tvState'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_course_time, "field 'tvTime'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_course_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    CourseRecyclerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind hits the check above and throws.
    this.target = null;

    target.ivCover = null;
    target.tvState = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.tvName = null;
    target.tvPrice = null;
  }
}
