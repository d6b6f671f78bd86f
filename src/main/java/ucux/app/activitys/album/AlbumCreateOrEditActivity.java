/*
 * Screen that collects a new album's name and description and saves them through AlbumApi. The
 * group id and album type come from the intent that newIntent builds; type 2 gives the video-album
 * title and any other type the photo-album title. Tapping save checks the name, builds an
 * AlbumDisplay and subscribes to the create call, with a loading dialog shown from the
 * subscription's start until a result or error arrives. On success it posts an add event, returns
 * the created album and closes; on error it shows the message and stays open.
 */
package ucux.app.activitys.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import rx.Subscriber;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.common.album.AlbumDisplay;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.AlbumApi;
import ucux.frame.util.AppUtil;

/**
 * Creates an album of the group (or user): a name and an optional description. The created album
 * goes back to the caller as "extra_data" with RESULT_OK, and ALBUM_CHANGED is posted.
 */
public class AlbumCreateOrEditActivity extends BaseActivityWithSkin implements View.OnClickListener {

    long mGid;
    /**
     * Album type sent with the new album; it is 1 when the intent carries none.
     */
    int mAlbumType = 1;
    EditText etName, etDesc;

    public static Intent newIntent(Context context, long gid, int albumType) {
        Intent intent = new Intent(context, AlbumCreateOrEditActivity.class);
        intent.putExtra("extra_data", gid);
        intent.putExtra("extra_data2", albumType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_album_create_or_edit);
            applyThemeColorStatusBar();
            // A missing group id reads as 0.
            mGid = getIntent().getLongExtra("extra_data", 0L);
            mAlbumType = getIntent().getIntExtra("extra_data2", 1);

            // navBack and navTitle come from the ucux.bl resources, navMore from this app's own.
            findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
            ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText(mAlbumType == 2 ? "新建视频相册" : "新建相册");
            TextView navMore = findViewById(R.id.navMore);
            navMore.setText("保存");
            navMore.setOnClickListener(this);
            etName = findViewById(R.id.et_name);
            etDesc = findViewById(R.id.et_desc);
        } catch (Exception e) {
            // A failure anywhere in setup is printed and handed to onActivityLoadError instead of
            // ending the app.
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ucux.bl.R.id.navBack) {
            finish();
        } else if (v.getId() == R.id.navMore) {
            onSaveClick();
        }
    }

    private void onSaveClick() {
        // The name is trimmed, so a name of only spaces is rejected as empty.
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            AppUtil.showExceptionMsg(this, "请输入相册名称");
            return;
        }
        AlbumDisplay album = new AlbumDisplay(mGid, 0L, name, mAlbumType);
        album.setDesc(etDesc.getText().toString().trim());
        // The request is added to the activity's subscriptions and composed with ApiScheduler
        // before subscribing.
        addSubscription(AlbumApi.createAlbumAsync(album)
                .compose(new ApiScheduler<AlbumDisplay>())
                .subscribe(new Subscriber<AlbumDisplay>() {
                    // Created in onStart, so it exists before onError or onNext dismisses it.
                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog = AppUtil.showLoading(AlbumCreateOrEditActivity.this, "正在保存...");
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                        AppUtil.showExceptionMsg(AlbumCreateOrEditActivity.this, e);
                    }

                    @Override
                    public void onNext(AlbumDisplay created) {
                        dialog.dismiss();
                        // Posted before finishing, so screens subscribed to ALBUM_CHANGED hear of
                        // the new album.
                        AlbumEvent.postAlbumChanged(AlbumEvent.TYPE_ADD);
                        Intent data = new Intent();
                        // The caller reads the created album under "extra_data", the same key
                        // newIntent uses for the group id.
                        data.putExtra("extra_data", created);
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }
                }));
    }
}
