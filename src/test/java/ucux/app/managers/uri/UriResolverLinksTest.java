/*
 * Feeds links to UriResolver.INSTANCE.resolver against a bare FragmentActivity and checks which
 * screen it starts next and with what extras. The resolve helper drains the main looper and then
 * takes the next recorded start, so links that need no server are checked at once. Links that must
 * ask the server first are handled differently. The test queues a MockResponse on TestServer
 * before resolving and then polls with TestServer.await until the started intent or the toast
 * shows up. The database is connected before the activity is built, so both are ready for every
 * link.
 */
package ucux.app.managers.uri;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import ucux.app.activitys.QRResultHandlerActivity;
import ucux.app.browser.v2.InnerBrowserActivity;
import ucux.app.circle.RoomDetailActivity;
import ucux.app.entity.InnerBrowserEntity;
import ucux.app.entity.QRResult;
import ucux.app.sns.fblog.edit.TopicEditActivity;
import ucux.app.sns.fblog.topicdisplay.detail.FblogTopicDetailActivity;
import ucux.mgr.db.DBManager;
import ucux.test.TestServer;
import ucux.model.sns.fblog.Topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ucux:// links (and plain text a scan or a page hands on) resolved the way the app's screens resolve them: each
 * kind of target starts its screen with the extras that screen reads; links that need the server ask it first.
 */
@RunWith(RobolectricTestRunner.class)
public class UriResolverLinksTest {

    /**
     * TestServer records every request, so a test can check the path a link asked for, or that a
     * refused link made no call at all.
     */
    @Rule
    public final TestServer server = new TestServer();
    private Activity screen;

    @Before
    public void serve() throws Exception {
        DBManager.instance().connect(); // signed in: the user's database is open
        // setupActivity takes the activity through create, start and resume, so it can start
        // activities and host the notice fragments; its shadow records each start.
        screen = Robolectric.setupActivity(FragmentActivity.class);
    }

    /**
     * Returns null when the link started nothing, which the unrecognized-link test relies on;
     * getNextStartedActivity takes the intent off the shadow's record, so a second resolve in the
     * same test does not see the first one's intent again.
     */
    private Intent resolve(String link) {
        UriResolver.INSTANCE.resolver(screen, link);
        ShadowLooper.idleMainLooper();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void aCircleCardLinkOpensTheRoomDetailByItsId() {
        // The roomid value 7 comes back as the long extra 7; type=fblog decides the int extra
        // checked below.
        Intent started = resolve("ucux://vcard?type=fblog&roomid=7");
        assertEquals(RoomDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(57361, started.getIntExtra("extra_type", 0));
        assertEquals(7L, started.getLongExtra("extra_data", 0));
    }

    @Test
    public void webLinksOpenTheInnerBrowser() {
        Intent started = resolve("ucux://weburl?href=https%3A%2F%2Fexample.org%2Fa");
        assertEquals(InnerBrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.org/a", ((InnerBrowserEntity) started.getParcelableExtra("extra_data")).getHomeUrl());

        started = resolve("www.example.org");
        assertEquals(InnerBrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://www.example.org", ((InnerBrowserEntity) started.getParcelableExtra("extra_data")).getHomeUrl());
    }

    @Test
    public void plainTextThatIsNoLinkOpensTheScanResultByItsKind() {
        // "tel:10086" is neither a ucux link nor a web address, so it goes to the scan result
        // typed TEL, with the "tel:" prefix stripped from the content.
        Intent started = resolve("tel:10086");
        assertEquals(QRResultHandlerActivity.class.getName(), started.getComponent().getClassName());
        QRResult result = (QRResult) started.getSerializableExtra("extra_data");
        assertEquals(QRResult.QRType.TEL, result.qrType);
        assertEquals("10086", result.content);
    }

    @Test
    public void aLinkAScreenDeclaresStartsThatScreen() {
        // No component is set here, only an action and the link as data; exactly one match from
        // queryIntentActivities shows that one declared activity answers it.
        Intent started = resolve("ucux://info/home?gid=3");
        assertEquals("ucux.intent.action.VIEW", started.getAction());
        assertEquals("ucux://info/home?gid=3", started.getDataString());
        assertEquals(1, screen.getPackageManager().queryIntentActivities(started, 0).size());
    }

    @Test
    public void aSendCircleLinkOpensTheEditorForThatRoom() {
        // The roomid travels inside a Topic parcel, whose room ID must be 7.
        Intent started = resolve("ucux://sendfblog?roomid=7");
        assertEquals(TopicEditActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(7L, ((Topic) started.getParcelableExtra("extra_data")).getRoomID());
    }

    @Test
    public void aTopicLinkFetchesTheTopicThenOpensItsDetail() throws Exception {
        // Queued before resolving so the first request gets this ret 0 answer carrying topic 9 of
        // room 7.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":{\"TopicID\":9,\"RoomID\":7,\"PID\":0}}"));

        UriResolver.INSTANCE.resolver(screen, "ucux://view/fblogtopic?roomid=7&topicid=9");

        // The topicid=9 from the link must reach the request as topicId=9.
        String path = server.awaitRequest().getPath();
        assertTrue(path, path.startsWith("/fblog/v3/FBlog/GetTopic?") && path.contains("topicId=9"));
        // A one-slot array, because the lambda can only capture effectively final locals; each
        // poll stores the next start and stops once it is non-null.
        Intent[] started = new Intent[1];
        TestServer.await(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertNotNull("the detail opens", started[0]);
        assertEquals(FblogTopicDetailActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(9L, ((Topic) started[0].getParcelableExtra("extra_data")).getTopicID());
    }

    /** A card link with a bad id, and a topic link without its topic id, get the "can't read this link" notice. */
    @Test
    public void aLinkWithABadOrMissingIdIsAnsweredAsUnrecognized() {
        // uid=x is not a number and the second link has no topicid, so neither link starts a
        // screen.
        assertNull(resolve("ucux://vcard?type=contact&uid=x"));
        assertNull(resolve("ucux://view/fblogtopic?roomid=7"));
        // Two fragments, one notice per refused link.
        assertEquals(2, ((FragmentActivity) screen).getSupportFragmentManager().getFragments().size());
        // Zero requests shows that the topic link was refused before asking the server.
        assertEquals(0, server.getRequestCount());
    }

    /** A pay link without its order, and an order of a kind the app can't pay (WeChat's, PayType 1: PayManagerTest). */
    @Test
    public void aPayLinkWithoutAnOrderOrOfAnUnknownPayTypeIsRefused() throws Exception {
        // Without uxpayid the link is refused by a toast, with no request made.
        resolve("ucux://pay");
        assertEquals("支付参数错误：0", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());

        // The server answers PayType 2, which the following toast names as unsupported.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":{\"Sign\":\"{}\",\"PayType\":2}}"));
        resolve("ucux://pay?uxpayid=5");
        assertNotNull(server.awaitRequest());
        // The toast comes only after the server's answer is handled, so the test polls for it
        // instead of reading it once.
        TestServer.await(() -> "暂不支持此种支付方式:2".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("暂不支持此种支付方式:2", ShadowToast.getTextOfLatestToast());
    }
}
