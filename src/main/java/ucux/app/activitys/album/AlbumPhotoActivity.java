package ucux.app.activitys.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.simple.eventbus.Subscriber;

import ucux.app.R;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.common.album.AlbumDisplay;
import ucux.entity.common.album.AlbumPhoto;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.AlbumApi;
import ucux.frame.util.AppUtil;
import ucux.pb.PageViewModel;

/**
 * The photos of one album in rows of three, a page at a time as the list is scrolled to its end.
 * A tapped photo opens the viewer (comments, praise, favourites); a video opens the player.
 */
public class AlbumPhotoActivity extends BaseActivityWithSkin implements AbsListView.OnScrollListener {

    AlbumDisplay mAlbum;
    ListView mListView;
    View emptyView;
    AlbumDetailGridAdapter mAdapter;
    private int mPageIndex = 0;
    private boolean mHasMore = true;
    private boolean mLoading = false;

    public static Intent newIntent(Context context, AlbumDisplay album) {
        Intent intent = new Intent(context, AlbumPhotoActivity.class);
        intent.putExtra("extra_data", album);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_album_photo);
            applyThemeColorStatusBar();
            mAlbum = (AlbumDisplay) getIntent().getSerializableExtra("extra_data");

            TextView navBack = findViewById(ucux.bl.R.id.navBack);
            navBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            TextView navTitle = findViewById(ucux.bl.R.id.navTitle);
            navTitle.setText(mAlbum.getName() == null ? "相册" : mAlbum.getName());

            mListView = findViewById(R.id.lv_photo);
            emptyView = findViewById(R.id.v_empty);
            mAdapter = new AlbumDetailGridAdapter(this);
            mListView.setAdapter(mAdapter);
            mListView.setOnScrollListener(this);
            ucux.app.utils.AppUtil.registEventBus(this);
            loadPage(1);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ucux.app.utils.AppUtil.unregistEventBus(this);
    }

    @Subscriber(tag = AlbumEvent.ALBUM_PHOTO_CHANGED)
    public void onAlbumPhotoChanged(int type) {
        loadPage(1);
    }

    private void loadPage(final int pageIndex) {
        if (mLoading) {
            return;
        }
        mLoading = true;
        addSubscription(AlbumApi.getAlbumPhotosAsync(mAlbum.getAlbumID(), pageIndex)
                .compose(new ApiScheduler<PageViewModel<AlbumPhoto>>())
                .subscribe(new rx.Subscriber<PageViewModel<AlbumPhoto>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mLoading = false;
                        emptyView.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                        AppUtil.showExceptionMsg(AlbumPhotoActivity.this, e);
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
