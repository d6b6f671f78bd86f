/*
 * Binds CourseHomePageActivity to its views: the tab strip and pager fields, plus debounced click
 * handlers on the back and more buttons. unbind clears the fields and removes the handlers.
 */
package ucux.live.activity.home;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import ucux.live.R;

public class CourseHomePageActivity_ViewBinding implements Unbinder {
  private CourseHomePageActivity target;

  private View navBackView;
  private View navMoreView;

  /**
   * With only the activity given, the lookups search the whole window through its decor view.
   */
  public CourseHomePageActivity_ViewBinding(CourseHomePageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CourseHomePageActivity_ViewBinding(final CourseHomePageActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing or of the wrong type, naming the field or method
    // in the message.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_course, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_course, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.navBack, "method 'onNavBackClick'");
    // The view is kept so unbind can remove its listener.
    navBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.navMore, "method 'onNavMoreClick'");
    navMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavMoreClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CourseHomePageActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;

    // Removing the listeners stops a later click from calling back into the activity after unbind.
    navBackView.setOnClickListener(null);
    navBackView = null;
    navMoreView.setOnClickListener(null);
    navMoreView = null;
  }
}
