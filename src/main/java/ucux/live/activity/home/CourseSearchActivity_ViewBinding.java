/*
 * Adds the search button binding for CourseSearchActivity on top of the bindings its superclass
 * makes. Clicks are debounced and call onSearchViewClick.
 */
package ucux.live.activity.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ucux.live.R;
import ucux.live.activity.base.BaseSearchActivity_ViewBinding;

public class CourseSearchActivity_ViewBinding extends BaseSearchActivity_ViewBinding {
  private CourseSearchActivity target;

  private View searchView;

  public CourseSearchActivity_ViewBinding(CourseSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CourseSearchActivity_ViewBinding(final CourseSearchActivity target, View source) {
    // The superclass binding runs first with the same target and source.
    super(target, source);
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.nav_search, "method 'onSearchViewClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The check uses this class's own target, so a second call throws before any cleanup or
    // super.unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    searchView.setOnClickListener(null);
    searchView = null;

    // Superclass bindings are cleared last, after this class has removed its own listener.
    super.unbind();
  }
}
