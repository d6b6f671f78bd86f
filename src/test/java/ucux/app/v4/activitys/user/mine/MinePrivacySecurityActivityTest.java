/*
 * Seeds two privacy settings in the database after login, then opens the privacy screen and checks
 * its switches reflect them. It flips the hide-phone switch, saves, and checks the post and the
 * stored values. The database singleton is closed after each test.
 */
package ucux.app.v4.activitys.user.mine;

import android.view.View;
import android.widget.CompoundButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.v4.HomeTestEnv;
import ucux.app.R;
import ucux.core.api.biz.UserBiz;
import ucux.mgr.db.DBManager;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Account security, privacy: the switches show the user's stored settings; changing one offers saving, the
 * two settings go to the server (on loopback, through the custom environment) and the stored row takes the
 * new value only when the server accepts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MinePrivacySecurityActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void signIn() throws Exception {
        HomeTestEnv.logIn();
        // Ids 7 and 8 with string values "false" and "true" decide the switches' starting states
        // asserted below.
        UserBiz.insertOrReplaceUserSetting(UserBiz.createUserSetting(7, "IsHideTelToStranger", "false"));
        UserBiz.insertOrReplaceUserSetting(UserBiz.createUserSetting(8, "IsMatchAddrBook", "true"));
    }

    @After
    public void stop() throws Exception {
        // Closes the database the DBManager singleton holds, so it does not outlive the test.
        DBManager.instance().close();
    }

    @Test
    public void hidingThePhoneNumberIsSavedOnceTheServerAccepts() throws Exception {
        MinePrivacySecurityActivity a = Robolectric.buildActivity(MinePrivacySecurityActivity.class).setup().get();
        CompoundButton hideTel = a.findViewById(R.id.check_hide_tel);
        assertFalse(hideTel.isChecked());
        assertTrue(((CompoundButton) a.findViewById(R.id.recomnd_check)).isChecked());
        // The save button stays hidden until a switch changes.
        assertEquals(View.GONE, a.findViewById(R.id.navMore).getVisibility());

        hideTel.setChecked(true);
        assertEquals("a change offers saving", View.VISIBLE, a.findViewById(R.id.navMore).getVisibility());

        // Queued just before the click that sends the only request.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":null}"));
        a.findViewById(R.id.navMore).performClick();
        RecordedRequest request = server.awaitRequest();
        assertNotNull("the settings are posted", request);
        assertEquals("/base/v3/User/SetUserSetting", request.getPath());
        String body = request.getBody().readUtf8();
        // Both settings are posted, including the one left unchanged.
        assertTrue(body, body.contains("IsHideTelToStranger") && body.contains("IsMatchAddrBook"));

        TestServer.await(() -> a.isFinishing());
        assertTrue("the screen closes", a.isFinishing());
        // Read back from storage after the screen finishes. The changed value is now "true" and
        // the untouched one keeps "true".
        assertEquals("true", UserBiz.getUserSettingCache("IsHideTelToStranger").getVal());
        assertEquals("true", UserBiz.getUserSettingCache("IsMatchAddrBook").getVal());
    }
}
