/*
 * Opens the album area for a group or user, taking the owner id, album id and album type from a
 * deep-link URI or from intent extras. If a specific album id arrives, it forwards to
 * AlbumPhotoActivity and closes itself. Otherwise it sets up the nav bar and two tabs that swap a
 * grid fragment and a time-list fragment into one container. Both fragments are created lazily and
 * then reused. Event-bus messages refresh them; registration happens at the end of onCreate, and
 * unregistration happens in onDestroy.
 */
package ucux.app.activitys.album;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import org.simple.eventbus.Subscriber;

import ucux.app.R;
import ucux.app.biz.ContactsBiz;
import ucux.entity.common.album.AlbumDisplay;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.util.AppUtil;
import ucux.mgr.cache.AppDataCache;

public class AlbumActivity extends BaseActivityWithSkin implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    TextView navBack;
    ImageView navMore;
    AlbumGridFragment gridFragment;
    AlbumTimeListFragment timeFragment;
    RadioGroup mTabGroup;
    /**
     * mGid holds whichever id the launch supplied: a group id, a user id, or, when neither is
     * given, the current user's UID.
     */
    long mAlbumid, mGid;
    boolean isGroupManager;
    /**
     * 2 selects video albums, which get the video tab label and the video add screen; any other
     * value, 1 by default, means photo albums.
     */
    int mAlbumType = 1;

    /**
     * Only the owner id is set here; onCreate reads the album id from "extra_data2", which this
     * intent lacks, so it opens the album list rather than one album.
     */
    public static Intent newIntent(Context context, long gid) {
        Intent intent = new Intent(context, AlbumActivity.class);
        intent.putExtra("extra_data", gid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup runs inside one try, so any failure while resolving ids or building views is
        // reported through onActivityLoadError.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_album);
            applyThemeColorStatusBar();

            Uri uri = getIntent().getData();
            if (uri != null) {
                mAlbumid = parseLong(uri.getQueryParameter("albumid"), 0L);
                // The "/albumvideo" path selects video albums keyed by uid; any other path means
                // photo albums keyed by gid, falling back to uid.
                if ("/albumvideo".equals(uri.getPath())) {
                    mAlbumType = 2;
                    mGid = parseLong(uri.getQueryParameter("uid"), 0L);
                } else {
                    mAlbumType = 1;
                    mGid = parseLong(uri.getQueryParameter("gid"), 0L);
                    // The function-control check runs only when a group id is present; without one
                    // the owner falls back to the uid parameter.
                    if (mGid != 0L)
                        AppUtil.checkFuncControl(AlbumActivity.this, mGid, 5L, true);
                    else
                        mGid = parseLong(uri.getQueryParameter("uid"), 0L);
                }

                // If no usable id was found, for example the parameter was missing or non-numeric,
                // the album owner becomes the current user.
                if (mGid == 0L)
                    mGid = AppDataCache.instance().getUID();
            } else {
                mGid = getIntent().getLongExtra("extra_data", 0L);
                mAlbumid = getIntent().getLongExtra("extra_data2", 0L);
                mAlbumType = 1;
                // Launches by extras always run the function-control check for the given id, even
                // when it is 0.
                AppUtil.checkFuncControl(AlbumActivity.this, mGid, 5L, true);
            }

            // With an album id the album opens directly. The return skips initViews and event-bus
            // registration, so the tab fragments are never created in this case.
            if (mAlbumid != 0L) {
                startActivity(AlbumPhotoActivity.newIntent(this, new AlbumDisplay(mGid, mAlbumid, null, mAlbumType)));
                finish();
                return;
            }

            initViews();
            ucux.app.utils.AppUtil.registEventBus(this);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(AlbumActivity.this, e);
        }
    }

    /**
     * Accepts only digit strings: "42" gives 42, while null, "-3" or "abc" gives the default.
     */
    private long parseLong(String s, long defaultValue) {
        if (s != null && TextUtils.isDigitsOnly(s)) {
            return Long.parseLong(s);
        }
        return defaultValue;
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

    private void initViews() {
        navBack = (TextView) findViewById(ucux.bl.R.id.navBack);
        navBack.setOnClickListener(this);

        navMore = (ImageView) findViewById(R.id.navMore);
        navMore.setImageResource(R.drawable.slt_ic_nav_add);
        navMore.setOnClickListener(this);

        RadioButton mRButton = (RadioButton) findViewById(R.id.tab_item_album);
        mRButton.setText(mAlbumType == 2 ? "视频相册" : "相 册");

        // The manager check is made only for photo albums, so the add button stays hidden for
        // video albums whatever the user's role.
        isGroupManager = mAlbumType == 1 && ContactsBiz.isGroupManagerOrTeacher(mGid);
        navMore.setVisibility(isGroupManager ? View.VISIBLE : View.GONE);

        mTabGroup = (RadioGroup) findViewById(R.id.tab_group);
        mTabGroup.setOnCheckedChangeListener(this);
        // Checking the album tab fires onCheckedChanged, which creates and shows the grid
        // fragment; gridFragment is therefore set once initViews finishes.
        mTabGroup.check(R.id.tab_item_album);
    }

    /**
     * replace removes whichever fragment was in the container; the cached instances let switching
     * back reuse the same fragment.
     */
    private void showFragment(Fragment f) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.grp_content, f);
        ft.commit();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        try {
            if (i == R.id.tab_item_time) {
                showTimeAlbumFragment();
            } else {
                showGridAlbumFragment();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showGridAlbumFragment() {
        if (gridFragment == null) {
            gridFragment = AlbumGridFragment.newInstance(mGid, mAlbumType);
        }
        showFragment(gridFragment);
    }

    private void showTimeAlbumFragment() {
        if (timeFragment == null) {
            timeFragment = AlbumTimeListFragment.newInstance(mGid, mAlbumType);
        }
        showFragment(timeFragment);
    }

    /**
     * Relies on gridFragment having been created by the initial tab check; a failure is only
     * printed.
     */
    @Subscriber(tag = "ALBUM_CHANGED")
    public void onAlbumChanged(int type) {
        try {
            gridFragment.tryRefreshData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The time fragment exists only after its tab was first selected, hence the null check.
     */
    @Subscriber(tag = "ALBUM_PHOTO_CHANGED")
    public void onAlbumPhotoChanged(int type) {
        try {
            if (timeFragment != null)
                timeFragment.tryRefreshData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ucux.bl.R.id.navBack) {
                finish();
            } else if (v.getId() == R.id.navMore) {
                // With no album yet, adding starts by creating one. Otherwise the new photos (videos,
                // in a video album) go to the grid's first album.
                AlbumDisplay firstAlbum = gridFragment.getFirstAlbumDisplay();
                // getFirstAlbumDisplay returning null means there is no album yet.
                if (firstAlbum == null) {
                    startActivity(AlbumCreateOrEditActivity.newIntent(this, mGid, mAlbumType));
                } else {
                    startActivity(mAlbumType == 2 ? AlbumAddVideoActivity.Companion.newIntent(this, firstAlbum)
                            : AlbumAddPhotoActivity.newIntent(this, firstAlbum));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Click errors are shown to the user and leave the screen open, unlike setup errors,
            // which go through onActivityLoadError.
            AppUtil.showExceptionMsg(this, e);
        }
    }
}
