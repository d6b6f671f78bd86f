/*
 * Binding helper for TmAdapter.ViewHolder. The constructor finds the required tv_tm_text view
 * inside the row and stores it in tvText. unbind clears that field and the stored holder, and a
 * second unbind throws IllegalStateException.
 */
package ucux.live.activity.livepush.view;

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

    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_tm_text, "field 'tvText'", TextView.class);
  }

  @Override
  public void unbind() {
    LiveController.TmAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
  }
}
