/*
 * Connects one score list row's holder to the views inside its row layout, and later releases
 * them. The constructor looks up each view by id in the given source view and stores it in the
 * matching holder field. unbind clears those fields and the stored target, so it must run at most
 * once after construction.
 */
package ucux.live.activity.detail;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ms.view.RoundImageView;

import ucux.live.R;

public class CourseDetailScoreFragment$ScoreListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CourseDetailScoreFragment.ScoreListAdapter.ViewHolder target;

  public CourseDetailScoreFragment$ScoreListAdapter$ViewHolder_ViewBinding(CourseDetailScoreFragment.ScoreListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent or the view has
    // another type, so the row layout must contain all five ids.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.rbScore = Utils.findRequiredViewAsType(source, R.id.rb_score, "field 'rbScore'", RatingBar.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    CourseDetailScoreFragment.ScoreListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.tvDate = null;
    target.rbScore = null;
    target.tvDesc = null;
  }
}
