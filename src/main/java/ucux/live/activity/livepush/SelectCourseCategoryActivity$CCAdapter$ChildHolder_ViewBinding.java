/*
 * Binds ChildHolder's radio button and cover image from the inflated child row that ChildHolder
 * passes in as source, and clears both fields in unbind.
 */
package ucux.live.activity.livepush;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ucux.live.R;

public class SelectCourseCategoryActivity$CCAdapter$ChildHolder_ViewBinding implements Unbinder {
  private SelectCourseCategoryActivity.CCAdapter.ChildHolder target;

  public SelectCourseCategoryActivity$CCAdapter$ChildHolder_ViewBinding(SelectCourseCategoryActivity.CCAdapter.ChildHolder target,
      View source) {
    this.target = target;

    target.rb = Utils.findRequiredViewAsType(source, R.id.rb, "field 'rb'", RadioButton.class);
    // ivCover is looked up under the id iv_avatar.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivCover'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelectCourseCategoryActivity.CCAdapter.ChildHolder target = this.target;
    // A second unbind throws, since target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rb = null;
    target.ivCover = null;
  }
}
