/*
 * Drives the change-password screen through its real layout, with a mock HTTP server behind it.
 * `serve` logs in and seeds the cached password as the MD5 of "oldpass1". `fill` builds the
 * activity, types the three fields and presses the nav button. The first test checks the posted
 * query, the screen closing and three cache updates. The second checks that a different old
 * password shows a dialog and leaves both the server and the cache untouched.
 */
package ucux.app.v4.activitys.user.mine;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import andme.lang.Encoders;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import self.lucio.component.sweetdialog.SweetAlertDialog;
import ucux.app.v4.HomeTestEnv;
import ucux.app.R;
import ucux.entity.relation.user.User;
import ucux.frame.api.BaseApi;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.PBCache;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Account security, change password: the old and the new password go to the server (on loopback, through the
 * custom environment) as MD5 and the new one is cached; a wrong old password sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class MineChangePsdActivityTest {

    /**
     * A JUnit rule, so each test gets its own server, which answers requests in the order
     * responses were enqueued.
     */
    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void serve() throws Exception {
        HomeTestEnv.logIn();
        // The second test depends on this hash. "notmine1" does not match it, so no request goes
        // out and this value is what it expects to remain.
        AppDataCache.instance().setPassword(Encoders.toMd5("oldpass1"));
    }

    private MineChangePsdActivity fill(String old, String nw) {
        MineChangePsdActivity a = Robolectric.buildActivity(MineChangePsdActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.oldPsd)).setText(old);
        ((EditText) a.findViewById(R.id.newPsd)).setText(nw);
        ((EditText) a.findViewById(R.id.newPsdAgain)).setText(nw);
        // navMore acts as submit. The same new password goes into both new fields, so only the old
        // one can be wrong.
        a.findViewById(R.id.navMore).performClick();
        return a;
    }

    @Test
    public void theNewPasswordIsSentAndCached() throws Exception {
        // One success envelope with ret 0 and null data is queued for the single expected request.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":null}"));
        MineChangePsdActivity a = fill("oldpass1", "newpass2");

        RecordedRequest request = server.awaitRequest();
        assertNotNull("the change is posted", request);
        String path = request.getPath();
        assertTrue(path, path.startsWith("/base/v3/User/ChangePassword?"));
        // The new password is sent as plain MD5 and the old one through BaseApi.wrapMd5Password.
        // Building the expected values with the same helpers keeps the test from depending on
        // their exact output.
        assertTrue(path, path.contains("newPassword=" + Encoders.toMd5("newpass2")));
        assertTrue(path, path.contains("oldPassword=" + BaseApi.wrapMd5Password("oldpass1")));

        // The reply is handled asynchronously, so the finish is polled for before it is asserted.
        TestServer.await(() -> a.isFinishing());
        assertTrue("the screen closes", a.isFinishing());
        assertEquals(Encoders.toMd5("newpass2"), AppDataCache.instance().getPassword());
        // The last-login password and user code in PBCache are both expected to be set, so a later
        // login form is prefilled with the new credentials.
        assertEquals("the next login offers the new password", Encoders.toMd5("newpass2"), PBCache.getLastLoginPsd());
        assertEquals("13800000000", PBCache.getLastLoginUserCode());
    }

    @Test
    public void aWrongOldPasswordSendsNothing() throws Exception {
        fill("notmine1", "newpass2");
        // Running the main looper lets the posted dialog show before it is read.
        ShadowLooper.idleMainLooper();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof SweetAlertDialog);
        assertEquals("原密码输入不正确", ((SweetAlertDialog) d).getContentText());
        // Zero requests proves the old password was rejected locally, before any network call.
        assertEquals(0, server.getRequestCount());
        assertEquals(Encoders.toMd5("oldpass1"), AppDataCache.instance().getPassword());
    }
}
