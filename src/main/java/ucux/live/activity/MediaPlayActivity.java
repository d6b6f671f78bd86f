/*
 * Full-screen video player that hosts MediaPlayFragment and hands the playback position back to
 * its caller. newIntent packs the path, title and start position, and initViews unpacks them
 * before the base class's initViews. getContentFragment builds the fragment from those values and
 * caches it. Through IMediaPlayerListener, the nav bar shows and hides along with the media
 * controller. finish returns the current position as a RESULT_OK result under "extra_data", so the
 * caller can resume from it.
 */
package ucux.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.jessyan.autosize.internal.CancelAdapt;

import ucux.frame.activity.base.BaseReplaceToFragmentActivity;
import ucux.live.R;
import ucux.live.R2;

public class MediaPlayActivity extends BaseReplaceToFragmentActivity implements MediaPlayFragment.IMediaPlayerListener, CancelAdapt {

    String playPath;
    String title;
    MediaPlayFragment fragment;
    long position = 0;

    @BindView(R2.id.navBar)
    RelativeLayout grpNavBar;

    public static Intent newIntent(Context context, String playPath, String title, long position) {
        Intent intent = new Intent(context, MediaPlayActivity.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_data", playPath);
        intent.putExtra("extra_data1", position);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // layoutId is set before super.onCreate so that it is already in place while the base
        // class builds the screen.
        layoutId = R.layout.activity_media_player;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState, int layoutResID, int contentLayoutID) {
        // The theme has to be set before any views are inflated, or it has no effect on them; the
        // keep-screen-on flag is added at the same point.
        setTheme(R.style.EasyTheme_NoActionBar_FullScreen);
        //添加常亮标志
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreateActivity(savedInstanceState, layoutResID, contentLayoutID);
    }

    @Override
    protected void initViews() {
        // Binding comes first because grpNavBar is hidden at the end of this method.
        ButterKnife.bind(this);

        playPath = getIntent().getStringExtra("extra_data");
        title = getIntent().getStringExtra("extra_title");
        position = getIntent().getLongExtra("extra_data1", 0);

        super.initViews();

        // The nav bar starts hidden and appears only while the media controller is shown.
        grpNavBar.setVisibility(View.GONE);
    }

    @Override
    protected Fragment getContentFragment() {
        // Caching the instance means repeated calls return the same fragment, which
        // getCurrentPosition then reads.
        if (fragment == null) {
            fragment = MediaPlayFragment.newInstance(playPath, true, position);
        }
        return fragment;
    }

    @Override
    protected String getNavigationTitle() {
        return title;
    }

    @Override
    public void finish() {
        // The position is returned on every finish, whether from the back button or the fragment's
        // screen button.
        Intent intent = new Intent();
        intent.putExtra("extra_data", getCurrentPosition());
        setResult(RESULT_OK, intent);
        super.finish();
    }

    private long getCurrentPosition() {
        // After a recreation the base class keeps the restored fragment and asks for no new one.
        if (fragment == null) fragment = (MediaPlayFragment) getSupportFragmentManager().findFragmentById(contentId);
        if (fragment == null) {
            return 0;
        } else {
            // Negative positions are clamped, e.g. -1 becomes 0, and a missing fragment also gives
            // 0.
            return Math.max(0, fragment.getCurrentPlayPosition());
        }
    }

    @Override
    public void onMediaControllerShow() {
        grpNavBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMediaControllerHide() {
        grpNavBar.setVisibility(View.GONE);
    }
}
