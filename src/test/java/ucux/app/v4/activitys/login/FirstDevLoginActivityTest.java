/*
 * Robolectric tests of FirstDevLoginActivity, opened with a user code, a temporary token and a
 * tip. The dispatcher records every request path and answers the token exchange with a real token,
 * and the rest of the post-login sync with fixed data from syncData. Tests wait on recorded paths
 * to check the code request and the token check with their query parameters. One follows the flow
 * to HomeActivity; the other checks that an empty code is refused with a toast and never sent.
 */
package ucux.app.v4.activitys.login;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.R;
import ucux.app.v4.activitys.home.HomeActivity;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.PBCache;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The new-device check a first login leads to: the screen asks the server to text a code to the account, sends
 * the typed code with the temporary token, and once the user's data is loaded goes home.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstDevLoginActivityTest {

    @Rule
    public final TestServer server = new TestServer();
    /**
     * The dispatcher adds paths on the mock server's thread while the test reads them on its own,
     * hence a concurrent list.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();

    @Before
    public void serve() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                // The token exchange returns token "real" for UID 42, with both version fields
                // "0".
                if (request.getPath().startsWith("/base/v3/Auth/GetFirstDevAppToken?")) {
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"Token\":\"real\",\"UID\":42,"
                            + "\"Ver\":{\"CurAppVer\":\"0\",\"MinAppVer\":\"0\"}}}");
                }
                // Every other request gets ret 0 wrapping whatever syncData gives for its path.
                return new MockResponse().setBody("{\"ret\":0,\"data\":" + syncData(request.getPath()) + "}");
            }
        });
    }

    /** What the server holds for the user's data sync after login: the user, one tab, else empty. */
    private static String syncData(String path) {
        // Checks run in order: named prefixes first, then any paged request by its pageIndex
        // parameter, and anything else falls through to an empty array.
        if (path.startsWith("/base/v3/User/GetCurUserInfo")) return "{\"UID\":42,\"Code\":\"13800000000\",\"Name\":\"张三\"}";
        if (path.startsWith("/public/v3/Tab/GetUserTabs")) return "{\"Tabs\":[{\"TabID\":1,\"Name\":\"消息\",\"ActType\":1,\"SNO\":\"1\"}]}";
        if (path.contains("pageIndex=")) return "{\"PageIndex\":1,\"Pages\":1,\"ViewModelList\":[]}";
        if (path.startsWith("/ext/v3/Ext/GetHomeWebPage") || path.startsWith("/public/v3/AppMenu/")) return "{}";
        if (path.startsWith("/public/v3/SubApp/GetAllSubAppAndExtPlugin") || path.startsWith("/base/v3/Auth/")
                || path.startsWith("/sns/v3/Sns/RelateUserMembers")) return "null";
        return "[]";
    }

    /**
     * Waits until some recorded path starts with the prefix, then returns the first such path with
     * its query string, so callers can check parameters.
     */
    private String await(String prefix) throws InterruptedException {
        TestServer.await(() -> paths.stream().anyMatch(p -> p.startsWith(prefix)));
        return paths.stream().filter(p -> p.startsWith(prefix)).findFirst()
                .orElseThrow(() -> new AssertionError("no request " + prefix + " in " + paths));
    }

    @Test
    public void theCodeIsSentThenCheckedWithTheTemporaryTokenAndTheUserGoesHome() throws Exception {
        // Arguments are the account code, an empty string, the temporary token "t42" and the tip
        // the screen shows.
        Intent intent = FirstDevLoginActivity.Companion.newIntent(RuntimeEnvironment.getApplication(),
                "13800000000", "", "t42", "新设备请验证");
        FirstDevLoginActivity activity = Robolectric.buildActivity(FirstDevLoginActivity.class, intent).setup().get();

        assertEquals("新设备请验证", ((TextView) activity.findViewById(R.id.tipTV)).getText().toString());
        // Opening the screen alone must request a code for the account's number.
        assertTrue(await("/base/v3/Auth/GetFirstDevSmsVerfiyCode?").contains("13800000000"));
        // The resend button turns disabled while its countdown runs; the test waits for that.
        TestServer.await(() -> !activity.findViewById(R.id.regetBtn).isEnabled());
        assertFalse("the resend waits for the countdown", activity.findViewById(R.id.regetBtn).isEnabled());

        ((TextView) activity.findViewById(R.id.codeEt)).setText("135790");
        activity.findViewById(R.id.okBtn).performClick();
        String check = await("/base/v3/Auth/GetFirstDevAppToken?");
        // The check must carry both the temporary token and the typed code in its query.
        assertTrue(check, check.contains("tmpToken=t42"));
        assertTrue(check, check.contains("verifyCode=135790"));

        // A one-element array lets the lambda keep the intent it popped, since each read removes
        // it from the record.
        Intent[] started = new Intent[1];
        TestServer.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        Intent home = started[0];
        assertNotNull("home follows the check", home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // After the check, the stored access token is the server's, replacing the temporary one.
        assertEquals("real", AppDataCache.instance().getAccessToken().getToken());
        assertEquals("13800000000", PBCache.getLastLoginUserCode());
    }

    @Test
    public void anEmptyCodeIsNotSent() throws Exception {
        Intent intent = FirstDevLoginActivity.Companion.newIntent(RuntimeEnvironment.getApplication(),
                "13800000001", "", "t42", "新设备请验证");
        FirstDevLoginActivity activity = Robolectric.buildActivity(FirstDevLoginActivity.class, intent).setup().get();
        // Waiting for the automatic code request first makes sure the screen is settled before the
        // click.
        await("/base/v3/Auth/GetFirstDevSmsVerfiyCode?");
        activity.findViewById(R.id.okBtn).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // A short pause and an idle give any request time to arrive before the paths are checked
        // for a token exchange.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        for (String p : paths) assertFalse(p, p.startsWith("/base/v3/Auth/GetFirstDevAppToken"));
    }
}
