/*
 * Binds MediaPlayActivity's nav bar field to the navBar view, using the window's decor view by
 * default, and clears the field on unbind. A second unbind throws IllegalStateException because
 * the first call nulls target.
 */
package ucux.live.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ucux.live.R;

public class MediaPlayActivity_ViewBinding implements Unbinder {
  private MediaPlayActivity target;

  public MediaPlayActivity_ViewBinding(MediaPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MediaPlayActivity_ViewBinding(MediaPlayActivity target, View source) {
    this.target = target;

    target.grpNavBar = Utils.findRequiredViewAsType(source, R.id.navBar, "field 'grpNavBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MediaPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grpNavBar = null;
  }
}
