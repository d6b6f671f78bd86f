/*
 * Tests the feedback screen against the mock server. The typed description and phone go out in the
 * body of a SetAppLogs request and a thank-you alert follows, while an empty description only
 * shows a toast. Pictures picked through the grid are uploaded with the feedback, also across a
 * recreate. pick makes a small real JPEG and hands it to the picture library's result listener as
 * a finished choice.
 */
package ucux.app.v4.activitys.sys;

import android.app.Dialog;
import android.widget.EditText;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.R;
import ucux.core.widget.GridImageEditLayout;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Help and feedback: the feedback screen sends the description, phone and module to the server
 * (on loopback, through the custom environment) and thanks the user; the pictures picked for it, also after
 * the screen is recreated, are uploaded with it; an empty description sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackLogActivityTest {

    @Rule
    public final TestServer server = new TestServer();
    /**
     * Holds the pictures pick creates; JUnit deletes it after each test.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private FeedbackLogActivity open() {
        return Robolectric.buildActivity(FeedbackLogActivity.class, FeedbackLogActivity.newFeedbackIntent()).setup().get();
    }

    @Test
    public void feedbackReachesTheServerAndIsThanked() throws Exception {
        // One answer is queued, as the feedback is the only request expected.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":null}"));
        FeedbackLogActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_desc)).setText("列表打不开");
        ((EditText) activity.findViewById(R.id.et_tel)).setText("13800000000");
        activity.findViewById(R.id.navMore).performClick();

        RecordedRequest request = server.awaitRequest();
        assertNotNull("the feedback is posted", request);
        assertEquals("/base/v3/Common/SetAppLogs", request.getPath());
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("列表打不开"));
        assertTrue(body, body.contains("13800000000"));
        // The body must also name the module; here it carries system.
        assertTrue(body, body.contains("system"));

        // Either AlertDialog class is accepted, so the test does not depend on which one the
        // screen builds.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                || ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue("a thank-you alert shows", thanks instanceof android.app.AlertDialog
                || thanks instanceof androidx.appcompat.app.AlertDialog);
    }

    /** Picks a picture through the grid's add button, as the user does. */
    private void pick(FeedbackLogActivity activity, String name) throws Exception {
        // A real 4 by 3 JPEG, so any code that decodes the picture gets valid image data.
        File picture = folder.newFile(name);
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 3, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", picture);
        GridImageEditLayout grid = activity.findViewById(R.id.gridImageLayout);
        // The picker is opened as the user would open it, before its result listener is called
        // with the file.
        grid.getImageAdapter().getFooterLayout().getChildAt(0).performClick();
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setFileName(name);
        PictureSelectionConfig.listener.onResult(new ArrayList<>(Collections.singletonList(media)));
        // Runs the work the result queued on the main thread, so the grid holds the picture before
        // the next step.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void picturesPickedBeforeAndAfterARotationAreAllUploaded() throws Exception {
        // MockWebServer answers on its own threads, so the paths go into a copy-on-write list the
        // test can read while the server writes to it.
        List<String> posted = new CopyOnWriteArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                posted.add(request.getPath());
                if (request.getPath().contains("/Common/UploadAttachment"))
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"Url\":\"http://localhost/a.jpg\"}}");
                return new MockResponse().setBody("{\"ret\":0,\"data\":null}");
            }
        });
        ActivityController<FeedbackLogActivity> screen =
                Robolectric.buildActivity(FeedbackLogActivity.class, FeedbackLogActivity.newFeedbackIntent()).setup();
        pick(screen.get(), "a1.jpg");
        // The first picture must survive the rebuilt activity; the final count is 2 only if it
        // does.
        screen.recreate();
        Thread.sleep(900); // the picker does not open again within 800 ms
        pick(screen.get(), "a2.jpg");
        ((EditText) screen.get().findViewById(R.id.et_desc)).setText("截图打不开");
        screen.get().findViewById(R.id.navMore).performClick();

        // Uploads are counted once the log request has arrived: 2 means one per picture, none lost
        // in the rotation and none sent twice.
        TestServer.await(() -> posted.stream().anyMatch(p -> p.contains("/Common/SetAppLogs")));
        assertEquals(posted.toString(), 2, posted.stream().filter(p -> p.contains("/Common/UploadAttachment")).count());
    }

    @Test
    public void anEmptyDescriptionSendsNothing() throws Exception {
        FeedbackLogActivity activity = open();
        activity.findViewById(R.id.navMore).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入问题的描述信息.", ShadowToast.getTextOfLatestToast());
        // A request count of 0 shows the check stopped the feedback before anything reached the
        // server.
        assertEquals(0, server.getRequestCount());
    }
}
