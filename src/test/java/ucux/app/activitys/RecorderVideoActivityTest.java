/*
 * Two tests share a helper that grants camera and audio permissions, registers one back-facing
 * camera with Robolectric's camera shadow, builds the recorder through newIntent and fires
 * surfaceCreated on the preview's fake holder. Each test presses the record button, advances the
 * main looper by 1500 or 300 ms, releases it and runs the remaining tasks. The long press must
 * show the ok button and return RESULT_OK with an .mp4 path and a duration of at least
 * RECORD_TIME_MIN. The short press must raise a toast and leave the record button visible without
 * the ok button.
 */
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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;


import ucux.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recording a video, as far as Robolectric's camera goes (its MediaRecorder writes no file): holding
 * the record button past the minimum length offers the clip, and confirming it hands back its path
 * and length to the chat's video picker; a clip under the minimum is thrown away.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderVideoActivityTest {

    @Test
    public void aClipLongerThanTheMinimumIsHandedBack() {
        RecorderVideoActivity activity = recording();
        View button = activity.findViewById(R.id.record_progress);
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // 1500 ms of looper time passes while the button is held; the duration check below
        // compares the result against RECORD_TIME_MIN.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        // Runs the tasks posted by the release before the ok button's visibility is read.
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.record_ok).getVisibility());
        activity.findViewById(R.id.record_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getStringExtra(RecorderVideoActivity.RESULT_VIDEO_PATH).endsWith(".mp4"));
        // The duration defaults to 0 when the extra is absent, which fails this check.
        assertTrue(result.getIntExtra(RecorderVideoActivity.RESULT_VIDEO_DURATION, 0) >= RecorderVideoActivity.RECORD_TIME_MIN);
    }

    @Test
    public void aClipShorterThanTheMinimumIsThrownAway() {
        RecorderVideoActivity activity = recording();
        View button = activity.findViewById(R.id.record_progress);
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // Only 300 ms passes while held, so the toast asserted below is expected.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        ShadowLooper.idleMainLooper();

        assertEquals("录制时间太短,请重新录制", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, button.getVisibility());
        // A check for "not VISIBLE" accepts either INVISIBLE or GONE.
        assertTrue(activity.findViewById(R.id.record_ok).getVisibility() != View.VISIBLE);
    }

    /** The recorder with camera and microphone granted and its preview surface up. */
    private static RecorderVideoActivity recording() {
        // Both permissions are granted on the application's shadow before the activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera 0 is registered as back-facing in the shadow, so the activity's camera lookups
        // find one camera.
        ShadowCamera.addCameraInfo(0, back);

        // As the chat's video picker (VideoGridFragment) opens it, without the upload.
        Intent intent = RecorderVideoActivity.newIntent(RuntimeEnvironment.getApplication(), 10_000, false);
        RecorderVideoActivity activity = Robolectric.buildActivity(RecorderVideoActivity.class, intent).setup().get();
        SurfaceView surface = activity.findViewById(R.id.surface_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(surface)).getFakeSurfaceHolder();
        // Calls surfaceCreated with the fake holder on every callback registered on it, so the
        // activity proceeds as if its preview surface were ready.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        return activity;
    }

    /**
     * Builds an event at (0, 0) with down time and event time both set to now; only the action
     * differs between calls.
     */
    private static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 0, 0, 0);
    }
}
