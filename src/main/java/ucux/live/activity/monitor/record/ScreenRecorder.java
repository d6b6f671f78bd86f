/*
 * Runs a screen recording in two steps tied to an activity. startRecord launches the system
 * capture-permission screen. onActivityResult, which the activity must forward, turns the granted
 * result into a media projection and starts a ScreenRecordTask sized to the display. Task
 * completion and permission refusal reach the listener on the UI thread.
 */
package ucux.live.activity.monitor.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.util.DisplayMetrics;
import android.view.Display;

import java.io.File;

public class ScreenRecorder {
    /**
     * Request code matched in onActivityResult to pick out the permission reply.
     */
    private final static int REQUEST_CODE = 10;

    private String mStorePath;
    private MediaProjectionManager mMediaProjectionManager;
    private ScreenRecordTask mTask;
    private RecordListener mListener;

    public ScreenRecorder(String storePath) {
        mStorePath = storePath;
    }

    public void startRecord(Activity context) {
        // A running task makes this call a no-op, so no second permission prompt is shown.
        if (mTask != null && mTask.isRecording()) {
            return;
        }
        mMediaProjectionManager = (MediaProjectionManager) context.getSystemService((Context.MEDIA_PROJECTION_SERVICE));
        Intent permissionIntent = mMediaProjectionManager.createScreenCaptureIntent();
        context.startActivityForResult(permissionIntent, REQUEST_CODE);
    }

    public void stopRecord() {
        if (mTask != null && mTask.isRecording()) {
            mTask.quit();
            // Dropping the reference lets a new recording start at once while the old task
            // finishes writing the file on its own thread.
            mTask = null;
        }
    }

    public void onActivityResult(final Activity context, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            // The manager returns null for a declined request, which is reported to the listener
            // as a rejection.
            MediaProjection mediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
            if (mediaProjection == null) {
                if (mListener != null) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onRecordPermissionReject();
                        }
                    });
                }
                return;
            }
            startRecord(context, mediaProjection);
        }
    }

    private void startRecord(final Activity context, MediaProjection mediaProjection) {
        Display display = context.getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        File fileDir = new File(mStorePath);
        AVOptions avOptions = new AVOptions();
        avOptions.setWidth(metrics.widthPixels);
        avOptions.setHeight(metrics.heightPixels);
        avOptions.setDensityDpi(metrics.densityDpi);
        // 6000000 bits per second, that is 6 Mbps.
        avOptions.setVideoBitRate(6000000);
        // The task's muxer opens this absolute path as its output file.
        avOptions.setStorePath(fileDir.getAbsolutePath());

        mTask = new ScreenRecordTask(avOptions, mediaProjection);
        mTask.setOnRecordCompleteListener(new ScreenRecordTask.OnRecordCompleteListener() {
            @Override
            public void onRecordComplete(final MediaInfo info) {
                if (mListener != null) {
                    // The task calls back from its own thread, so the result is posted to the UI
                    // thread before it reaches the listener.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onRecordComplete(info);
                        }
                    });
                }
            }
        });
        mTask.start();
    }

    public void setRecordListener(RecordListener listener) {
        mListener = listener;
    }

    public interface RecordListener {
        void onRecordComplete(MediaInfo info);

        void onRecordPermissionReject();
    }
}
