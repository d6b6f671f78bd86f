/*
 * Fills the fragment's lvRefresh field from the pull-to-refresh list view inside the given source
 * view, and throws if that id is missing or has another type. unbind clears the field and may be
 * called only once.
 */
package ucux.live.activity.detail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import ucux.live.R;

public class CourseDetailScoreFragment_ViewBinding implements Unbinder {
  private CourseDetailScoreFragment target;

  public CourseDetailScoreFragment_ViewBinding(CourseDetailScoreFragment target, View source) {
    this.target = target;

    target.lvRefresh = Utils.findRequiredViewAsType(source, R.id.lv_refresh, "field 'lvRefresh'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    CourseDetailScoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvRefresh = null;
  }
}
