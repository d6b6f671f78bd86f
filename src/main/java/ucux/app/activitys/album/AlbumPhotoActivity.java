/*
 * Shows one album's photos through AlbumDetailGridAdapter, paged by AlbumPhotoPages. The album
 * arrives serialized in the intent; the activity supplies only the page request for that album's
 * id and the way errors are shown. It sets the pages object as the list's scroll listener, so
 * scrolling to the end loads the next page. While registered on the event bus it reloads from page
 * 1 on every ALBUM_PHOTO_CHANGED post, such as the one AlbumImageUploadQueue makes after a batch;
 * it unregisters in onDestroy.
 */
package ucux.app.activitys.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.simple.eventbus.Subscriber;

import rx.Observable;

import ucux.app.R;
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
public class AlbumPhotoActivity extends BaseActivityWithSkin {

    AlbumDisplay mAlbum;
    ListView mListView;
    View emptyView;
    AlbumDetailGridAdapter mAdapter;
    private AlbumPhotoPages mPages;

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
            // The intent must carry the album; its name and id are read below.
            mAlbum = (AlbumDisplay) getIntent().getSerializableExtra("extra_data");

            TextView navBack = findViewById(ucux.bl.R.id.navBack);
            navBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            TextView navTitle = findViewById(ucux.bl.R.id.navTitle);
            // A null album name shows the default title.
            navTitle.setText(mAlbum.getName() == null ? "相册" : mAlbum.getName());

            mListView = findViewById(R.id.lv_photo);
            emptyView = findViewById(R.id.v_empty);
            mAdapter = new AlbumDetailGridAdapter(this);
            mListView.setAdapter(mAdapter);
            // The activity is passed as the SubscriptionContainer, so page requests join its
            // subscriptions.
            mPages = new AlbumPhotoPages(this, mAdapter, emptyView) {
                @Override
                protected Observable<PageViewModel<AlbumPhoto>> requestPage(int pageIndex) {
                    return AlbumApi.getAlbumPhotosAsync(mAlbum.getAlbumID(), pageIndex);
                }

                @Override
                protected void showError(Throwable e) {
                    AppUtil.showExceptionMsg(AlbumPhotoActivity.this, e);
                }
            };
            mListView.setOnScrollListener(mPages);
            // Registered only after mPages exists, because onAlbumPhotoChanged uses it.
            ucux.app.utils.AppUtil.registEventBus(this);
            // The first page loads at startup; later pages come from scrolling.
            mPages.loadPage(1);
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
        // A page-1 load cancels any load in progress and replaces the grid's contents.
        mPages.loadPage(1);
    }
}
