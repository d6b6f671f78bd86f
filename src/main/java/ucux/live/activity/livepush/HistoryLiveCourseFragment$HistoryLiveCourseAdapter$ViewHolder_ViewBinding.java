/*
 * Binds the nine views of one past-course list row to ViewHolder fields by id, from the cover
 * group and image to the state, time, name, price and count texts. unbind nulls these fields and
 * throws if it is called a second time.
 */
package ucux.live.activity.livepush;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ucux.live.R;

public class HistoryLiveCourseFragment$HistoryLiveCourseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HistoryLiveCourseFragment.HistoryLiveCourseAdapter.ViewHolder target;

  public HistoryLiveCourseFragment$HistoryLiveCourseAdapter$ViewHolder_ViewBinding(HistoryLiveCourseFragment.HistoryLiveCourseAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with its description text if the row layout lacks the id or the view found
    // is not of the given class.
    target.grpConver = Utils.findRequiredViewAsType(source, R.id.grp_cover, "field 'grpConver'", RelativeLayout.class);
    target.grpCoverText = Utils.findRequiredViewAsType(source, R.id.grp_cover_text, "field 'grpCoverText'", RelativeLayout.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    // tvDate is bound to the R.id.tv_time view, so the field name and the id name differ.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvDate'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvSubsCnt = Utils.findRequiredViewAsType(source, R.id.tv_subs_cnt, "field 'tvSubsCnt'", TextView.class);
    target.tvScanCnt = Utils.findRequiredViewAsType(source, R.id.tv_scan_cnt, "field 'tvScanCnt'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryLiveCourseFragment.HistoryLiveCourseAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grpConver = null;
    target.grpCoverText = null;
    target.ivCover = null;
    target.tvState = null;
    target.tvDate = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvSubsCnt = null;
    target.tvScanCnt = null;
  }
}
