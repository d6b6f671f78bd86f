/*
 * ButterKnife binding for CourseHomeAdManager: the constructor finds three required views by id in
 * the source view and assigns them to the target's fields. It fails, naming the field, if a view
 * is missing or has the wrong type. unbind nulls those fields.
 */
package ucux.live.activity.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import self.lucio.component.ui.widgets.AutoScrollViewPager;

import ucux.live.R;

public class CourseHomeAdManager_ViewBinding implements Unbinder {
  private CourseHomeAdManager target;

  public CourseHomeAdManager_ViewBinding(CourseHomeAdManager target, View source) {
    this.target = target;

    target.mAdViewPager = Utils.findRequiredViewAsType(source, R.id.vp_course_ad, "field 'mAdViewPager'", AutoScrollViewPager.class);
    target.mGrpIndicator = Utils.findRequiredViewAsType(source, R.id.grp_ad_indicator, "field 'mGrpIndicator'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_ad_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CourseHomeAdManager target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdViewPager = null;
    target.mGrpIndicator = null;
    target.mTvTitle = null;
  }
}
