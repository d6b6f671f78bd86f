package ucux.app.activitys.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.Date;

import rx.Subscriber;

import ucux.app.R;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.ui.base.BaseFragment;
import ucux.entity.common.album.AlbumPhoto;
import ucux.frame.api.AlbumApi;
import ucux.frame.util.AppUtil;
import ucux.pb.PageViewModel;

/**
 * The group's (or user's) photos by time, newest first, in rows of up to three per day. Pages of
 * photos are loaded as the list is scrolled to its end.
 */
public class AlbumTimeListFragment extends BaseFragment implements AbsListView.OnScrollListener {

    ListView mListView;
    View emptyView;
    AlbumDetailGridAdapter mAdapter;

    private long mGid;
    private int mAlbumType = 1;
    private int mPageIndex = 0;
    private boolean mHasMore = true;
    private boolean mLoading = false;
    boolean needRefreshData = true;

    public static AlbumTimeListFragment newInstance(long gid, int albumType) {
        AlbumTimeListFragment fragment = new AlbumTimeListFragment();
        Bundle args = new Bundle();
        args.putLong("extra_data", gid);
        args.putInt("extra_data2", albumType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mGid = getArguments().getLong("extra_data");
            mAlbumType = getArguments().getInt("extra_data2", 1);
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_album_time_list, container, false);
    }

    @Override
    protected void initViews(View parent, Bundle savedInstanceState) {
        mListView = parent.findViewById(R.id.lv_photo);
        emptyView = parent.findViewById(R.id.v_empty);
        mAdapter = new AlbumDetailGridAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(this);
    }

    /**
     * Reloads from the first page now, or on the next onResume when not visible.
     */
    public void tryRefreshData() {
        if (isVisible())
            loadPage(1);
        else
            needRefreshData = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefreshData) {
            needRefreshData = false;
            loadPage(1);
        }
    }

    private void loadPage(final int pageIndex) {
        if (mLoading) {
            return;
        }
        mLoading = true;
        addSubscription(AlbumApi.getMonthPhotosAsync(mGid, mAlbumType, new Date(), pageIndex)
                .compose(new ApiScheduler<PageViewModel<AlbumPhoto>>())
                .subscribe(new Subscriber<PageViewModel<AlbumPhoto>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mLoading = false;
                        emptyView.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                        AppUtil.showExceptionMsg(getActivity(), e);
                    }

                    @Override
                    public void onNext(PageViewModel<AlbumPhoto> page) {
                        mLoading = false;
                        mPageIndex = pageIndex;
                        mHasMore = page.getPageIndex() < page.getPages();
                        if (pageIndex == 1) {
                            mAdapter.replaceAll(page.getViewModelList());
                        } else {
                            mAdapter.addAll(page.getViewModelList());
                        }
                        emptyView.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                }));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mHasMore && mPageIndex > 0 && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadPage(mPageIndex + 1);
        }
    }
}
