/*
 * Shows course tags as a list of parent groups, each with a grid of child tags, below a tappable
 * search prompt. onCreate sets the layout and binds the views, then initViews adds the header,
 * installs a CourseTagListAdapter and starts the fetch. The header is added before setAdapter, and
 * binding must already have filled mListView. Tags from LiveApi are grouped by CourseTagBiz inside
 * the observable chain, sorted by the parent's SNO and pushed into the adapter. Tapping the header
 * opens CourseSearchActivity, and the back button finishes the activity.
 */
package ucux.live.activity.coursetag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import halo.common.android.Util_dimenKt;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscriber;
import rx.functions.Func1;

import ucux.core.content.net.base.ApiScheduler;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.R2;
import ucux.live.activity.home.CourseSearchActivity;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseTag;
import ucux.live.biz.CourseTagBiz;

public class CourseTagActivity extends BaseActivityWithSkin {
    /**
     * Lets the anonymous listener and subscriber reach the activity as a Context without writing
     * CourseTagActivity.this.
     */
    Activity mActivity = this;
    @BindView(R2.id.navTitle)
    TextView tvTitle;
    @BindView(R2.id.lv)
    ListView mListView;

    CourseTagListAdapter mAdapter;

    /**
     * Handles taps on the search prompt header; a failure to start the search screen is shown to
     * the user instead of escaping the click.
     */
    private View.OnClickListener onSearchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                Intent intent = new Intent(mActivity,CourseSearchActivity.class);
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
                AppUtil.showExceptionMsg(v.getContext(), ex);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure during setup, including binding or starting the fetch, goes to
        // AppUtil.onActivityLoadError rather than propagating.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_course_tag);
            applyThemeColorStatusBar();
            ButterKnife.bind(this);
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this,e);
        }
    }

    /**
     * Re-tints the status bar when the skin changes, repeating the call made in onCreate.
     */
    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initViews() {
        tvTitle.setText(getString(R.string.title_course_tag_activity));
        addListViewHeader();
        mAdapter = new CourseTagListAdapter(this);
        mListView.setAdapter(mAdapter);
        initData();
    }

    /**
     * With padding = 8dp, the frame gets 16dp left and right and 8dp top and bottom around a gray
     * text box at least 36dp tall. The frame uses AbsListView.LayoutParams because a ListView
     * header needs list layout params.
     */
    private void addListViewHeader(){
        int padding = Util_dimenKt.dip(this,8);
        FrameLayout root = new FrameLayout(this);
        root.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setPadding(padding * 2,padding,padding * 2,padding);
        TextView tv = new TextView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setMinHeight(Util_dimenKt.dip(this,36));
        tv.setText("请输入课程名称进行搜索");
        tv.setPadding(padding,padding,padding,padding);
        tv.setBackgroundResource(R.drawable.bg_conner_stroke_solid_gray);
        tv.setLayoutParams(params);
        tv.setOnClickListener(onSearchClickListener);
        root.addView(tv);
        mListView.addHeaderView(root);
    }

    /**
     * Grouping runs inside map, before ApiScheduler is applied, so onNext receives grouped
     * CourseTagItemData only. Failures from the request or from the grouping both reach onError
     * and are shown as a message.
     */
    private void initData() {
        addSubscription(LiveApi.getCourseTagsAsync().map((new Func1<List<CourseTag>, List<CourseTagItemData>>() {
                    @Override
                    public List<CourseTagItemData> call(List<CourseTag> courseTags) {
                        return CourseTagBiz.groupAndSortCourseTagList(courseTags);
                    }
                }))
                .compose(new ApiScheduler<>()).subscribe(new Subscriber<List<CourseTagItemData>>() {
                    // Nothing to do here; the result has already been handled in onNext.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        AppUtil.showExceptionMsg(mActivity, e);
                    }

                    @Override
                    public void onNext(List<CourseTagItemData> courseTags) {
                        onDataResponse(courseTags);
                    }
                }));
    }

    /**
     * A null result empties the list. Otherwise groups are sorted in place, ascending by
     * parent.SNO: SNO values 3, 1, 2 end as 1, 2, 3. A one-element list skips sorting because
     * there is nothing to order. replaceAll then swaps the adapter contents.
     */
    void onDataResponse(List<CourseTagItemData> datas){
        if (datas == null){
            mAdapter.clear();
        }else{
            if (datas.size() != 1){
                Collections.sort(datas, new Comparator<CourseTagItemData>() {
                    @Override
                    public int compare(CourseTagItemData lhs, CourseTagItemData rhs) {
                        return lhs.parent.SNO - rhs.parent.SNO;
                    }
                });
            }
            mAdapter.replaceAll(datas);
        }
    }

    /**
     * Reached through the binding class, which wraps this call in a debouncing click listener.
     */
    @OnClick(R2.id.navBack)
    void onNavBackClick(View v) {
        finish();
    }
}
