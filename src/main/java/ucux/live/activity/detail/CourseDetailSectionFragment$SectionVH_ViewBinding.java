/*
 * Assigns a section row holder's name, length and state views from its row layout, and clears them
 * again on unbind. The state field is looked up under the tv_section_state id but typed as
 * ImageView, so that id must be an ImageView in the layout or the lookup throws.
 */
package ucux.live.activity.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ucux.live.R;

public class CourseDetailSectionFragment$SectionVH_ViewBinding implements Unbinder {
  private CourseDetailSectionFragment.SectionVH target;

  public CourseDetailSectionFragment$SectionVH_ViewBinding(CourseDetailSectionFragment.SectionVH target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_section_name, "field 'tvName'", TextView.class);
    target.tvLength = Utils.findRequiredViewAsType(source, R.id.tv_section_length, "field 'tvLength'", TextView.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.tv_section_state, "field 'ivState'", ImageView.class);
  }

  @Override
  public void unbind() {
    CourseDetailSectionFragment.SectionVH target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvLength = null;
    target.ivState = null;
  }
}
