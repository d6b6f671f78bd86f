/*
 * Builds a FileEntity per argument path and hands the list to FileUploadAdapter, which calls
 * onStartUpload for each row. onStartUpload gets the scene's processor off the main thread, then
 * starts an asynchronous put whose task goes into mTasks under the local path. Progress and
 * completion come on the client's threads and are posted through mHandler, so mTasks,
 * mSuccessFiles and the adapter are touched only on the main thread. A path still present in
 * mTasks means its put is live. onStopUpload, cancelAll and the callbacks all remove the entry,
 * and that is how a user stop is told apart from a failure.
 */
package ucux.app.info.fileshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import andme.core.support.ui.ToastAM;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import ucux.core.ui.base.BaseFragment;
import ucux.entity.common.fileshare.FileEntity;
import ucux.mdl.common.alioss.AliOssUtil;
import ucux.mdl.common.alioss.processor.AliOssFactory;
import ucux.mdl.common.alioss.processor.AliOssProcessor;

/**
 * The upload list: puts each file handed in under "upload_files" into the object store of the screen's module
 * ("module_path", FileShareUtil.MODULE_VIDEO for videos), one task per file with its progress. Once every file
 * is up, or on back with some up, the screen closes with them under "success_files".
 */
public class FileUploadListFragment extends BaseFragment implements FileUploadAdapter.OnUploadClickListener {

    /**
     * Argument keys: the list of local paths to upload, and the module as an int.
     */
    private static final String EXTRA_UPLOAD_FILES = "upload_files";
    private static final String EXTRA_MODULE_PATH = "module_path";
    /** The module (object-store scene) of group files. */
    private static final int MODULE_FILE = 0;

    /**
     * Bound to the main looper, so object-store callbacks can update rows and shared state on the
     * UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, OSSAsyncTask<PutObjectResult>> mTasks = new HashMap<>();
    /**
     * Entities whose put finished, in the order they finished; this is the Parcelable list
     * returned to the caller.
     */
    private final ArrayList<FileEntity> mSuccessFiles = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private FileUploadAdapter mAdapter;
    /**
     * Read from the arguments. It sets each entity's scene, picks the processor, and chooses the
     * object key prefix.
     */
    private int mModule = MODULE_FILE;

    public static FileUploadListFragment newInstance(Bundle args) {
        FileUploadListFragment fragment = new FileUploadListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return recyclerView;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) view;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new FileUploadAdapter();
        mAdapter.setOnUploadClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        Bundle args = getArguments();
        List<FileEntity> files = new ArrayList<>();
        if (args != null) {
            mModule = args.getInt(EXTRA_MODULE_PATH, MODULE_FILE);
            ArrayList<String> paths = args.getStringArrayList(EXTRA_UPLOAD_FILES);
            if (paths != null) {
                for (String path : paths) {
                    File file = new File(path);
                    // The local path is the entity's key: mTasks, setProgress and setUploadFail
                    // all look rows up by localUrl. A missing file gets size 0 from File.length.
                    FileEntity entity = new FileEntity(null, path);
                    entity.name = file.getName();
                    entity.size = file.length();
                    entity.extension = AliOssUtil.getFileExtension(file.getName());
                    entity.scene = mModule;
                    files.add(entity);
                }
            }
        }
        mAdapter.refreshList(files, true);
        // The rows start once they are laid out: the adapter starts only rows that have a holder.
        mRecyclerView.post(() -> mAdapter.startUploadAllFiles(mRecyclerView));
    }

    @Override
    public void onStartUpload(FileEntity fileEntity) {
        // The scene's client may first ask the server for its settings: got off the main thread.
        addSubscription(Observable.fromCallable(() -> AliOssFactory.getAliOssProcessor(mModule))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(processor -> upload(processor, fileEntity), e -> uploadFailed(fileEntity)));
    }

    private void upload(AliOssProcessor processor, FileEntity fileEntity) {
        final String path = fileEntity.localUrl;
        // Any module other than MODULE_FILE gets the video/ prefix. For example, "a.pdf" in the
        // file module becomes file/<current millis>/a.pdf, so the same name uploaded again gets a
        // different key.
        final String objectKey = (mModule == MODULE_FILE ? "file/" : "video/") + System.currentTimeMillis() + "/" + fileEntity.name;
        PutObjectRequest request = new PutObjectRequest(processor.getBucketName(), objectKey, path);
        request.setProgressCallback((r, current, total) -> {
            // Progress is scaled to 0..99 so that only onUploaded shows 100. For example, 512 of
            // 1024 bytes gives 49 and the full size gives 99; an unknown total shows 0. The
            // multiplication is done on long values.
            int progress = total > 0 ? (int) (current * 99 / total) : 0;
            mHandler.post(() -> mAdapter.setProgress(mRecyclerView, path, progress));
        });
        // The task is stored so that onStopUpload and cancelAll can cancel it by path.
        mTasks.put(path, processor.getOssClient().asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest r, PutObjectResult result) {
                // The public URL is built on the callback thread, and only the result is posted to
                // the main thread.
                String url = processor.getOssClient().presignPublicObjectURL(processor.getBucketName(), objectKey);
                mHandler.post(() -> onUploaded(fileEntity, url));
            }

            @Override
            public void onFailure(PutObjectRequest r, ClientException clientException, ServiceException serviceException) {
                mHandler.post(() -> {
                    // The entry is already gone when onStopUpload or cancelAll removed it, so only
                    // a task that is still registered counts as failed.
                    if (mTasks.remove(path) != null) // else stopped by the user
                        uploadFailed(fileEntity);
                });
            }
        }));
    }

    private void uploadFailed(FileEntity fileEntity) {
        mAdapter.setUploadFail(fileEntity.localUrl);
        // The toast needs a context, so a detached fragment only marks the row as failed.
        if (getContext() != null)
            ToastAM.toast(getContext(), "上传失败：" + fileEntity.name);
    }

    @Override
    public void onStopUpload(FileEntity fileEntity) {
        // The entry is removed before cancelling, so the failure callback that follows finds
        // nothing and shows no error.
        OSSAsyncTask<PutObjectResult> task = mTasks.remove(fileEntity.localUrl);
        if (task != null)
            task.cancel();
    }

    private void onUploaded(FileEntity fileEntity, String remoteUrl) {
        mTasks.remove(fileEntity.localUrl);
        fileEntity.remoteUrl = remoteUrl;
        // Only a finished put shows 100.
        mAdapter.setProgress(mRecyclerView, fileEntity.localUrl, 100);
        // The entity is listed at most once.
        if (!mSuccessFiles.contains(fileEntity))
            mSuccessFiles.add(fileEntity);
        // The screen closes when the success count reaches the adapter's row count. With three
        // rows, the third success closes it; a failed row keeps it open until back is pressed.
        if (mSuccessFiles.size() == mAdapter.getData().size())
            finishWithResult();
    }

    /** Back stops the running uploads; the files already up go back to the caller. */
    public void onBackPressed() {
        cancelAll();
        // With nothing uploaded, the activity finishes without setting a result, so the caller
        // gets RESULT_CANCELED.
        if (mSuccessFiles.isEmpty()) {
            Activity activity = getActivity();
            if (activity != null)
                activity.finish();
        } else {
            finishWithResult();
        }
    }

    private void finishWithResult() {
        Activity activity = getActivity();
        // A detached fragment cannot set a result, so nothing happens.
        if (activity == null)
            return;
        Intent data = new Intent();
        // FileCabinetUploadActivity reads this key.
        data.putParcelableArrayListExtra("success_files", mSuccessFiles);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    private void cancelAll() {
        for (OSSAsyncTask<PutObjectResult> task : mTasks.values())
            task.cancel();
        // After clearing, late failure callbacks find no entry and are ignored.
        mTasks.clear();
    }

    @Override
    public void onDestroy() {
        // Running puts are cancelled when the fragment is destroyed, whatever the reason.
        cancelAll();
        super.onDestroy();
    }
}
