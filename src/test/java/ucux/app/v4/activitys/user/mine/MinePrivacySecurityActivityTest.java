package ucux.app.v4.activitys.user.mine;

import android.view.View;
import android.widget.CompoundButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.R;
import ucux.core.api.biz.UserBiz;
import ucux.entity.base.AccessToken;
import ucux.frame.api.BaseApi;
import ucux.lib.envir.AppEnv;
import ucux.lib.envir.AppEnvDef;
import ucux.live.LiveTestApp;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.db.DBManager;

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
@Config(application = LiveTestApp.class)
public class MinePrivacySecurityActivityTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void signIn() throws Exception {
        server.start();
        AppEnvDef env = (AppEnvDef) AppEnv.newInstance(3);
        env.setBaseUrl(server.url("/").toString());
        AppDataCache.instance().setAppEnv(env);
        BaseApi.service = null; // built once per class loader: build it again for this test's server
        AccessToken token = new AccessToken();
        token.UID = 42;
        AppDataCache.instance().setAccessToken(token);
        DBManager.instance().connect();
        UserBiz.insertOrReplaceUserSetting(UserBiz.createUserSetting(7, "IsHideTelToStranger", "false"));
        UserBiz.insertOrReplaceUserSetting(UserBiz.createUserSetting(8, "IsMatchAddrBook", "true"));
    }

    @After
    public void stop() throws Exception {
        DBManager.instance().close();
        server.shutdown();
    }

    @Test
    public void hidingThePhoneNumberIsSavedOnceTheServerAccepts() throws Exception {
        MinePrivacySecurityActivity a = Robolectric.buildActivity(MinePrivacySecurityActivity.class).setup().get();
        CompoundButton hideTel = a.findViewById(R.id.check_hide_tel);
        assertFalse(hideTel.isChecked());
        assertTrue(((CompoundButton) a.findViewById(R.id.recomnd_check)).isChecked());
        assertEquals(View.GONE, a.findViewById(R.id.navMore).getVisibility());

        hideTel.setChecked(true);
        assertEquals("a change offers saving", View.VISIBLE, a.findViewById(R.id.navMore).getVisibility());

        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":null}"));
        a.findViewById(R.id.navMore).performClick();
        RecordedRequest request = null;
        long deadline = System.currentTimeMillis() + 20_000;
        while (request == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            request = server.takeRequest(50, TimeUnit.MILLISECONDS);
        }
        assertNotNull("the settings are posted", request);
        assertEquals("/base/v3/User/SetUserSetting", request.getPath());
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("IsHideTelToStranger") && body.contains("IsMatchAddrBook"));

        deadline = System.currentTimeMillis() + 10_000;
        while (!a.isFinishing() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("the screen closes", a.isFinishing());
        assertEquals("true", UserBiz.getUserSettingCache("IsHideTelToStranger").getVal());
        assertEquals("true", UserBiz.getUserSettingCache("IsMatchAddrBook").getVal());
    }
}
