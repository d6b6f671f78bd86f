/*
 * Wires CourseTagActivity to its views: it finds the title and list views by id and connects the
 * back button to onNavBackClick through a debouncing listener. unbind undoes this and may be
 * called only once.
 */
package ucux.live.activity.coursetag;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ucux.live.R;

public class CourseTagActivity_ViewBinding implements Unbinder {
  private CourseTagActivity target;

  private View navBackView;

  /**
   * Searches the window's decor view, so setContentView must run before the binding is created.
   */
  public CourseTagActivity_ViewBinding(CourseTagActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CourseTagActivity_ViewBinding(final CourseTagActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.navTitle, "field 'tvTitle'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mListView'", ListView.class);
    // The back view is kept in a field so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.navBack, "method 'onNavBackClick'");
    navBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavBackClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CourseTagActivity target = this.target;
    // target is cleared by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.mListView = null;

    navBackView.setOnClickListener(null);
    navBackView = null;
  }
}
