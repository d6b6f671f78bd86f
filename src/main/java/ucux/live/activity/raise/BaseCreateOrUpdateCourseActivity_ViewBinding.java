/*
 * Connects BaseCreateOrUpdateCourseActivity's view fields and click handlers to the views under a
 * root view, and undoes this in unbind. The constructor looks up each required view by id, assigns
 * the typed field and attaches a DebouncingOnClickListener that calls the handler on the target.
 * Both iv_cover and grp_cover call onImageCoverClick. unbind nulls the target's fields and
 * detaches every listener, and it can run only once.
 */
package ucux.live.activity.raise;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ucux.live.R;

public class BaseCreateOrUpdateCourseActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind is detected.
   */
  private BaseCreateOrUpdateCourseActivity target;

  /**
   * Kept only so unbind can detach the listeners attached in the constructor.
   */
  private View navMoreView;
  private View ivCoverView;
  private View grpCoverView;
  private View grpSectionView;
  private View btnNextView;
  private View grpCourseLabelView;
  private View grpCourseCategoryView;
  private View grpCourseInfoView;
  private View navBackView;

  public BaseCreateOrUpdateCourseActivity_ViewBinding(BaseCreateOrUpdateCourseActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public BaseCreateOrUpdateCourseActivity_ViewBinding(final BaseCreateOrUpdateCourseActivity target,
      View source) {
    this.target = target;

    target.navTitle = Utils.findRequiredViewAsType(source, R.id.navTitle, "field 'navTitle'", TextView.class);
    View view;
    // Views that carry both a field and a click handler are fetched with findRequiredView and then
    // cast. This lets the error text name both the field and the method.
    view = Utils.findRequiredView(source, R.id.navMore, "field 'navMore' and method 'onNavMoreClick'");
    target.navMore = Utils.castView(view, R.id.navMore, "field 'navMore'", ImageView.class);
    navMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavMoreClick(p0);
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    // The cover image and grp_cover below get separate listeners that call the same handler, so a
    // tap on either one starts the crop.
    view = Utils.findRequiredView(source, R.id.iv_cover, "field 'ivCover' and method 'onImageCoverClick'");
    target.ivCover = Utils.castView(view, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    ivCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageCoverClick(p0);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.grp_cover, "field 'grpAddCover' and method 'onImageCoverClick'");
    target.grpAddCover = Utils.castView(view, R.id.grp_cover, "field 'grpAddCover'", LinearLayout.class);
    grpCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageCoverClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.grp_section, "field 'grpSection' and method 'onSectionClick'");
    target.grpSection = Utils.castView(view, R.id.grp_section, "field 'grpSection'", RelativeLayout.class);
    grpSectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSectionClick(p0);
      }
    });
    target.tvSection = Utils.findRequiredViewAsType(source, R.id.tv_section, "field 'tvSection'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onNextButtonClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClick(p0);
      }
    });
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.grpState = Utils.findRequiredViewAsType(source, R.id.grp_course_heart_tip, "field 'grpState'", RelativeLayout.class);
    // The label, category, info and back rows bind only a click method. They set no field on the
    // target, and unbind clears only their listeners.
    view = Utils.findRequiredView(source, R.id.grp_course_label, "method 'onCourseLabelClick'");
    grpCourseLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCourseLabelClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.grp_course_category, "method 'onCategoryClick'");
    grpCourseCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.grp_course_info, "method 'onInfoClick'");
    grpCourseInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoClick(p0);
      }
    });
    // Calls onNavBackClick, which finishes the activity.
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
    BaseCreateOrUpdateCourseActivity target = this.target;
    // A second call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the target from holding views after unbinding.
    target.navTitle = null;
    target.navMore = null;
    target.mScrollView = null;
    target.ivCover = null;
    target.etName = null;
    target.tvCategory = null;
    target.etPrice = null;
    target.tvInfo = null;
    target.tvTag = null;
    target.grpAddCover = null;
    target.grpSection = null;
    target.tvSection = null;
    target.btnNext = null;
    target.tvState = null;
    target.grpState = null;

    // Removing each listener drops the anonymous class's reference to the target.
    navMoreView.setOnClickListener(null);
    navMoreView = null;
    ivCoverView.setOnClickListener(null);
    ivCoverView = null;
    grpCoverView.setOnClickListener(null);
    grpCoverView = null;
    grpSectionView.setOnClickListener(null);
    grpSectionView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    grpCourseLabelView.setOnClickListener(null);
    grpCourseLabelView = null;
    grpCourseCategoryView.setOnClickListener(null);
    grpCourseCategoryView = null;
    grpCourseInfoView.setOnClickListener(null);
    grpCourseInfoView = null;
    navBackView.setOnClickListener(null);
    navBackView = null;
  }
}
