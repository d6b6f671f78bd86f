/*
 * Full-screen, zoomable viewer for a single image that can also save the picture to storage.
 * onCreate chooses the source: an existing local file from the "uri" extra, taken from the memory
 * cache or decoded in the background; otherwise a download of "remotepath" with a progress dialog;
 * otherwise a placeholder. The bitmap field is shared by the cache path, the download callback,
 * setBitmap and the save action, and saving works only once it is non-null. Any tap closes the
 * screen, and back reports RESULT_OK only after a successful download.
 */
package ucux.app.activitys;

import quateria.core.media.AMMedia;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.hyphenate.cloud.EMCloudOperationCallback;
import com.hyphenate.cloud.EMHttpClient;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.ImageUtils;
import com.hyphenate.util.PathUtil;

import halo.android.content.PigStorage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import ms.view.alert.ActionSheet;

import ucux.app.hxchat.HXPhotoView;
import ucux.app.hxchat.ImageCache;
import ucux.app.hxchat.LoadLocalBigImgTask;
import ucux.app.hxchat.PhotoViewAttacher;
import ucux.app.utils.AppUtil;
import ucux.core.util.BitmapUtilKt;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.lib.configs.UiConfig;

/**
 * 显示一张图片 可放大缩小
 */
public class ShowBigImage extends BaseActivityWithSkin implements View.OnClickListener, ActionSheet.ActionSheetListener {

    private static final String TAG = "ShowBigImage";
    private HXPhotoView image;
    private ProgressDialog pd;
    private String localFilePath;
    private Bitmap bitmap;
    /**
     * Set only after a downloaded file decodes successfully; onBackPressed uses it to choose the
     * result code.
     */
    private boolean isDownloaded;
    private ProgressBar loadLocalPb;
    /**
     * Replaced in onCreate by the "default_image" extra, or UiConfig.imagePlaceHolder when that
     * extra is absent.
     */
    private int default_res = ucux.app.R.drawable.ph_img_loading;
    private ImageButton more_btn;
    /**
     * True when "initType" is set and "direct" is not; in that case the memory cache is neither
     * read nor written.
     */
    private boolean isSubSelf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(ucux.app.R.layout.activity_show_big_image);
        super.onCreate(savedInstanceState);
        try {
            image = (HXPhotoView) findViewById(easy.R.id.image);
            more_btn = (ImageButton) findViewById(ucux.app.R.id.more_btn);
            more_btn.setOnClickListener(this);
            loadLocalPb = (ProgressBar) findViewById(ucux.app.R.id.pb_load_local);
            default_res = getIntent().getIntExtra("default_image", UiConfig.imagePlaceHolder);
            Uri uri = getIntent().getParcelableExtra("uri");
            boolean direct = getIntent().getBooleanExtra("direct", false);
            boolean initType=getIntent().getBooleanExtra("initType",false);

            if (!direct && initType) {
                isSubSelf=true;
            }
            // If the intent carries no extras this call throws into the outer catch, and nothing
            // after it runs, including the tap listeners.
            String remotePath = getIntent().getExtras().getString("remotepath");
            String secret = getIntent().getExtras().getString("secret");
            EMLog.d(TAG, "show big image uri:"  + uri + " remotepath:" + remotePath);

            // The local branch is taken only when the uri is present and its file exists on disk;
            // otherwise control falls through to the remote path.
            if (uri != null && new File(uri.getPath()).exists()) {
                EMLog.d(TAG, "showbigimage file exists. directly show it");
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);

                bitmap = ImageCache.getInstance().get(uri.getPath());
                // A cached bitmap is shown immediately only when isSubSelf is false; otherwise the
                // file is decoded off the main thread within 640x960 bounds, with loadLocalPb as
                // its progress indicator.
                if (bitmap != null&&!isSubSelf) {
                    image.setImageBitmap(bitmap);
                } else {
                    LoadLocalBigImgTask task = new LoadLocalBigImgTask(ShowBigImage.this, uri.getPath(), image, loadLocalPb,
                            640, 960);
                    // Above API 10 the task runs on the thread pool so it runs alongside other
                    // AsyncTasks rather than waiting in the serial default queue.
                    if (Build.VERSION.SDK_INT > 10) task.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    else
                        task.execute();
                }
            }
            else if (remotePath != null) {
                EMLog.d(TAG, "download remote image");
                //download the image
                Map<String, String> maps = new HashMap<String, String>();
                // The secret is sent as the "share-secret" header only when it is non-empty;
                // otherwise no headers are sent.
                if (!TextUtils.isEmpty(secret))
                    maps.put("share-secret", secret);

                downloadImage(remotePath, maps);
            } else {
                image.setImageResource(default_res);
            }

            // Taps on the photo and taps on the surrounding view both close the screen.
            image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }
            });
            image.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Keeps only the text after the last slash as the file name inside the image directory, so
     * "files/abc123" maps to imageDir + "/abc123". A name without a slash is used whole, and any
     * query text after the last slash stays in the name.
     */
    public String getLocalFilePath(String remoteUrl) {
        String localPath;
        if (remoteUrl.contains("/")) {
            localPath = PathUtil.getInstance().getImagePath().getAbsolutePath() + "/" + remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1);
        } else {
            localPath = PathUtil.getInstance().getImagePath().getAbsolutePath() + "/" + remoteUrl;
        }
        return localPath;
    }

    /**
     * download image
     *
     * @param remoteFilePath
     */
    private void downloadImage(final String remoteFilePath, Map<String, String> headers) {
        String downloadingMsg = getResources().getString(ucux.app.R.string.Download_the_pictures);
        pd = new ProgressDialog(ShowBigImage.this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(downloadingMsg);
        pd.show();
        localFilePath = getLocalFilePath(remoteFilePath);

        final EMCloudOperationCallback callback = new EMCloudOperationCallback() {

            @Override
            public void onSuccess(String data) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DisplayMetrics metrics = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(metrics);
                            int screenWidth = metrics.widthPixels;
                            int screenHeight = metrics.heightPixels;
                            // Decoded to fit the screen size; if decoding returns null the
                            // placeholder is shown and isDownloaded stays false.
                            bitmap = ImageUtils.decodeScaleImage(localFilePath, screenWidth, screenHeight);
                            if (bitmap == null) {
                                image.setImageResource(default_res);
                            } else {
                                image.setImageBitmap(bitmap);
                                if(!isSubSelf){
                                    // Cached under the local file path, the same key the local
                                    // branch of onCreate looks up by uri path.
                                    ImageCache.getInstance().put(localFilePath, bitmap);
                                }
                                isDownloaded = true;
                            }
                            if (pd != null) {
                                pd.dismiss();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

            }

            @Override
            public void onError(String error) {
                EMLog.e(TAG, "offline file transfer error:" + error);
                // Removes any partially written file so no broken image is left at localFilePath.
                File file = new File(localFilePath);
                if (file.exists() && file.isFile())
                    file.delete();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        image.setImageResource(default_res);
                    }
                });

            }

            @Override
            public void onProgress(final int progress) {
                EMLog.d(TAG, "Progress: " + progress);
                // The message becomes the prefix followed by the percentage, for example prefix +
                // "42%".
                final String progressPrefix = getResources().getString(ucux.app.R.string.Download_the_pictures_new);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.setMessage(progressPrefix + progress + "%");
                    }
                });

            }
        };

        EMHttpClient.getInstance().downloadFile(remoteFilePath, localFilePath, headers, callback);

    }

    @Override
    public void onBackPressed() {
        // Without a completed download the result is left unset before finishing.
        if (isDownloaded) {
            setResult(RESULT_OK);
        }
        finish();

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == ucux.app.R.id.more_btn) {
            // The theme is applied before the sheet is built so that the sheet picks up this
            // style.
            setTheme(ucux.app.R.style.ActionSheetStyleiOS7);
            ActionSheet.createBuilder(this, getSupportFragmentManager()).
                    setCancelButtonTitle("取消").
                    setOtherButtonTitles("保存图片到本地").
                    setCancelableOnTouchOutside(true).
                    setListener(this).show();
        }
    }

    /**
     * Fills the field only when it is empty, so a bitmap already taken from the cache or a
     * download is never replaced.
     */
    public void setBitmap(Bitmap bitmap) {
        if (this.bitmap == null) this.bitmap = bitmap;
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        try {
            if (bitmap != null) {
                File file = PigStorage.createTempImageFile();
                String fileName = file.getAbsolutePath();
                if (BitmapUtilKt.saveToFile(bitmap, fileName)) {
                    AMMedia.mediaScannerScanFile(this.mActivity, fileName);
                    AppUtil.showTostMsg(this, String.format("图片已保存在%s路径下", fileName));
                }
            } else {
                AppUtil.showTostMsg(this, "图片还未下载完成，无法保存.");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Nothing is needed on dismiss.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }
}
