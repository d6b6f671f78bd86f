/*
 * Looks up the play group, the loading view and the texture view by id in the given root and
 * assigns them to the fragment, throwing if any view is missing or of the wrong type. unbind can
 * succeed only once: it clears the target reference and all three fields, and a second call throws
 * IllegalStateException. Overrides of unbind are marked to call this one.
 */
package ucux.live.activity.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pili.pldroid.player.widget.PLVideoTextureView;

import ucux.live.R;

public class BaseMediaPlayerFragment_ViewBinding implements Unbinder {
  private BaseMediaPlayerFragment target;

  @UiThread
  public BaseMediaPlayerFragment_ViewBinding(BaseMediaPlayerFragment target, View source) {
    this.target = target;

    target.mGrpPlay = Utils.findRequiredViewAsType(source, R.id.mc_play_grp, "field 'mGrpPlay'", ViewGroup.class);
    target.grpLoading = Utils.findRequiredView(source, R.id.mc_play_loading_view, "field 'grpLoading'");
    target.mPlayView = Utils.findRequiredViewAsType(source, R.id.mc_play_view, "field 'mPlayView'", PLVideoTextureView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMediaPlayerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGrpPlay = null;
    target.grpLoading = null;
    target.mPlayView = null;
  }
}
