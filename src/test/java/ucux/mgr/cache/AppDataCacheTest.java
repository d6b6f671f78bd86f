/*
 * Tests how AppDataCache saves and restores a login. Setup clears the global and per-user
 * preference files, then saves an environment, a token and a user code for UID 42. It stamps the
 * last login date and logs out, so only persisted data remain. Each test then checks the code
 * loadCache returns: 100 for a restored login, -404 for a login older than five days, and -3, -2
 * and -1 for unreadable data, missing data and no remembered user.
 */
package ucux.mgr.cache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.SharedPreferences;

import ucux.entity.base.AccessToken;
import ucux.lib.envir.AppEnv;
import ucux.lib.envir.AppEnvDef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The login data cache: saved at login, loaded at the next start with its environment, and dropped
 * five days after the last login so the user logs in again.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDataCacheTest {

    /**
     * UID 42 also names the per-user preference file and the database, ux_db_def_42.
     */
    private static final long UID = 42;
    private final AppDataCache cache = AppDataCache.instance();

    private SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Before
    public void login() {
        // Cleared with commit rather than apply, so the writes are done before setup goes on and
        // earlier tests leave nothing behind.
        prefs("pb_xml").edit().clear().commit();
        prefs(AppDataCache.getFileName(UID)).edit().clear().commit();
        // Resets the shared instance's in-memory state in case an earlier test left it logged in.
        cache.logout();
        // Environment type 3 with a local base URL; the first test expects both back after a
        // reload.
        AppEnvDef env = (AppEnvDef) AppEnv.newInstance(3);
        env.setBaseUrl("http://127.0.0.1:8080");
        cache.setAppEnv(env);
        AccessToken token = new AccessToken();
        token.UID = UID;
        token.Token = "token-42";
        cache.setAccessToken(token);
        cache.setUserCode("u42");
        cache.saveCache();
        UserCache.setLastLoginDate(UID);
        // This logout clears memory but not the saved files, so loadCache must rebuild everything
        // from preferences.
        cache.logout();
    }

    @Test
    public void savedLoginIsLoadedAtTheNextStart() {
        // Saving recorded 42 as the last login user in the global cache, which is how loadCache
        // finds the per-user file.
        assertEquals(UID, PBCache.getLastLoginUID(PBCache.NO_LAST_LOGIN_UID));
        assertEquals(100, cache.loadCache());
        assertTrue(cache.isLogin());
        assertEquals(UID, cache.getUID());
        assertEquals("token-42", cache.getToken());
        assertEquals("u42", cache.getUserCode());
        assertEquals(3, cache.getAppEnvType());
        assertEquals("http://127.0.0.1:8080", cache.getBaseUrl());
        assertEquals("ux_db_def_42", cache.getDBName());
        assertEquals("token-42", cache.loadAppDataCache().getAccessToken().Token);
    }

    @Test
    public void loginOlderThanFiveDaysSendsTheUserBackToLogin() {
        // Six days in milliseconds: 6 × 24 × 60 × 60 × 1000 = 518,400,000, one day past the
        // five-day limit.
        long sixDays = 6L * 24 * 60 * 60 * 1000;
        prefs(AppDataCache.getFileName(UID)).edit()
                .putLong("last_login_date", System.currentTimeMillis() - sixDays).commit();
        assertNull(cache.loadAppDataCache());
        assertEquals(-404, cache.loadCache());
        assertFalse(cache.isLogin());
        // An expired login also sets the user's first_load flag to true.
        assertTrue(UserCache.getBoolean(UID, "first_load", false));
    }

    @Test
    public void missingOrBrokenDataIsNoLogin() {
        String key = AppDataCache.getAppDataKey(UID);
        // Data that is not JSON under the user's key gives -3.
        prefs(AppDataCache.getFileName(UID)).edit().putString(key, "{not json").commit();
        assertEquals(-3, cache.loadCache());
        assertFalse(cache.isLogin());

        cache.logout();
        prefs(AppDataCache.getFileName(UID)).edit().remove(key).commit();
        // With the key removed but the last user still known, loadCache gives -2.
        assertEquals(-2, cache.loadCache());
        assertFalse(cache.isLogin());

        cache.logout();
        // PBCache.logout(true) drops the remembered last user, so loadCache returns -1 and the
        // environment type falls back to 2.
        PBCache.logout(true);
        assertEquals(-1, cache.loadCache());
        assertEquals(2, cache.getAppEnvType());
    }
}
