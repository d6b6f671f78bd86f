/*
 * Pages an album grid: loadPage subscribes to the screen's request for a page and adds that
 * subscription to the screen. onNext replaces the adapter's items for page 1 and appends them for
 * any later page, then records the page index and whether the server reports more pages. mLoading
 * keeps one request in flight: a later page is dropped while another load runs, but page 1 cancels
 * that load and starts again. onScroll asks for the next page when the last row shows, but only
 * after a first page has loaded and while more pages remain.
 */
package ucux.app.activitys.album;

import android.view.View;
import android.widget.AbsListView;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import ucux.core.app.SubscriptionContainer;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.common.album.AlbumPhoto;
import ucux.pb.PageViewModel;

/**
 * Loads an album grid's photos a page at a time, the next one as the list is scrolled to its end; the empty view
 * shows while the grid has none. The screen gives the request for a page and shows a failed load.
 */
abstract class AlbumPhotoPages implements AbsListView.OnScrollListener {

    private final SubscriptionContainer screen;
    private final AlbumDetailGridAdapter mAdapter;
    private final View emptyView;
    /**
     * Stays 0 until a page arrives, which stops onScroll from loading before the first page.
     */
    private int mPageIndex = 0;
    private boolean mHasMore = true;
    private boolean mLoading = false;
    private Subscription mLoad;

    AlbumPhotoPages(SubscriptionContainer screen, AlbumDetailGridAdapter adapter, View emptyView) {
        this.screen = screen;
        this.mAdapter = adapter;
        this.emptyView = emptyView;
    }

    protected abstract Observable<PageViewModel<AlbumPhoto>> requestPage(int pageIndex);

    protected abstract void showError(Throwable e);

    void loadPage(final int pageIndex) {
        if (mLoading) {
            // Other pages are dropped while a load runs; the next scroll to the end asks again.
            if (pageIndex != 1) {
                return;
            }
            // mLoad is set whenever mLoading is true. Cancelling it keeps the old result from
            // landing after the new one.
            mLoad.unsubscribe();
        }
        mLoading = true;
        mLoad = requestPage(pageIndex)
                .compose(new ApiScheduler<PageViewModel<AlbumPhoto>>())
                .subscribe(new Subscriber<PageViewModel<AlbumPhoto>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mLoading = false;
                        // The page index and the more flag are kept on error, so a later scroll
                        // asks for the same next page.
                        emptyView.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                        showError(e);
                    }

                    @Override
                    public void onNext(PageViewModel<AlbumPhoto> page) {
                        mLoading = false;
                        mPageIndex = pageIndex;
                        // For example, page 2 of 5 leaves more to load; page 5 of 5 stops loading
                        // on scroll.
                        mHasMore = page.getPageIndex() < page.getPages();
                        // Page 1 replaces the rows, so a reload starts the grid over instead of
                        // adding duplicates.
                        if (pageIndex == 1) {
                            mAdapter.replaceAll(page.getViewModelList());
                        } else {
                            mAdapter.addAll(page.getViewModelList());
                        }
                        emptyView.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
        screen.addSubscription(mLoad);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, with 20 rows, 12 of them visible from row 8: 8 + 12 = 20 ≥ 20 loads the
        // next page. onScroll fires often, but mLoading keeps it to one request.
        if (mHasMore && mPageIndex > 0 && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadPage(mPageIndex + 1);
        }
    }
}
