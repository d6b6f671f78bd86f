package ucux.app.v4.activitys.sys;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.R;
import ucux.live.LiveTestApp;
import ucux.lib.envir.AppEnv;
import ucux.lib.envir.AppEnvDef;
import ucux.mgr.cache.AppDataCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Help and feedback: the feedback screen sends the description, phone and module to the server
 * (on loopback, through the custom environment) and thanks the user; an empty description sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveTestApp.class)
public class FeedbackLogActivityTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void serve() throws Exception {
        server.start();
        AppEnvDef env = (AppEnvDef) AppEnv.newInstance(3);
        env.setBaseUrl(server.url("/").toString());
        AppDataCache.instance().setAppEnv(env);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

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

        RecordedRequest request = null;
        long deadline = System.currentTimeMillis() + 20_000;
        while (request == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            request = server.takeRequest(50, TimeUnit.MILLISECONDS);
        }
        assertNotNull("the feedback is posted", request);
        assertEquals("/base/v3/Common/SetAppLogs", request.getPath());
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("列表打不开"));
        assertTrue(body, body.contains("13800000000"));
        assertTrue(body, body.contains("system"));

        Dialog thanks = null;
        deadline = System.currentTimeMillis() + 10_000;
        while (thanks == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d instanceof android.app.AlertDialog || d instanceof androidx.appcompat.app.AlertDialog) thanks = d;
            else Thread.sleep(20);
        }
        assertNotNull("a thank-you alert shows", thanks);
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
