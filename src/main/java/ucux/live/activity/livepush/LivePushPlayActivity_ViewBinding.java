/*
 * Binds the four @BindView fields of LivePushPlayActivity to their views by id, and sets them back
 * to null in unbind.
 */
package ucux.live.activity.livepush;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pili.pldroid.player.widget.PLVideoTextureView;

import ucux.live.R;
import ucux.share.base.MediaStateView;

public class LivePushPlayActivity_ViewBinding implements Unbinder {
  private LivePushPlayActivity target;

  public LivePushPlayActivity_ViewBinding(LivePushPlayActivity target) {
    // With no explicit root, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LivePushPlayActivity_ViewBinding(LivePushPlayActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the field when the id is absent or the
    // view has a different type.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.grp_content_root, "field 'mRootView'", RelativeLayout.class);
    target.mPlayView = Utils.findRequiredViewAsType(source, R.id.pl_video_view, "field 'mPlayView'", PLVideoTextureView.class);
    target.grpLoadingView = Utils.findRequiredViewAsType(source, R.id.grp_loading, "field 'grpLoadingView'", LinearLayout.class);
    target.mLiveStateView = Utils.findRequiredViewAsType(source, R.id.v_state, "field 'mLiveStateView'", MediaStateView.class);
  }

  @Override
  public void unbind() {
    LivePushPlayActivity target = this.target;
    // unbind works only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mPlayView = null;
    target.grpLoadingView = null;
    target.mLiveStateView = null;
  }
}
