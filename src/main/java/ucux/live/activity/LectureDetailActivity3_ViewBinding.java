/*
 * Binds LectureDetailActivity3's view fields and click handlers to a root view and releases them
 * on unbind. The one-argument constructor uses the window's decor view as that root. The
 * two-argument constructor looks up each required view by id, casts it to the field's type, and
 * sets debounced listeners on the more-courses text and the back button. It keeps both clickable
 * views so that unbind can detach their listeners.
 */
package ucux.live.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ms.view.CircleImageView;
import ms.view.ExpandedGridView;

import ucux.live.R;

public class LectureDetailActivity3_ViewBinding implements Unbinder {
  private LectureDetailActivity3 target;

  private View viewMoreCourse;

  private View viewNavBack;

  public LectureDetailActivity3_ViewBinding(LectureDetailActivity3 target) {
    this(target, target.getWindow().getDecorView());
  }

  public LectureDetailActivity3_ViewBinding(final LectureDetailActivity3 target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with a message naming the field if the id is missing or the view
    // has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.navTitle, "field 'tvTitle'", TextView.class);
    target.gvCourse = Utils.findRequiredViewAsType(source, R.id.gv_course, "field 'gvCourse'", ExpandedGridView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_lecture_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_lecture_desc, "field 'tvDesc'", TextView.class);
    // This view is both a field and a click target, so it is looked up once, then cast for the
    // field and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_more_hot_course, "field 'tvMoreCourse' and method 'onMoreCourseClick'");
    target.tvMoreCourse = Utils.castView(view, R.id.tv_more_hot_course, "field 'tvMoreCourse'", TextView.class);
    viewMoreCourse = view;
    // The debouncing listener ignores a click that follows another too closely, so a double tap
    // does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreCourseClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.navBack, "method 'onNavBackClick'");
    viewNavBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavBackClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LectureDetailActivity3 target = this.target;
    // Because target is nulled straight after this check, a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.gvCourse = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvDesc = null;
    target.tvMoreCourse = null;

    // Removing the listeners drops their references to the activity.
    viewMoreCourse.setOnClickListener(null);
    viewMoreCourse = null;
    viewNavBack.setOnClickListener(null);
    viewNavBack = null;
  }
}
