/*
 * Binds the row holder's text view when constructed and clears it again in unbind.
 */
package ucux.live.share.live;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ucux.live.R;

public class LiveController$TmAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LiveController.TmAdapter.ViewHolder target;

  public LiveController$TmAdapter$ViewHolder_ViewBinding(LiveController.TmAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the inflated row has no view with this id or that view is not a TextView.
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_tm_text, "field 'tvText'", TextView.class);
  }

  @Override
  public void unbind() {
    LiveController.TmAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
  }
}
