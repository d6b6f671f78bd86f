/*
 * Lets the user pick a target album by hosting an AlbumListFragment for the group and type taken
 * from the intent. A tapped album is returned to the caller as a RESULT_OK extra, and the activity
 * then closes. The navigation button opens album creation, and a newly created album is returned
 * the same way as a tapped one.
 */
package ucux.app.activitys.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ucux.app.R;
import ucux.entity.common.album.AlbumDisplay;
import ucux.frame.activity.base.BaseReplaceToFragmentActivity;
import ucux.frame.util.AppUtil;

public class AlbumListToChoiceActivity extends BaseReplaceToFragmentActivity implements AlbumListFragment.IAlbumListListener, View.OnClickListener {

    /**
     * Identifies the result of the album creation screen in onActivityResult.
     */
    private static final int REQUEST_CODE_CREATE_ALBUM                  = 100;

    long mGid;
    int mAlbumType = 1;
    TextView navMore;

    /**
     * These extra keys match the ones read in onCreate.
     */
    public static Intent newIntent(Context context, long gid, int albumType) {

        Intent intent = new Intent(context, AlbumListToChoiceActivity.class);
        intent.putExtra("extra_data", gid);
        intent.putExtra("extra_data2", albumType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            // The layout and fields are set before super.onCreate runs; any exception during setup
            // is only printed.
            layoutId = R.layout.activity_replace_to_fragment2;

            mGid = getIntent().getLongExtra("extra_data", 0);
            // The album type falls back to 1 when the extra is missing.
            mAlbumType = getIntent().getIntExtra("extra_data2", 1);

            super.onCreate(savedInstanceState);

            applyThemeColorStatusBar();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSkinChanged() {

        // Reapplies the status bar colour whenever the skin changes.
        applyThemeColorStatusBar();
    }

    @Override
    protected void initViews() {

        navMore = (TextView) findViewById(R.id.navMore);
        // The label means "New", and tapping it opens album creation.
        navMore.setText("新建");
        navMore.setOnClickListener(this);

        super.initViews();
    }

    @Override
    protected Fragment getContentFragment() {

        return AlbumListFragment.newInstance(mGid, mAlbumType);
    }

    @Override
    public void onAlbumItemClick(AlbumDisplay item) {

        Intent intent = new Intent();
        // The chosen album goes back under the same key the creation screen uses for its own
        // result.
        intent.putExtra("extra_data", item);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {

        try {

            if (v.getId() == R.id.navMore) {
                startActivityForResult(AlbumCreateOrEditActivity.newIntent(AlbumListToChoiceActivity.this,
                        mGid, mAlbumType), REQUEST_CODE_CREATE_ALBUM);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or unsuccessful results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_CREATE_ALBUM) {
            try {
                // A new album is passed on as if it had been tapped, so the caller receives it
                // directly; a null intent or a wrong extra type is caught and shown as a message.
                AlbumDisplay albumDisplay = (AlbumDisplay) data.getSerializableExtra("extra_data");
                onAlbumItemClick(albumDisplay);
            } catch (Exception e) {
                e.printStackTrace();
                AppUtil.showExceptionMsg(this, e);
            }
        }
    }

    @Override
    protected String getNavigationTitle() {
        // The title reads "Upload to".
        return "上传到";
    }
}
