/*
 * Assigns the search activity's fields from views in its window, throwing if any view is missing
 * or of the wrong type, and routes clicks on the back button to onBackClick. unbind can succeed
 * only once: it clears all four fields, removes the back button's click listener and drops the
 * stored view, and a second call throws IllegalStateException.
 */
package ucux.live.activity.base;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ucux.live.R;

public class BaseSearchActivity_ViewBinding implements Unbinder {
  private BaseSearchActivity target;

  private View navBackView;

  @UiThread
  public BaseSearchActivity_ViewBinding(BaseSearchActivity target) {
    // The one-argument form searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseSearchActivity_ViewBinding(final BaseSearchActivity target, View source) {
    this.target = target;

    target.navInput = Utils.findRequiredViewAsType(source, R.id.navTitle, "field 'navInput'", EditText.class);
    target.navSearch = Utils.findRequiredViewAsType(source, R.id.nav_search, "field 'navSearch'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.navBack, "field 'navBack' and method 'onBackClick'");
    target.navBack = view;
    // Kept separately so unbind can still remove the click listener after the target's field has
    // been cleared.
    navBackView = view;
    // The debouncing listener filters out clicks that arrive in quick succession, so a rapid
    // double tap on back reaches onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    target.grpContent = Utils.findRequiredViewAsType(source, R.id.grp_content, "field 'grpContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navInput = null;
    target.navSearch = null;
    target.navBack = null;
    target.grpContent = null;

    navBackView.setOnClickListener(null);
    navBackView = null;
  }
}
