/*
 * Tests password recovery screen by screen, each built directly from the intent the previous one
 * is shown to start. The recover screen asks for a texted code and starts the code screen. The
 * code screen validates the code and starts the reset screen with phone and code. The reset screen
 * posts the hashed new password and stores account and hash for the next login. A dispatcher
 * records every request as method plus path and answers ResetPassword with a user, everything else
 * with an empty success.
 */
package ucux.app.v4.activitys.user.findpsd;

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

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import andme.lang.Encoders;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.R;
import ucux.app.activitys.ConfirmCodeActivity;
import ucux.app.activitys.ResetPstActivity;
import ucux.mgr.cache.PBCache;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recover the password from the login screen's link: by phone the server is asked to text a code and the code
 * screen follows; with the checked code the new password (hashed) is sent and kept for the next login.
 */
@RunWith(RobolectricTestRunner.class)
public class FindPsdActivityTest {

    @Rule
    public final TestServer server = new TestServer();
    /**
     * Written on the server's threads while the test reads it, hence a copy-on-write list.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();

    @Before
    public void serve() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The method is kept in front of the path so a test can require a GET or a POST.
                paths.add(request.getMethod() + " " + request.getPath());
                if (request.getPath().startsWith("/base/v3/User/ResetPassword?")) {
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"UID\":42,\"Code\":\"13800000000\"}}");
                }
                return new MockResponse().setBody("{\"ret\":0,\"data\":null}");
            }
        });
    }

    /**
     * Waits for a recorded request whose method and path start with prefix and returns the first
     * one; if none comes, the AssertionError lists every request that did.
     */
    private String await(String prefix) throws InterruptedException {
        TestServer.await(() -> paths.stream().anyMatch(p -> p.startsWith(prefix)));
        return paths.stream().filter(p -> p.startsWith(prefix)).findFirst()
                .orElseThrow(() -> new AssertionError("no request " + prefix + " in " + paths));
    }

    @Test
    public void byPhoneTheServerTextsACodeAndTheCodeScreenFollows() throws Exception {
        FindPsdActivity activity = Robolectric.buildActivity(FindPsdActivity.class,
                FindPsdActivity.newIntent(RuntimeEnvironment.getApplication(), "13800000000")).setup().get();
        // Choosing the phone route fills the account field with the account the intent carried.
        activity.findViewById(R.id.layout_type_phone).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("13800000000", ((TextView) activity.findViewById(R.id.edt_account)).getText().toString());

        activity.findViewById(R.id.navMore).performClick();
        String request = await("GET /base/v3/User/GetSmsVerifyCode?");
        // Both the type and the phone number must be in the query string.
        assertTrue(request, request.contains("type=3"));
        assertTrue(request, request.contains("telephone=13800000000"));

        // The one-element array keeps the intent the wait found, because getNextStartedActivity
        // removes what it returns.
        Intent[] started = new Intent[1];
        TestServer.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        Intent code = started[0];
        assertNotNull("the code screen follows", code);
        assertEquals("ucux.app.activitys.ConfirmCodeActivity", code.getComponent().getClassName());
        // The code screen gets type 1 and the phone under the keys the next test builds its intent
        // from.
        assertEquals(1, code.getIntExtra("extra_type", -1));
        assertEquals("13800000000", code.getStringExtra("extra_data"));
    }

    @Test
    public void theTextedCodeIsCheckedThenTheNewPasswordScreenFollowsWithIt() throws Exception {
        // Built with the recover-by-phone type and the phone, as the recover screen passes them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmCodeActivity.class)
                .putExtra("extra_type", ConfirmCodeActivity.TYPE_RETRIEVE_BY_TEL).putExtra("extra_data", "13800000000");
        ConfirmCodeActivity activity = Robolectric.buildActivity(ConfirmCodeActivity.class, intent).setup().get();
        ((TextView) activity.findViewById(R.id.codeEdit)).setText("5566");
        activity.findViewById(R.id.navMore).performClick();

        String request = await("GET /base/v3/User/ValidateVerifyCode?");
        assertTrue(request, request.contains("telephone=13800000000"));
        assertTrue(request, request.contains("code=5566"));
        Intent[] started = new Intent[1];
        TestServer.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull("the new password screen follows", started[0]);
        assertEquals(ResetPstActivity.class.getName(), started[0].getComponent().getClassName());
        // Phone and code go on to the reset screen under the two keys the last test starts from.
        assertEquals("13800000000", started[0].getStringExtra("EXTRA_PHONE_NUMBER"));
        assertEquals("5566", started[0].getStringExtra("extra_string"));
    }

    @Test
    public void theNewPasswordIsSentHashedWithTheCheckedCodeAndKeptForLogin() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPstActivity.class)
                .putExtra("EXTRA_PHONE_NUMBER", "13800000000").putExtra("extra_string", "5566");
        ResetPstActivity activity = Robolectric.buildActivity(ResetPstActivity.class, intent).setup().get();
        ((TextView) activity.findViewById(R.id.psdEdit)).setText("newpass9");
        ((TextView) activity.findViewById(R.id.psdConfirmEdit)).setText("newpass9");
        activity.findViewById(R.id.navMore).performClick();

        // Sent as a POST with its parameters in the query string.
        String request = await("POST /base/v3/User/ResetPassword?");
        assertTrue(request, request.contains("account=13800000000"));
        // The same Encoders.toMd5 hash the password login sends as md5pwd.
        assertTrue(request, request.contains("newPassword=" + Encoders.toMd5("newpass9")));
        assertTrue(request, request.contains("verifyKey=5566"));
        // The stored values are written after the answer arrives, so the test waits for the hash
        // before reading account and hash.
        TestServer.await(() -> Encoders.toMd5("newpass9").equals(PBCache.getLastLoginPsd()));
        assertEquals("13800000000", PBCache.getLastLoginUserCode());
        assertEquals("kept hashed, as the login sends it", Encoders.toMd5("newpass9"), PBCache.getLastLoginPsd());
    }
}
