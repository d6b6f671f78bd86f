/*
 * Drives two activity results in turn. The chooser answers under request 10, and its Uri goes to
 * FileShareUtil.uploadFile, whose result comes back under request 20 with the uploaded entities.
 * Those entities are then posted to the cabinet with the group and folder ids read from the intent
 * in onCreate. A non-OK result or an empty result at either step ends the screen without a result.
 * The saving dialog is kept in a field so that either subscriber callback can hide it.
 */
package ucux.app.info.fileshare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import java.util.List;

import pritaria.collections.CollectionsKm;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import self.lucio.component.sweetdialog.SweetAlertDialog;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.core.ContentsKt;
import ucux.core.content.CoreIntent;
import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.common.fileshare.Folder;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.AppUtil;
import ucux.frame.util.DialogUtil;

/**
 * Uploads a file into a cabinet folder: the file is picked with the system chooser, put into the object store by
 * the upload list (FileShareUtil.uploadFile), then added to the folder through GroupFileApi. RESULT_OK once the
 * folder holds it; a cancelled pick or upload just closes.
 */
public class FileCabinetUploadActivity extends BaseActivityWithSkin {

    /**
     * Intent keys written by newIntent and read back in onCreate.
     */
    private static final String EXTRA_GID = "extra_gid";
    private static final String EXTRA_FOLDER_ID = "extra_folder_id";
    private static final String EXTRA_FOLDER_NAME = "extra_folder_name";
    /**
     * These two request codes tell the chooser result apart from the upload list result in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE_FILE = 10;
    private static final int REQUEST_CODE_UPLOAD_FILE = 20;

    /**
     * Both ids default to 0 when their extra is missing; a null folder in newIntent leaves
     * mFolderId at 0.
     */
    private long mGid;
    private long mFolderId;
    private SweetAlertDialog mDialog;

    /**
     * The folder may be null. Then only the group id is put, and onCreate reads folder id 0 and
     * shows no folder name after the prefix.
     */
    public static Intent newIntent(Context context, long gid, Folder folder) {
        Intent intent = new Intent(context, FileCabinetUploadActivity.class);
        intent.putExtra(EXTRA_GID, gid);
        if (folder != null) {
            intent.putExtra(EXTRA_FOLDER_ID, folder.getFolderID());
            intent.putExtra(EXTRA_FOLDER_NAME, folder.getName());
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGid = getIntent().getLongExtra(EXTRA_GID, 0L);
        mFolderId = getIntent().getLongExtra(EXTRA_FOLDER_ID, 0L);

        // Tapping the screen opens the chooser again (e.g. after the storage permission was refused once).
        TextView hint = new TextView(this);
        hint.setGravity(Gravity.CENTER);
        String folderName = getIntent().getStringExtra(EXTRA_FOLDER_NAME);
        hint.setText("上传到：" + (folderName == null ? "" : folderName));
        hint.setOnClickListener(v -> chooseFile());
        setContentView(hint);

        // The chooser opens by itself only on a fresh start, so a restored instance does not stack
        // a second chooser. The hint tap still opens one.
        if (savedInstanceState == null)
            chooseFile();
    }

    private void chooseFile() {
        CoreIntent.startChooseFile(this, REQUEST_CODE_CHOOSE_FILE, "*/*");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or a null intent from either screen finishes with no result set, so the caller
        // gets RESULT_CANCELED.
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        if (requestCode == REQUEST_CODE_CHOOSE_FILE) {
            Uri uri = data.getData();
            if (uri == null) {
                finish();
                return;
            }
            // The upload list's answer returns here under request 20 and is handled by the branch
            // below.
            FileShareUtil.uploadFile(this, uri, REQUEST_CODE_UPLOAD_FILE);
        } else if (requestCode == REQUEST_CODE_UPLOAD_FILE) {
            // This key must match the one FileUploadListFragment.finishWithResult writes.
            List<FileEntity> files = data.getParcelableArrayListExtra("success_files");
            if (CollectionsKm.isNullOrEmptyJava(files)) {
                finish();
                return;
            }
            addToFolder(files);
        }
    }

    private void addToFolder(List<FileEntity> files) {
        // The dialog is stored so that both onError and onNext can close it.
        mDialog = AppUtil.showLoading(this, "正在保存...");
        // The group id is sent as the pid parameter. The request runs on the io scheduler and its
        // callbacks run on the main thread.
        addSubscription(GroupFileApi.addGroupFilesAsync(mGid, mFolderId, files)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        // After a failure the screen stays open on the hint, so a tap starts again
                        // from the chooser. The already uploaded files are not posted again here.
                        DialogUtil.hideDialog(mDialog);
                        AppUtil.showExceptionMsg(FileCabinetUploadActivity.this, ContentsKt.getFriendlyMessage(e));
                    }

                    @Override
                    public void onNext(Object o) {
                        DialogUtil.hideDialog(mDialog);
                        // RESULT_OK is set without a data intent, so the caller only learns that
                        // the folder changed.
                        setResult(RESULT_OK);
                        finish();
                    }
                }));
    }
}
