/*
 * Binds CourseListActivity's title view and gives its back button a debounced click handler that
 * calls onNavBackClick. unbind clears the field and removes the handler.
 */
package ucux.live.activity.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ucux.live.R;

public class CourseListActivity_ViewBinding implements Unbinder {
  private CourseListActivity target;

  private View navBackView;

  public CourseListActivity_ViewBinding(CourseListActivity target) {
    // With only the activity given, the lookups search its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CourseListActivity_ViewBinding(final CourseListActivity target, View source) {
    this.target = target;

    View view;
    // Throws if navTitle is missing or is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.navTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.navBack, "method 'onNavBackClick'");
    navBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavBackClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CourseListActivity target = this.target;
    // Throws on a second call because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    navBackView.setOnClickListener(null);
    navBackView = null;
  }
}
