package ucux.lib.envir;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import ucux.entity.base.AccessToken;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.PBCache;
import ucux.mgr.cache.UserCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Choosing the server environment: the stored last_login_env setting picks it at start, production
 * when none is stored, and the custom environment takes the base URL of a server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class AppEnvChoiceTest {

    @Before
    public void clean() {
        RuntimeEnvironment.getApplication().getSharedPreferences("pb_xml", Context.MODE_PRIVATE).edit().clear().commit();
        AppDataCache.instance().logout();
    }

    @Test
    public void storedEnvironmentIsUsedAtStart() {
        PBCache.setLastLoginAppEnv(1);
        assertEquals(-1, AppDataCache.instance().loadCache());
        assertEquals(1, AppDataCache.instance().getAppEnvType());
        assertEquals(AppEnvTest.URL_HOST, AppDataCache.instance().getBaseUrl());
        assertEquals("test-app-secret", AppDataCache.instance().getAppSecret());
        assertFalse(AppDataCache.instance().isPrdEnv());
    }

    @Test
    public void productionWhenNothingOrSomethingUnknownIsStored() {
        AppDataCache.instance().loadCache();
        assertEquals(2, AppDataCache.instance().getAppEnvType());
        assertTrue(AppDataCache.instance().isPrdEnv());
        assertEquals(2, AppEnv.newInstance(9).getType());
    }

    @Test
    public void customEnvironmentPointsAtServerOnThisMachineAndOutlastsARestart() {
        AppEnvDef env = (AppEnvDef) AppEnv.newInstance(3);
        env.setBaseUrl("http://127.0.0.1:8080");
        AppDataCache cache = AppDataCache.instance();
        cache.setAppEnv(env);
        assertEquals("http://127.0.0.1:8080", cache.getBaseUrl());
        assertFalse(cache.isPrdEnv());

        AccessToken token = new AccessToken();
        token.UID = 5;
        token.Token = "t";
        cache.setAccessToken(token);
        cache.saveCache();
        UserCache.setLastLoginDate(5);
        cache.logout();

        assertEquals(100, cache.loadCache());
        assertEquals(3, cache.getAppEnvType());
        assertEquals("http://127.0.0.1:8080", cache.getBaseUrl());
        assertEquals("ux_db_def_5", cache.getDBName());
    }
}
