/*
 * Hosts FileUploadListFragment as the upload list screen and routes every back action to it.
 */
package ucux.app.info.fileshare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import ucux.frame.activity.base.BaseReplaceToFragmentActivity;

/**
 * 上传列表
 */

public class FileUploadListActivity extends BaseReplaceToFragmentActivity {
    /**
     * Both factories store the paths under "upload_files", and the second also adds "module_path".
     * getContentFragment passes the whole extras bundle to the fragment, so these keys must match
     * what the fragment reads.
     */
    public static Intent newIntent(Context context, ArrayList<String> uploadFiles) {
        Intent intent = new Intent(context, FileUploadListActivity.class);
        intent.putStringArrayListExtra("upload_files", uploadFiles);
        return intent;
    }

    public static Intent newIntent(Context context, ArrayList<String> uploadFiles, int modulePath) {
        Intent intent = new Intent(context, FileUploadListActivity.class);
        intent.putStringArrayListExtra("upload_files", uploadFiles);
        intent.putExtra("module_path", modulePath);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment getContentFragment() {
        return FileUploadListFragment.newInstance(getIntent().getExtras());
    }

    @Override
    protected String getNavigationTitle() {
        return "上传列表";
    }

    @Override
    public void onBackPressed() {
        // Hardware back goes through the same path as the toolbar back button instead of finishing
        // the activity directly.
        onNavBackClick();
    }

    @Override
    protected void onNavBackClick() {
        // The fragment decides whether to step back or close. If no fragment is attached at
        // contentId, back does nothing, and the cast assumes the content is a
        // FileUploadListFragment.
        Fragment fragment = getSupportFragmentManager().findFragmentById(contentId);
        if (fragment != null) {
            //返回上一步
            FileUploadListFragment uploadListFragment = (FileUploadListFragment) fragment;
            uploadListFragment.onBackPressed();
        }
    }

}
