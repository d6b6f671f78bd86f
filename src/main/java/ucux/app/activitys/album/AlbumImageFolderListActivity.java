/*
 * Lists device image folders for picking album photos. If read-storage permission is already
 * granted, it opens the first folder's image grid straight away. That child grid reports how it
 * closed through extra_type. Cancel (2) closes this screen as well, and confirm (0) closes it with
 * RESULT_OK for the caller.
 */
package ucux.app.activitys.album;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import ucux.app.R;
import ucux.app.pbcoms.imageprovider.ImageFolderListFragment;
import ucux.app.pbcoms.imageprovider.ImageItem;
import ucux.core.app.permission.CorePerm;
import ucux.frame.util.AppUtil;

/**
 * 圈相册照片文件夹列表
 */
public class AlbumImageFolderListActivity extends AlbumImageFolderActivity implements View.OnClickListener {

    static final int REQUEST_CODE_TO_FOLDER_DETAIL = 100;
    TextView navMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Assigned before super.onCreate, so the value is in place when the base onCreate
            // runs.
            layoutId = R.layout.activity_replace_to_fragment2;
            super.onCreate(savedInstanceState);
            applyThemeColorStatusBar();
            // The back button is hidden. The "cancel" label on navMore is the way out of this
            // screen.
            navBack.setVisibility(View.GONE);

            navMore = (TextView) findViewById(R.id.navMore);
            navMore.setText("取消");
            navMore.setOnClickListener(this);
            if(CorePerm.isPermissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)){
                // Folder 0 is opened at once, so the grid of the first folder appears on top of
                // this list.
                onFolderClick(0);
            }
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
    protected Fragment getContentFragment() {
        return ImageFolderListFragment.newInstance();
    }

    @Override
    protected String getNavigationTitle() {
        return "选择相册";
    }

    @Override
    public List<ImageItem> getImageItemsByFolderPosition(int position) {
        return null;
    }

    @Override
    public void onFolderClick(int folderPosition) {
        Bundle extra = new Bundle();
        extra.putInt("extra_data", folderPosition);
        // The request code lets onActivityResult recognize results coming back from the folder
        // grid.
        startActivity(AlbumImageItemGridActivity.class, extra, REQUEST_CODE_TO_FOLDER_DETAIL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TO_FOLDER_DETAIL && resultCode == RESULT_OK) {
            try {
                // A missing extra reads as 0 and is treated like confirm. A null intent throws,
                // and the catch below absorbs it.
                int type = data.getIntExtra("extra_type", 0);
                //点取消时直接完成此界面
                if (type==2) {
                    finish();
                } else if (type==0) {
                    // The result is set without a data intent.
                    setResult(RESULT_OK);
                    //选择完图片后直接完成此界面
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // navMore is the only view registered with this listener.
        finish();
    }
}
