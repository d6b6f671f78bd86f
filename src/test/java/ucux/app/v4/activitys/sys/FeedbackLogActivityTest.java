package ucux.app.v4.activitys.sys;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.R;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Help and feedback: the feedback screen sends the description, phone and module to the server
 * (on loopback, through the custom environment) and thanks the user; an empty description sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackLogActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    private FeedbackLogActivity open() {
        return Robolectric.buildActivity(FeedbackLogActivity.class, FeedbackLogActivity.newFeedbackIntent()).setup().get();
    }

    @Test
    public void feedbackReachesTheServerAndIsThanked() throws Exception {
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
        assertTrue(body, body.contains("system"));

        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                || ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue("a thank-you alert shows", thanks instanceof android.app.AlertDialog
                || thanks instanceof androidx.appcompat.app.AlertDialog);
    }

    @Test
    public void anEmptyDescriptionSendsNothing() throws Exception {
        FeedbackLogActivity activity = open();
        activity.findViewById(R.id.navMore).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入问题的描述信息.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());
    }
}
