/*
 * Shows the images of one folder, chosen by the position in extra_data, from the shared
 * AlbumImageProviderHelper session. It offers preview and confirm buttons whose state follows the
 * selection count. It registers for album events in onCreate and unregisters in onDestroy, and
 * receives count changes under the ALBUM_ITEM_COUNT_CHANGE tag. It closes with RESULT_OK and
 * extra_type 0 on confirm or 2 on cancel, the two values the folder list checks.
 */
package ucux.app.activitys.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import org.simple.eventbus.Subscriber;

import ucux.app.R;
import ucux.app.pbcoms.PbComUtil;
import ucux.app.pbcoms.imageprovider.ImageFolder;
import ucux.app.pbcoms.imageprovider.ImageItem;
import ucux.app.pbcoms.imageprovider.ImageItemGridFragment;
import ucux.frame.util.AppUtil;

/**
 * 圈相册照片浏览界面
 */
public class AlbumImageItemGridActivity extends AlbumImageFolderActivity implements View.OnClickListener {

    /**
     * Result codes read by the folder list: 0 finishes it with RESULT_OK, and 2 just finishes it.
     */
    static final int CLOSE_BY_OK_BUTTON = 0;
    static final int CLOSE_BY_CANCEL_BUTTON = 2;

    ImageFolder mImageFolder;
    TextView navMore;
    Button btnOk;
    TextView tvYL;
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutId = R.layout.activity_album_image_item_grid;
        super.onCreate(savedInstanceState);
        applyThemeColorStatusBar();
        navBack.setText("相册");

        navMore = (TextView) findViewById(R.id.navMore);
        navMore.setText("取消");
        navMore.setOnClickListener(this);
        // Matched by unregisterAlbumEvent in onDestroy.
        registerAlbumEvent();
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    protected void onDestroy() {
        try{
            unregisterAlbumEvent();
            super.onDestroy();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        position = intent.getIntExtra("extra_data", 0);
        // Needs a session opened earlier through newSession, because instance() returns null
        // otherwise. The position must also be within the folder list.
        mImageFolder = AlbumImageProviderHelper.instance().getImageFolders(this).get(position);

        tvYL = findViewById(R.id.tv_yl);
        btnOk = findViewById(R.id.btn_ok);
        tvYL.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        // The buttons are set from the current selection before any change event arrives.
        // mImageFolder and position are filled above because getNavigationTitle and
        // getContentFragment read them.
        onAlbumChoiceCountChanged(getChoiceItems().size());
        super.initViews();
    }

    @Override
    protected String getNavigationTitle() {
        return mImageFolder.Name;
    }

    @Override
    protected Fragment getContentFragment() {
        return ImageItemGridFragment.Companion.newInstance(position);
    }

    @Override
    public List<ImageItem> getImageItemsByFolderPosition(int position) {
        // The argument is ignored; the items always come from the folder chosen in initViews.
        return mImageFolder.getImageItems();
    }
    @Subscriber(tag = "ALBUM_ITEM_COUNT_CHANGE")
    public void onAlbumChoiceCountChanged(int albumCount){
        if(albumCount>0){
            tvYL.setEnabled(true);
            btnOk.setEnabled(true);
            btnOk.setText(String.format("确定(%d)", albumCount));
        }else{
            tvYL.setEnabled(false);
            btnOk.setEnabled(false);
            btnOk.setText("确定");
        }
    }

    @Override
    public void onFolderClick(int position) {
        // Choosing a folder just closes this grid.
        finish();
    }

    @Override
    public void onClick(View v) {
        try{
            if (v.getId() == R.id.navMore) {
                Intent data = new Intent();
                data.putExtra("extra_type", CLOSE_BY_CANCEL_BUTTON);
                setResult(RESULT_OK, data);
                finish();
            } else if (v.getId() == R.id.tv_yl) {
               onYLClick();
           } else if (v.getId() == R.id.btn_ok) {
               onOkClick();
           }
        }catch (Exception e){
            e.printStackTrace();
            AppUtil.showExceptionMsg(this,e);
        }
    }

    private void onOkClick() {
        Intent data = new Intent();
        data.putExtra("extra_type", CLOSE_BY_OK_BUTTON);
        setResult(RESULT_OK, data);
        finish();
    }

    private void onYLClick() {
        // Opens the photo preview at index 0 over the currently selected items.
        PbComUtil.runAlbumPhotoScan(this, 0, getChoiceItems());
    }
}
