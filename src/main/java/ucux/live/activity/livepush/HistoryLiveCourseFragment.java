/*
 * Lists the courses returned by LiveApi.getUserCoursesAsLecturerListAsync in a pull-to-refresh
 * list. Each row shows the cover, state, time, title, price and counts. The paging base class gets
 * the list view, the adapter and the request observables through overrides, and both pull
 * directions build the same request from the page size. HistoryLiveCourseAdapter builds rows
 * through ViewHolder, which binds one CourseDisplay to its views. A row tap maps the list position
 * past the header rows to an adapter item and opens that course's detail screen.
 */
package ucux.live.activity.livepush;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import pritaria.util.DatesKm;

import ms.view.QuickAdapter;

import ucux.core.integration.imageloader.ImageLoader;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.activity.base.BasePageViewModelFragment;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseDisplay;
import ucux.live.util.IntentUtl;
import ucux.pb.PageViewModel;

public class HistoryLiveCourseFragment extends BasePageViewModelFragment<CourseDisplay> implements AdapterView.OnItemClickListener {

    @BindView(R.id.lv_refresh)
    PullToRefreshListView lvRefresh;
    HistoryLiveCourseAdapter mAdapter;

    @Override
    protected PullToRefreshAdapterViewBase getRefreshView() {
        return lvRefresh;
    }

    @Override
    protected QuickAdapter<CourseDisplay> getRefreshViewAdapter() {
        return mAdapter;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pull_to_refresh_listview, null);
        ButterKnife.bind(this, rootView);
        // The adapter is created together with the view, so getRefreshViewAdapter returns null
        // until createContentView has run.
        lvRefresh.setAdapter(mAdapter = new HistoryLiveCourseAdapter(getActivity()));
        lvRefresh.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    protected rx.Observable<PageViewModel<CourseDisplay>> createDownFreshRequest(int pageSize) {
        return LiveApi.getUserCoursesAsLecturerListAsync(pageSize);
    }

    @Override
    protected rx.Observable<PageViewModel<CourseDisplay>> createUpFreshRequest(int pageSize) {
        return LiveApi.getUserCoursesAsLecturerListAsync(pageSize);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The list counts its header views in the position; with one header, a tap at position
            // 3 reads adapter item 2.
            int offset = lvRefresh.getHeaderViewsCount();
            int trueIdx = position - offset;
            // Taps on header rows or past the last item, such as on a footer, are ignored.
            if (trueIdx < 0 || (trueIdx) > (mAdapter.getCount() - 1)) {
                return;
            }

            CourseDisplay item = (CourseDisplay) mAdapter.getItem(trueIdx);
            IntentUtl.startCourseDetailActivity(getActivity(), item.CourseID, item.DefaultSctID);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(getActivity(), e);
        }
    }

    static class HistoryLiveCourseAdapter extends QuickAdapter<CourseDisplay> {

        public HistoryLiveCourseAdapter(Context context) {
            super(context);
        }

        public HistoryLiveCourseAdapter(Context context, List<CourseDisplay> datas) {
            super(context, datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // A new row inflates through ViewHolder(Context), which stores the holder as the
            // view's tag; a recycled row gets its holder back from that tag, so rows must come
            // from that constructor.
            if (convertView == null) {
                holder = new ViewHolder(mContext);
                view = holder.mView;
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            holder.bindValue((CourseDisplay) getItem(position));

            return view;
        }

        /**
         * Holds one row's views and the size of its cover image; bindValue fills them from a
         * CourseDisplay each time the row is shown.
         */
        static class ViewHolder {
            public View mView;

            @BindView(R.id.grp_cover)
            public RelativeLayout grpConver;
            @BindView(R.id.grp_cover_text)
            public RelativeLayout grpCoverText;
            @BindView(R.id.iv_cover)
            public ImageView ivCover;
            @BindView(R.id.tv_state)
            public TextView tvState;
            @BindView(R.id.tv_time)
            public TextView tvDate;
            @BindView(R.id.tv_name)
            public TextView tvName;
            @BindView(R.id.tv_price)
            public TextView tvPrice;
            @BindView(R.id.tv_subs_cnt)
            public TextView tvSubsCnt;
            @BindView(R.id.tv_scan_cnt)
            public TextView tvScanCnt;

            public ViewHolder(View rootView) {
                mView = rootView;
                ButterKnife.bind(this, mView);
            }

            public ViewHolder(Context context) {
                mView = LayoutInflater.from(context).inflate(R.layout.holder_course_live_history_item, null);
                mView.setTag(this);
                ButterKnife.bind(this, mView);

                //设置宽高
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivCover.getLayoutParams();
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                // Cover width is two fifths of the screen width and height is two thirds of that
                // width, both with integer division: at 1080 px, 1080/5 = 216, times 2 = 432 wide,
                // then 432/3 = 144, times 2 = 288 high.
                int cw = (dm.widthPixels / 5) * 2;
                int ch = (cw / 3) * 2;
                params.width = cw;
                params.height = ch;
                ivCover.setLayoutParams(params);
            }

            public void bindValue(CourseDisplay cdi) {
                ImageLoader.load(cdi.getCoverUrl(), ivCover, cdi.getConverDefault());
                // Only PlayST 2 shows the cover overlay, with the state text, its background color
                // and the date as month-day hour:minute; every other state hides the overlay.
                if (cdi.PlayST == 2) {
                    grpCoverText.setVisibility(View.VISIBLE);
                    tvState.setText(cdi.getStateText());
                    tvState.setBackgroundColor(tvState.getResources().getColor(cdi.getStateBgColor()));
                    tvDate.setText(DatesKm.format(cdi.Date, "MM-dd HH:mm"));
                } else {
                    grpCoverText.setVisibility(View.GONE);
                }
                tvName.setText(cdi.getTitleText());
                // Paid courses show the price text and the sale count; free ones show a fixed free
                // label and the follow count instead.
                if (cdi.IsCharge) {
                    tvPrice.setText(cdi.getPriceText());
                    tvSubsCnt.setText(String.format("购买人数%d", cdi.SaleCnt));
                } else {
                    tvPrice.setText("免费");
                    tvSubsCnt.setText(String.format("订阅人数%d", cdi.FollowCnt));
                }
                // The play count is shown whether or not the course is paid.
                tvScanCnt.setText(String.format("观看人数%d", cdi.PlayCnt));
            }
        }
    }
}
