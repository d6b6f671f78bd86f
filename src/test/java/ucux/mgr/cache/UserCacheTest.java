/*
 * Checks UserCache's per-user storage through its static methods. Values written for user 1 are
 * read back for user 1, while user 2 sees defaults. A message setting saved for user 3 reloads
 * with its fields, while user 4 has none.
 */
package ucux.mgr.cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ucux.entity.relation.user.UserMsgSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Per-user settings: each user's values stay apart, and the message settings come back as saved.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCacheTest {

    @Test
    public void eachUserKeepsOwnSettings() {
        // Only user 1 is written, so each read for user 2 below tests the defaults: false, 0 or
        // the default passed in.
        UserCache.setLogEnable(1, true, null);
        UserCache.setLastPlayedMinutes(1, 9, 30);
        UserCache.putBoolean(1, "auto_show_user_interest", false);
        UserCache.setLastLoginDate(1);

        assertTrue(UserCache.isLogEnable(1));
        assertFalse(UserCache.isLogEnable(2));
        // Played minutes are keyed by user and by the second argument: 9 holds 30, while 10 and
        // user 2 read 0.
        assertEquals(30, UserCache.getLastPlayedMinutes(1, 9));
        assertEquals(0, UserCache.getLastPlayedMinutes(1, 10));
        assertEquals(0, UserCache.getLastPlayedMinutes(2, 9));
        assertFalse(UserCache.getBoolean(1, "auto_show_user_interest", true));
        assertTrue(UserCache.getBoolean(2, "auto_show_user_interest", true));
        // The last login date is the current time in milliseconds, so it must be under a minute
        // old; an unset user reads 0.
        assertTrue(System.currentTimeMillis() - UserCache.getLastLoginDate(1) < 60_000);
        assertEquals(0L, UserCache.getLastLoginDate(2));
    }

    @Test
    public void messageSettingsComeBackAsSaved() {
        // Nothing has been saved for user 3 yet, so loading gives null rather than a default
        // setting.
        assertNull(UserCache.loadUserMsgSetting(3));
        UserMsgSetting setting = new UserMsgSetting();
        setting.setAllowVoice(true);
        setting.setRvMsgTimeFrom("08:00");
        UserCache.saveUserMsgSetting(3, setting);

        UserMsgSetting loaded = UserCache.loadUserMsgSetting(3);
        assertTrue(loaded.isAllowVoice());
        // A field not set before saving comes back false.
        assertFalse(loaded.isAllowVibra());
        assertEquals("08:00", loaded.getRvMsgTimeFrom());
        assertNull(UserCache.loadUserMsgSetting(4));
    }
}
