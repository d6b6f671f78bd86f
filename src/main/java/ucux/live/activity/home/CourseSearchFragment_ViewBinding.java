/*
 * Binds CourseSearchFragment's grid, empty group and loading group from a source view by id, and
 * forwards grid item clicks to onSearchItemClick. unbind reverses this and may run only once.
 */
package ucux.live.activity.home;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ucux.live.R;

public class CourseSearchFragment_ViewBinding implements Unbinder {
  private CourseSearchFragment target;

  private View viewe49;

  public CourseSearchFragment_ViewBinding(final CourseSearchFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description text if source has no view with this id,
    // so the layout must contain every id looked up here.
    view = Utils.findRequiredView(source, R.id.gv_course, "field 'mGridView' and method 'onSearchItemClick'");
    target.mGridView = Utils.castView(view, R.id.gv_course, "field 'mGridView'", GridView.class);
    // The grid is kept in viewe49 so that unbind can remove the click listener set on it.
    viewe49 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onSearchItemClick(p0, p1, p2, p3);
      }
    });
    target.mGrpEmpty = Utils.findRequiredViewAsType(source, R.id.grp_empty, "field 'mGrpEmpty'", LinearLayout.class);
    target.mGrpLoading = Utils.findRequiredViewAsType(source, R.id.grp_loading, "field 'mGrpLoading'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CourseSearchFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
    target.mGrpEmpty = null;
    target.mGrpLoading = null;

    ((AdapterView<?>) viewe49).setOnItemClickListener(null);
    viewe49 = null;
  }
}
