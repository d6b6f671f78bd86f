package ucux.app.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;


import ucux.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recording a video, as far as Robolectric's camera goes (its MediaRecorder writes no file): holding
 * the record button past the minimum length offers the clip, and confirming it hands back its path
 * and length to the chat's video picker.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderVideoActivityTest {

    @Test
    public void aClipLongerThanTheMinimumIsHandedBack() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);

        // As the chat's video picker (VideoGridFragment) opens it, without the upload.
        Intent intent = RecorderVideoActivity.newIntent(RuntimeEnvironment.getApplication(), 10_000, false);
        RecorderVideoActivity activity = Robolectric.buildActivity(RecorderVideoActivity.class, intent).setup().get();
        SurfaceView surface = activity.findViewById(R.id.surface_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(surface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);

        View button = activity.findViewById(R.id.record_progress);
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.record_ok).getVisibility());
        activity.findViewById(R.id.record_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getStringExtra(RecorderVideoActivity.RESULT_VIDEO_PATH).endsWith(".mp4"));
        assertTrue(result.getIntExtra(RecorderVideoActivity.RESULT_VIDEO_DURATION, 0) >= RecorderVideoActivity.RECORD_TIME_MIN);
    }

    private static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 0, 0, 0);
    }
}
