/*
 * Assigns the fragment's grid and empty-image fields from views found by id in the given root, and
 * throws if either view is missing or of the wrong type. unbind clears the target reference and
 * both fields; it can succeed only once, and a second call throws IllegalStateException.
 */
package ucux.live.activity.base;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import ucux.live.R;

public class BaseCoursePageListFragment_ViewBinding implements Unbinder {
  private BaseCoursePageListFragment target;

  @UiThread
  public BaseCoursePageListFragment_ViewBinding(BaseCoursePageListFragment target, View source) {
    this.target = target;

    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gv_course, "field 'mGridView'", PullToRefreshGridView.class);
    target.ivEmtpy = Utils.findRequiredViewAsType(source, R.id.v_empty, "field 'ivEmtpy'", ImageView.class);
  }

  @Override
  public void unbind() {
    BaseCoursePageListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
    target.ivEmtpy = null;
  }
}
