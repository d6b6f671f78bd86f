/*
 * Records a video with the camera and microphone, plays it back for review and returns it to the
 * caller, either as local file details or after an upload step. onCreate reads the maximum
 * duration and upload flag from a URI query or from intent extras, then requests CAMERA and
 * RECORD_AUDIO. The recorder helper is created only in onResume, once both permissions are
 * granted. The ProgressView drives recording: its start, cancel and end callbacks call
 * startRecord, stopRecord and checkStatus. checkStatus either discards a clip shorter than
 * RECORD_TIME_MIN or plays it back and shows confirm and cancel buttons. sendVideo then returns
 * result extras directly, or starts an upload whose result onActivityResult turns into the same
 * extras plus the remote URL.
 */
package ucux.app.activitys;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import easy.utils.ListUtil;

import halo.android.content.PigStorage;
import halo.android.permission.request.PermissionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import self.lucio.component.ui.widgets.CenterLayout;

import ucux.app.R;
import ucux.app.hxchat.MediaUtil;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.app.views.widgets.ProgressView;
import ucux.core.app.permission.CorePerm;
import ucux.entity.common.fileshare.FileEntity;

public class RecorderVideoActivity extends FragmentActivity implements RecorderVideoHelper.OnErrorListener, View.OnClickListener
        , RecorderVideoHelper.OnPreparedListener {
    /**
     * Durations are in milliseconds: 30000 ms is the default upper bound, and clips under
     * RECORD_TIME_MIN (1000 ms) are not kept.
     */
    private static final int RECORD_TIME_MAX = 1000 * 30;
    public static final int RECORD_TIME_MIN = 1000;
    private static final String TAG = "MediaRecorderActivity";
    private SurfaceView mSurfaceView;
    private TextView mRecordGestureHint;
    private CenterLayout mCenterLayout;
    private CheckBox mRecordLed;
    private CheckBox mCameraSwitch;
    private ProgressView mProgressView;
    private ImageButton mRecordCancel, mRecordConfirm;

    private RecorderVideoHelper mRecorderHelper;
    private static final String EXTRA_UPLOAD_OSS = "upload_oss";
    private static final String EXTRA_MAX_DURATION = "max_duration";
    public static final String RESULT_VIDEO_PATH = "result_video_path";
    public static final String RESULT_VIDEO_THUMBNAIL_PATH = "result_video_thumbnail_path";
    public static final String RESULT_VIDEO_WIDTH = "result_video_width";
    public static final String RESULT_VIDEO_HEIGHT = "result_video_height";
    public static final String RESULT_VIDEO_DURATION = "result_video_duration";
    public static final String RESULT_VIDEO_OSS_URL = "result_video_oss_url";
    //上传视频结果
    private static final int REQUEST_UPLOAD_VIDEO = 100;

    //录像最大时长
    private int mMaxDuration = RECORD_TIME_MAX;

    public static Intent newIntent(Context context) {
        return new Intent(context, RecorderVideoActivity.class);
    }

    /**
     * 是否上传OSS
     */
    private boolean mShouldUploadOss = false;

    /**
     * maxDuration uses the same unit as RECORD_TIME_MAX and is later handed to
     * ProgressView.setMaxDuration.
     */
    public static Intent newIntent(Context context, int maxDuration, boolean uploadOss) {
        Intent it = new Intent(context, RecorderVideoActivity.class);
        it.putExtra(EXTRA_MAX_DURATION, maxDuration);
        it.putExtra(EXTRA_UPLOAD_OSS, uploadOss);
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen(getWindow());
        setContentView(R.layout.activity_video_recorder);
        // A launch by URI turns upload on whenever a non-empty maxduration query parameter is
        // present; for example, ?maxduration=15000 sets 15000 and uploads. Without that parameter,
        // upload stays off and the 30 s default holds. A non-numeric value makes parseInt throw,
        // and the catch restores both defaults.
        Uri uri = getIntent().getData();
        try {
            //可以通过url来调用
            if (uri != null) {
                String maxDurationStr = uri.getQueryParameter("maxduration");
                if (!TextUtils.isEmpty(maxDurationStr)) {
                    mShouldUploadOss = true;
                    mMaxDuration = Integer.parseInt(maxDurationStr);
                }
            } else {
                mShouldUploadOss = getIntent().getBooleanExtra(EXTRA_UPLOAD_OSS, false);
                mMaxDuration = getIntent().getIntExtra(EXTRA_MAX_DURATION, RECORD_TIME_MAX);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mShouldUploadOss = false;
            mMaxDuration = RECORD_TIME_MAX;
        }

        // initViews runs only after both permissions are granted, and denial finishes the
        // activity. mRecorderHelper stays null until an onResume finds both permissions granted.
        CorePerm.createPermissionRequestForFunc("无法使用照相机或麦克风。", new PermissionListener() {
            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                finish();
            }

            @Override
            public void onPermissionGrand(List<String> grantedPermission) {
                initViews();
            }
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).request(this);
    }


    private void initViews() {
        mRecordGestureHint = (TextView) findViewById(R.id.record_gesture_hint);
        mSurfaceView = (SurfaceView) findViewById(R.id.surface_view);
        mCenterLayout = (CenterLayout) findViewById(R.id.center_layout);
        mCameraSwitch = (CheckBox) findViewById(R.id.record_camera_switcher);
        mProgressView = (ProgressView) findViewById(R.id.record_progress);
        mRecordLed = (CheckBox) findViewById(R.id.record_camera_led);
        mRecordCancel = (ImageButton) findViewById(R.id.record_cancel);
        mRecordConfirm = (ImageButton) findViewById(R.id.record_ok);
        mRecordCancel.setOnClickListener(this);
        mRecordConfirm.setOnClickListener(this);
        findViewById(R.id.title_back).setOnClickListener(this);
        // The switch is wired only when at least two cameras are reported, and the LED only when
        // the flash feature exists; otherwise each control is disabled.
        if (Camera.getNumberOfCameras() >= 2) {
            mCameraSwitch.setOnClickListener(this);
        } else {
            mCameraSwitch.setEnabled(false);
        }
        if (isSupportCameraLedFlash(getPackageManager())) {
            mRecordLed.setOnClickListener(this);
        } else {
            mRecordLed.setEnabled(false);
        }

        // The gesture hint hides itself after 5000 ms.
        mRecordGestureHint.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecordGestureHint.setVisibility(View.INVISIBLE);
            }
        }, 5000);
    }

    /**
     * 是否支持闪光灯
     */
    private boolean isSupportCameraLedFlash(PackageManager pm) {
        // Scans every system feature for FEATURE_CAMERA_FLASH. A null array or null entries count
        // as no flash.
        FeatureInfo[] features = pm.getSystemAvailableFeatures();
        if (features != null) {
            for (FeatureInfo f : features) {
                if (f != null && PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) {//判断设备是否支持闪光灯
                    return true;
                }
            }
        }
        return false;
    }

    private void initMediaRecorder() {
        // Listeners and the surface are set before prepare is called, so any callback raised
        // during preparation already has its targets.
        mRecorderHelper = new RecorderVideoHelper();
        mRecorderHelper.setOnErrorListener(this);
        mRecorderHelper.setOnPreparedListener(this);
        mRecorderHelper.setSurfaceView(mSurfaceView);
        mRecorderHelper.prepare();

        mProgressView.setMaxDuration(mMaxDuration);
        mProgressView.setOnProgressListener(new ProgressView.OnProgressListener() {

            @Override
            public void onProgressStart() {
                Log.d(TAG, "onProgressStart");
                startRecord();
            }

            // Cancel stops recording, deletes the partial clip and re-prepares the camera for a
            // new take.
            @Override
            public void onProgressCancel() {
                Log.d(TAG, "onProgressCancel");
                stopRecord();
                mRecorderHelper.deleteVideoObject();
                mRecorderHelper.prepare();
            }

            @Override
            public void onProgressEnd(float maxProgress, long duration) {
                Log.d(TAG, "onProgressEnd:" + duration);
                stopRecord();
                checkStatus();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The first resume with both permissions builds the helper. On later resumes, the
            // existing helper replays the recorded clip (onPause released the player); if no clip
            // exists, it clears the LED checkbox and re-prepares the camera.
            if (mRecorderHelper == null && CorePerm.isPermissionGranted(this, Manifest.permission.CAMERA) &&
                    CorePerm.isPermissionGranted(this, Manifest.permission.RECORD_AUDIO)) {
                initMediaRecorder();
            } else {
                if (mRecorderHelper != null) {
                    if (mRecorderHelper.isVideoExists()) {
                        mRecorderHelper.playVideo();
                    } else {
                        mRecordLed.setChecked(false);
                        mRecorderHelper.prepare();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any recording in progress and releases playback while paused. stopRecord itself
        // tolerates a null helper.
        try {
            stopRecord();
            if (mRecorderHelper != null) {
                mRecorderHelper.releasePlayer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startRecord() {
        // The current time in milliseconds names a new directory under the video cache and is also
        // passed as the tag, so each take gets its own location.
        String tag = String.valueOf(System.currentTimeMillis());
        File file = new File(PigStorage.getVideoCacheDirectory().getAbsolutePath(), tag);
        mRecorderHelper.setOutputDirectory(file.getAbsolutePath(), tag);
        mRecorderHelper.startRecord();
        // Camera switch and LED are hidden while recording; onRecordPrepared shows them again.
        mCameraSwitch.setVisibility(View.GONE);
        mRecordLed.setVisibility(View.GONE);
        mRecordGestureHint.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Confirmation is asked only when the clip is longer than RECORD_TIME_MIN; a shorter or
        // empty one just leaves. The negative button deletes the clip and finishes, while the
        // positive one only closes the dialog. The dialog has its own window, so it is made full
        // screen too.
        if (mRecorderHelper.getVideoDuration() > RECORD_TIME_MIN) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("是否放弃这段视频？")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mRecorderHelper.deleteVideoObject();
                            finish();
                        }
                    })
                    .setPositiveButton("取消", null)
                    .setCancelable(false).show();
            setFullScreen(dialog.getWindow());
        } else {
            super.onBackPressed();
        }
    }

    private void stopRecord() {
        if (mRecorderHelper != null) {
            mRecorderHelper.stopRecord();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_ok://发送
                sendVideo();
                break;
            case R.id.record_camera_switcher:
                // An active flash is toggled off and its checkbox cleared before switching. After
                // the switch, the LED is disabled when the front camera is in use.
                if (mRecordLed.isChecked()) {
                    mRecorderHelper.toggleFlashMode();
                    mRecordLed.setChecked(false);
                }
                mRecorderHelper.switchCamera();
                if (mRecorderHelper.isFrontCamera()) {
                    mRecordLed.setEnabled(false);
                } else {
                    mRecordLed.setEnabled(true);
                }
                break;
            case R.id.record_camera_led:
                //前置摄像头不开闪光灯
                if (!mRecorderHelper.isFrontCamera()) {
                    mRecorderHelper.toggleFlashMode();
                }
                break;
            case R.id.record_cancel:
                // Discards the take and returns to recording mode: it deletes the file, releases
                // playback, re-prepares the camera, resets progress and brings back the progress
                // view.
                mRecorderHelper.deleteVideoObject();
                mRecorderHelper.releasePlayer();
                mRecorderHelper.prepare();
                mProgressView.reset();
                hideNextStep();
                break;
            case R.id.title_back://返回
                onBackPressed();
                break;
        }
    }

    private void checkStatus() {
        // Nothing is done once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // A clip under 1000 ms is deleted with a toast and the camera is re-prepared. Otherwise
        // the clip plays back and the confirm and cancel buttons appear.
        if (mRecorderHelper.getVideoDuration() < RECORD_TIME_MIN) {
            Toast.makeText(this, "录制时间太短,请重新录制", Toast.LENGTH_SHORT).show();
            mRecorderHelper.deleteVideoObject();
            mProgressView.reset();
            mRecorderHelper.prepare();
        } else {
            mProgressView.reset();
            mRecorderHelper.playVideo();
            showNextStep();
        }
    }

    private void showNextStep() {
        mProgressView.setVisibility(View.INVISIBLE);
        mRecordConfirm.setVisibility(View.VISIBLE);
        mRecordCancel.setVisibility(View.VISIBLE);

        // Each button starts offset to the progress view's x position and slides to its own place,
        // so both appear to come out of the progress control.
        mRecordConfirm.setTranslationX(mProgressView.getX() - mRecordConfirm.getX());
        mRecordConfirm.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mRecordConfirm.setVisibility(View.VISIBLE);
            }
        }).setInterpolator(new AccelerateInterpolator()).start();

        mRecordCancel.setTranslationX(mProgressView.getX() - mRecordCancel.getX());
        mRecordCancel.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mRecordCancel.setVisibility(View.VISIBLE);
            }
        }).setInterpolator(new AccelerateInterpolator()).start();
    }

    private void hideNextStep() {
        mProgressView.setVisibility(View.VISIBLE);
        mRecordCancel.setVisibility(View.INVISIBLE);
        mRecordConfirm.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onVideoError(int what, int extra) {
        // Any recorder error deletes the clip and closes the activity without setting a result.
        Toast.makeText(this, "录制视频失败", Toast.LENGTH_SHORT).show();
        mRecorderHelper.deleteVideoObject();
        mProgressView.reset();
        finish();
    }

    @Override
    public void onRecordPrepared(int width, int height) {
        mCameraSwitch.setVisibility(View.VISIBLE);
        mRecordLed.setVisibility(View.VISIBLE);
        // The ratio is height over width; for example, width 640 and height 480 give 0.75.
        mCenterLayout.setAspectRatio((float) height / width);
    }

    @Override
    public void onPlayPrepared(int width, int height) {
        mCenterLayout.setAspectRatio((float) height / width);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Full screen is re-applied on every focus change, for example after a dialog closes,
        // unless the activity is finishing.
        if (!isFinishing()) {
            setFullScreen(getWindow());
        }
    }

    protected void setFullScreen(Window w) {
        // API levels 12 to 18 set system UI visibility value 8. From KitKat onward, sticky
        // immersive mode hides the status and navigation bars. Older levels are left unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            w.getDecorView().setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    public void sendVideo() {
        // Nothing happens when the helper has no path. The file is inserted into the media store
        // in both branches. With upload on, the result is set later, when onActivityResult
        // receives REQUEST_UPLOAD_VIDEO.
        String mRecordPath = mRecorderHelper.getVideoPath();
        if (!TextUtils.isEmpty(mRecordPath)) {
            //插入媒体数据库
            MediaUtil.insertVideoToMediaStore(this, mRecordPath);
            if (mShouldUploadOss) {
                FileShareUtil.uploadVideo(this, mRecordPath, REQUEST_UPLOAD_VIDEO);
            } else {
                Intent result = new Intent();
                result.putExtra(RESULT_VIDEO_PATH, mRecordPath);
                result.putExtra(RESULT_VIDEO_THUMBNAIL_PATH, mRecorderHelper.getVideoThumbnail());
                result.putExtra(RESULT_VIDEO_WIDTH, mRecorderHelper.getVideoWidth());
                result.putExtra(RESULT_VIDEO_HEIGHT, mRecorderHelper.getVideoHeight());
                result.putExtra(RESULT_VIDEO_DURATION, mRecorderHelper.getVideoDuration());
                setResult(RESULT_OK, result);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_UPLOAD_VIDEO:
                // Only the first entry of success_files is used, and only if its local URL equals
                // the recorded path. Otherwise the activity stays open with no result set.
                if (data != null) {
                    ArrayList<FileEntity> videoList = data.getParcelableArrayListExtra("success_files");
                    if (!ListUtil.isNullOrEmpty(videoList)) {
                        FileEntity fileEntity = videoList.get(0);
                        String localUrl = fileEntity.getLocalUrl();
                        Intent result = new Intent();
                        if (null != localUrl && localUrl.equals(mRecorderHelper.getVideoPath())) {
                            result.putExtra(RESULT_VIDEO_PATH, localUrl);
                            result.putExtra(RESULT_VIDEO_THUMBNAIL_PATH, mRecorderHelper.getVideoThumbnail());
                            result.putExtra(RESULT_VIDEO_WIDTH, mRecorderHelper.getVideoWidth());
                            result.putExtra(RESULT_VIDEO_HEIGHT, mRecorderHelper.getVideoHeight());
                            result.putExtra(RESULT_VIDEO_DURATION, mRecorderHelper.getVideoDuration());
                            result.putExtra(RESULT_VIDEO_OSS_URL, fileEntity.getRemoteUrl());
                            setResult(RESULT_OK, result);
                            finish();
                        }
                    }
                }
                break;
        }
    }
}
