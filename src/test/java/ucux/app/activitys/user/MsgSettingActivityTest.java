/*
 * Drives the message-settings screen under Robolectric against a local MockWebServer. Each test
 * stores a synced setting for the current user and opens the screen, then presses its save button.
 * With nothing changed, the server must see no request. Once the notification switch is turned on,
 * the server must get a SetUserSetting request carrying the flag. The @Before step runs before any
 * activity is built, because it points the app's environment at the server.
 */
package ucux.app.activitys.user;

import android.view.View;
import android.widget.CompoundButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.R;
import ucux.entity.relation.user.UserMsgSetting;
import ucux.lib.envir.AppEnv;
import ucux.lib.envir.AppEnvDef;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.UserCache;
import ucux.mgr.db.DBManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Message settings: turning notifications on shows the sound rows, and saving sends the changed setting and closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class MsgSettingActivityTest {

    /**
     * A new server comes with each test instance, so request counts start at zero in every test.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void serve() throws Exception {
        // This is queued before start, so the first request gets a success body; the
        // unchanged-settings test must never consume it.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":null}"));
        server.start();
        AppEnvDef env = (AppEnvDef) AppEnv.newInstance(3);
        // Every API path the app builds resolves against the mock server.
        env.setBaseUrl(server.url("/").toString());
        AppDataCache.instance().setAppEnv(env);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void savingUnchangedSettingsClosesWithoutARequest() throws Exception {
        DBManager.instance().connect();
        UserMsgSetting synced = new UserMsgSetting();
        synced.setRvMsgTimeFrom("08:00");
        synced.setRvMsgTimeTo("22:00");
        UserCache.saveUserMsgSetting(AppDataCache.instance().getUID(), synced);
        MsgSettingActivity activity = Robolectric.buildActivity(MsgSettingActivity.class).setup().get();

        activity.findViewById(R.id.navMore).performClick();
        // Runs main-looper work in 50 ms steps, at most 40 of them (2 s of looper time), and stops
        // as soon as the screen is finishing.
        for (int i = 0; i < 40 && !activity.isFinishing(); i++) ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
        // A count of zero shows that a setting equal to the stored one is not sent.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void savesTheSwitchedSettingOnTheServer() throws Exception {
        DBManager.instance().connect();
        // As synced from the server after login.
        UserMsgSetting synced = new UserMsgSetting();
        synced.setRvMsgTimeFrom("08:00");
        synced.setRvMsgTimeTo("22:00");
        UserCache.saveUserMsgSetting(AppDataCache.instance().getUID(), synced);
        MsgSettingActivity activity = Robolectric.buildActivity(MsgSettingActivity.class).setup().get();
        // The rows are hidden here and visible right after the switch, so they follow the switch
        // at once, before any save.
        assertEquals(View.GONE, activity.findViewById(R.id.voiceRLot).getVisibility());

        ((CompoundButton) activity.findViewById(R.id.pushAllowCheck)).setChecked(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.voiceRLot).getVisibility());
        activity.findViewById(R.id.navMore).performClick();

        RecordedRequest request = null;
        // Each of up to 100 rounds lets main-thread callbacks run and then waits up to 50 ms for
        // the request, so a missing request fails after about 5 s instead of hanging.
        for (int i = 0; i < 100 && request == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            request = server.takeRequest(50, TimeUnit.MILLISECONDS);
        }
        assertNotNull(request);
        assertEquals("/base/v3/User/SetUserSetting", request.getPath());
        String body = request.getBody().readUtf8();
        // The body is the failure message, so a mismatch shows what was actually sent.
        assertTrue(body, body.contains("IsAllowNotifi") && body.contains("true"));
        // The sleep gives the HTTP thread time to deliver the response, and the idle then runs the
        // main-thread callback that closes the screen.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue("saved, the screen closes", activity.isFinishing());
    }
}
