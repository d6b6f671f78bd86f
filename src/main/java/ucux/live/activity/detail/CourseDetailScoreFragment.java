/*
 * Shows the paged list of scores for one course inside a pull-to-refresh list. The course id goes
 * from newInstance through the fragment arguments to onCreate. Both refresh requests ask LiveApi
 * for that course's scores at the page number the base class passes in. createContentView must run
 * before addNewCourseScore or the refresh hooks, because it creates the adapter and binds the list
 * view. The nested adapter reuses row views through a holder kept in each row's tag.
 */
package ucux.live.activity.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import ms.view.QuickAdapter;
import ms.view.RoundImageView;

import rx.Observable;

import ucux.core.integration.imageloader.ImageLoader;
import ucux.lib.util.DateFormater;
import ucux.live.R;
import ucux.live.R2;
import ucux.live.activity.base.BasePageViewModelFragment;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseScore;
import ucux.live.biz.CourseBiz;
import ucux.pb.PageViewModel;

public class CourseDetailScoreFragment extends BasePageViewModelFragment<CourseScore> {

    @BindView(R2.id.lv_refresh)
    PullToRefreshListView lvRefresh;

    /**
     * Stays 0 when the fragment has no arguments, since onCreate reads it only when arguments
     * exist.
     */
    long courseId;

    /**
     * The course id is put in the arguments bundle rather than passed to a constructor, and
     * onCreate reads it back under the same key.
     */
    public static CourseDetailScoreFragment newInstance(long courseId) {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_data", courseId);
        CourseDetailScoreFragment fragment = new CourseDetailScoreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            courseId = getArguments().getLong("extra_data");
        }
    }

    ScoreListAdapter mAdapter;

    /**
     * Puts a score straight into the list without a server request; mAdapter is set only in
     * createContentView.
     */
    public void addNewCourseScore(CourseScore courseScore) {
        mAdapter.addNewCourseScore(courseScore);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_pull_to_refresh_listview, null);
        ButterKnife.bind(this, contentView);
        // The adapter starts empty and is handed to the base class through getRefreshViewAdapter.
        mAdapter = new ScoreListAdapter(getActivity());
        lvRefresh.setAdapter(mAdapter);
        return contentView;
    }

    @Override
    protected PullToRefreshAdapterViewBase getRefreshView() {
        return lvRefresh;
    }

    @Override
    protected QuickAdapter<CourseScore> getRefreshViewAdapter() {
        return mAdapter;
    }

    /**
     * Pull-down and pull-up issue the same request; only the page number the base class supplies
     * tells them apart.
     */
    @Override
    protected Observable<PageViewModel<CourseScore>> createDownFreshRequest(int currentPage) {
        return LiveApi.getCourseScoresListAsync(courseId, currentPage);
    }

    @Override
    protected Observable<PageViewModel<CourseScore>> createUpFreshRequest(int currentPage) {
        return LiveApi.getCourseScoresListAsync(courseId, currentPage);
    }

    static class ScoreListAdapter extends QuickAdapter<CourseScore> {

        public ScoreListAdapter(Context context) {
            super(context);
        }

        public ScoreListAdapter(Context context, List<CourseScore> list) {
            super(context, list);
        }

        // Newest score goes to the top of the list
        public void addNewCourseScore(CourseScore courseScore) {
            // Both branches leave the new score at index 0; notifyDataSetChanged then redraws the
            // list.
            if (mDatas.size() == 0) {
                mDatas.add(courseScore);
            } else {
                mDatas.add(0, courseScore);
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A null convertView means there is no row to reuse, so a new holder inflates its own
            // row and stores itself as the tag. A reused row must come from this adapter, or the
            // tag cast fails.
            if (convertView == null) {
                viewHolder = new ViewHolder(mContext);
                convertView = viewHolder.mView;
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.bindValue(getItem(position));

            return convertView;
        }

        static class ViewHolder {

            public View mView;

            @BindView(R2.id.iv_avatar)
            RoundImageView ivAvatar;
            @BindView(R2.id.tv_name)
            TextView tvName;
            @BindView(R2.id.tv_date)
            TextView tvDate;
            @BindView(R2.id.rb_score)
            RatingBar rbScore;
            @BindView(R2.id.tv_desc)
            TextView tvDesc;

            /**
             * The fields are bound before the tag is set, so getView always gets a fully bound
             * holder back from a reused row.
             */
            public ViewHolder(Context context) {
                mView = LayoutInflater.from(context).inflate(R.layout.holder_course_score_list_item, null);
                ButterKnife.bind(this, mView);
                mView.setTag(this);
            }

            public void bindValue(CourseScore data) {
                // The placeholder drawable is passed along with the picture address. The date is
                // rendered by DateFormater.toYMDString, and the rating bar is set through
                // CourseBiz rather than directly.
                ImageLoader.load(data.Pic, ivAvatar, R.drawable.skin_ph_avatar);
                tvName.setText(data.Name);
                tvDate.setText(DateFormater.toYMDString(data.Date));
                tvDesc.setText(data.Desc);
                CourseBiz.setRatingScoreValue(rbScore, data.Score);
            }
        }
    }
}
