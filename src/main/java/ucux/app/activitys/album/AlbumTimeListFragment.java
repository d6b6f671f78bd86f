/*
 * Shows one group's (or user's) photos in a ListView, with paging done by an AlbumPhotoPages
 * subclass built in initViews. onCreate reads the group ID and album type from the fragment
 * arguments, and the page request made in initViews uses them. The pager is also the list's scroll
 * listener. needRefreshData decides whether onResume reloads page 1. It starts true, so the first
 * resume loads the first page, and tryRefreshData sets it again while the fragment isn't visible.
 */
package ucux.app.activitys.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Date;

import rx.Observable;

import ucux.app.R;
import ucux.core.ui.base.BaseFragment;
import ucux.entity.common.album.AlbumPhoto;
import ucux.frame.api.AlbumApi;
import ucux.frame.util.AppUtil;
import ucux.pb.PageViewModel;

/**
 * The group's (or user's) photos by time, newest first, in rows of up to three per day. Pages of
 * photos are loaded as the list is scrolled to its end.
 */
public class AlbumTimeListFragment extends BaseFragment {

    ListView mListView;
    View emptyView;
    AlbumDetailGridAdapter mAdapter;

    private long mGid;
    /**
     * Defaults to 1 when no arguments are given, and onCreate falls back to the same 1 when the
     * argument is absent.
     */
    private int mAlbumType = 1;
    private AlbumPhotoPages mPages;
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
        mPages = new AlbumPhotoPages(this, mAdapter, emptyView) {
            @Override
            protected Observable<PageViewModel<AlbumPhoto>> requestPage(int pageIndex) {
                // A fresh Date is made for every page request, not once per fragment, so each
                // reload asks relative to the moment it runs.
                return AlbumApi.getMonthPhotosAsync(mGid, mAlbumType, new Date(), pageIndex);
            }

            @Override
            protected void showError(Throwable e) {
                AppUtil.showExceptionMsg(getActivity(), e);
            }
        };
        mListView.setOnScrollListener(mPages);
    }

    /**
     * Reloads from the first page now, or on the next onResume when not visible.
     */
    public void tryRefreshData() {
        if (isVisible())
            mPages.loadPage(1);
        else
            needRefreshData = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefreshData) {
            // Cleared before loading, so a later onResume with no new tryRefreshData call doesn't
            // load the first page again.
            needRefreshData = false;
            mPages.loadPage(1);
        }
    }
}
