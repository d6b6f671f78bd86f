/*
 * Binds the live push screen's views to BaseLivePushActivity fields by id: the content root, the
 * aspect frame, the camera preview surface, the focus indicator and its rotate layout, the state
 * text, the overlay and the state view. unbind clears all eight fields and throws if it is called
 * again.
 */
package ucux.live.activity.livepush;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import ucux.live.R;
import ucux.live.activity.livepush.view.CameraPreviewFrameView;
import ucux.live.activity.livepush.view.FocusIndicatorRotateLayout;
import ucux.share.base.MediaStateView;

public class BaseLivePushActivity_ViewBinding implements Unbinder {
  private BaseLivePushActivity target;

  public BaseLivePushActivity_ViewBinding(BaseLivePushActivity target) {
    // With no source given, views are looked up under the window's decor view, so the activity's
    // content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public BaseLivePushActivity_ViewBinding(BaseLivePushActivity target, View source) {
    this.target = target;

    target.grpRoot = Utils.findRequiredViewAsType(source, R.id.grp_content_root, "field 'grpRoot'", RelativeLayout.class);
    target.grpAspect = Utils.findRequiredViewAsType(source, R.id.cameraPreview_afl, "field 'grpAspect'", AspectFrameLayout.class);
    target.cameraSurfaceView = Utils.findRequiredViewAsType(source, R.id.cameraPreview_surfaceView, "field 'cameraSurfaceView'", CameraPreviewFrameView.class);
    target.mRotateLayout = Utils.findRequiredViewAsType(source, R.id.focus_indicator_rotate_layout, "field 'mRotateLayout'", FocusIndicatorRotateLayout.class);
    // The focus indicator and the overlay are bound as plain View with no cast, so a view of any
    // type with these ids is accepted.
    target.vFocusIndicator = Utils.findRequiredView(source, R.id.focus_indicator, "field 'vFocusIndicator'");
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.vOverlay = Utils.findRequiredView(source, R.id.v_overlay, "field 'vOverlay'");
    // Each typed lookup fails with its description text if the id is missing or the view is not of
    // the given class.
    target.vPhState = Utils.findRequiredViewAsType(source, R.id.v_state, "field 'vPhState'", MediaStateView.class);
  }

  @Override
  public void unbind() {
    BaseLivePushActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grpRoot = null;
    target.grpAspect = null;
    target.cameraSurfaceView = null;
    target.mRotateLayout = null;
    target.vFocusIndicator = null;
    target.tvState = null;
    target.vOverlay = null;
    target.vPhState = null;
  }
}
