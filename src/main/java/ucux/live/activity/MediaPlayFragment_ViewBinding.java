/*
 * Extends the base fragment binding: the base constructor binds the inherited views first, then
 * mc_play_grp is bound to mPlayViewGroup. unbind clears this class's field before calling the base
 * unbind. A second call throws, because target is nulled on the first.
 */
package ucux.live.activity;

import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.Utils;

import ucux.live.R;
import ucux.live.activity.base.BaseMediaPlayerFragment_ViewBinding;

public class MediaPlayFragment_ViewBinding extends BaseMediaPlayerFragment_ViewBinding {
  private MediaPlayFragment target;

  public MediaPlayFragment_ViewBinding(MediaPlayFragment target, View source) {
    super(target, source);
    this.target = target;

    target.mPlayViewGroup = Utils.findRequiredViewAsType(source, R.id.mc_play_grp, "field 'mPlayViewGroup'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    MediaPlayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayViewGroup = null;

    super.unbind();
  }
}
