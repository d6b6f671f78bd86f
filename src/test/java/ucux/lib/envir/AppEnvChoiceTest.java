/*
 * PBCache keeps the last-login environment type in the "pb_xml" preferences, and
 * AppEnv.newInstance turns that type into an environment. The preferences are cleared before each
 * test, so the first read sees no stored value. Types 1 and 3 share the test base URL and app
 * secret but use different database name prefixes. Only type 3 is cast to AppEnvDef, whose base
 * URL can be replaced.
 */
package ucux.lib.envir;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import ucux.mgr.cache.PBCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Choosing the server environment: the stored last_login_env setting picks it at start (production
 * when none is stored), and the custom environment takes the base URL of a server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class AppEnvChoiceTest {

    @Before
    public void clean() {
        // commit() writes the cleared file synchronously, so the test that follows reads no
        // leftover setting.
        RuntimeEnvironment.getApplication().getSharedPreferences("pb_xml", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void storedSettingPicksTheEnvironment() {
        // With nothing stored, the type read back maps to production, type 2.
        AppEnv prd = AppEnv.newInstance(PBCache.getLastLoginAppEnv());
        assertEquals(2, prd.getType());
        assertTrue(prd.isPrdEnv());

        PBCache.setLastLoginAppEnv(1);
        AppEnv test = AppEnv.newInstance(PBCache.getLastLoginAppEnv());
        assertEquals(1, test.getType());
        assertFalse(test.isPrdEnv());
        assertEquals(AppEnvTest.URL_HOST, test.getBaseUrl());
        assertEquals("test-app-secret", test.getAppSecret());
        assertEquals(1002L, test.getPushID());
        assertEquals("ux_db_test_", test.getDbNamePrefix());

        // An unknown type such as 9 also falls back to production.
        assertEquals(2, AppEnv.newInstance(9).getType());
    }

    @Test
    public void customEnvironmentPointsAtAServerOnThisMachine() {
        PBCache.setLastLoginAppEnv(3);
        // The cast holds because newInstance returns an AppEnvDef for type 3.
        AppEnvDef env = (AppEnvDef) AppEnv.newInstance(PBCache.getLastLoginAppEnv());
        assertEquals(AppEnvTest.URL_HOST, env.getBaseUrl());
        // Replacing the base URL leaves the secret and the database prefix checked below
        // unchanged.
        env.setBaseUrl("http://127.0.0.1:8080");
        assertEquals("http://127.0.0.1:8080", env.getBaseUrl());
        assertFalse(env.isPrdEnv());
        assertEquals("test-app-secret", env.getAppSecret());
        assertEquals("ux_db_def_", env.getDbNamePrefix());
    }
}
