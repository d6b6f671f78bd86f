/*
 * Binds HistoryLiveCourseFragment's pull-to-refresh list by id from a source view and clears it on
 * unbind; a second unbind throws IllegalStateException.
 */
package ucux.live.activity.livepush;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import ucux.live.R;

public class HistoryLiveCourseFragment_ViewBinding implements Unbinder {
  private HistoryLiveCourseFragment target;

  public HistoryLiveCourseFragment_ViewBinding(HistoryLiveCourseFragment target, View source) {
    this.target = target;

    // Fails with the description text if source has no view with this id, or if that view is not a
    // PullToRefreshListView.
    target.lvRefresh = Utils.findRequiredViewAsType(source, R.id.lv_refresh, "field 'lvRefresh'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    HistoryLiveCourseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvRefresh = null;
  }
}
