/*
 * Drives the notice send screen through taking a photo and checks that the picture lands in the
 * notice's image grid. A fake camera app is registered with the package manager so the capture
 * intent can resolve. The send screen is opened from the intent that IntentUtil starts, and the
 * photo choice is picked from the dialog. The test then acts as the camera: it writes bytes
 * through the content resolver into the URI the screen handed out and returns RESULT_OK. The order
 * matters, because the grid can only hold the file once the screen has received that result.
 */
package ucux.app.info.send;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;

import ucux.app.R;
import ucux.app.utils.IntentUtil;
import ucux.app.v4.HomeTestEnv;
import ucux.frame.bean.ImageItem;
import ucux.frame.widget.SendGridAdapter;
import ucux.mgr.db.DBManager;
import ucux.test.TestServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The notice send screen's camera: 拍照 hands the camera a content URI of the file provider, and the picture taken joins the notice. */
@RunWith(RobolectricTestRunner.class)
public class InfoSendCameraTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void theCameraWritesThroughTheProviderAndThePictureJoinsTheNotice() throws Exception {
        // The database is connected before any screen is built, so the screens below run against
        // it.
        DBManager.instance().connect();
        Application app = RuntimeEnvironment.getApplication();
        // The camera permission is granted before the click, so the capture step runs with it
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // the device's camera app
        ComponentName camera = new ComponentName("com.android.camera", "Camera");
        // The capture intent is implicit, so some activity must declare ACTION_IMAGE_CAPTURE with
        // CATEGORY_DEFAULT. Without the default category, resolution with MATCH_DEFAULT_ONLY finds
        // nothing.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        // A bare activity serves only as the starter that runSendInfoActy records its intent on;
        // the arguments 7 and 1 pass straight into that call.
        Activity group = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.runSendInfoActy(group, 7, 1);
        // The send screen is built from the exact intent that was started, so its extras match
        // what the app would pass.
        InfoSendActivity screen = Robolectric.buildActivity(InfoSendActivity.class, shadowOf(group).getNextStartedActivity()).setup().get();

        screen.findViewById(R.id.pic_btn).performClick();
        // The click posts the choice dialog to the main looper, and getLatestDialog sees it only
        // after the looper runs.
        ShadowLooper.idleMainLooper();
        HomeTestEnv.click(ShadowDialog.getLatestDialog(), "拍照");
        // The camera is started for a result; the recorded request is kept so the result can later
        // be matched to it.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        Uri out = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output must be a content URI from the app's provider, not a file URI.
        assertEquals("content://ucux.app.PigFileProvider", out.getScheme() + "://" + out.getAuthority());

        // The bytes start with the JPEG start-of-image marker FF D8; the three bytes after it only
        // make the content distinctive.
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        // The test writes as the camera would, through the resolver into the provider URI, which
        // proves that URI is writable.
        try (OutputStream camerasWrite = app.getContentResolver().openOutputStream(out)) {
            camerasWrite.write(picture);
        }
        // The data intent is null, as from a camera that wrote to EXTRA_OUTPUT, so the screen must
        // find the photo through the URI it chose itself.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, null);

        List<ImageItem> images = ((SendGridAdapter) ((GridView) screen.findViewById(R.id.img_grid)).getAdapter()).getImageDatas();
        assertEquals(1, images.size());
        // The stored file's bytes equal the written ones, so the picture behind the URI is the
        // same one the notice holds.
        assertArrayEquals(picture, Files.readAllBytes(new File(images.get(0).getLocalPath()).toPath()));
    }
}
