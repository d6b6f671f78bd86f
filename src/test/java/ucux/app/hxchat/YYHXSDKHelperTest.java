package ucux.app.hxchat;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import andme.lang.Encoders;
import ucux.app.App;
import ucux.app.v4.activitys.home.HomeActivity;
import ucux.mgr.cache.AppDataCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat SDK set-up for a logged-in user, as the app does it on its way home: the SDK is started, the user
 * signs in to the IM stand-in with the account made from the uid and key, the home screen listens to it
 * (a message from someone raises a notification), and logging out signs out again.
 */
@RunWith(RobolectricTestRunner.class)
public class YYHXSDKHelperTest {

    @Before
    public void logIn() {
        ChatTestEnv.logIn();
    }

    @After
    public void logOut() {
        App.instance().logout(true, null);
        AppDataCache.instance().logout();
    }

    @Test
    public void aLoggedInUserIsSignedInAndTheHomeScreenHearsMessages() {
        App.instance().initDepLibs();
        new HXLoginThread().run();

        assertTrue(EMClient.getInstance().isLoggedInBefore());
        assertEquals("42", EMClient.getInstance().getCurrentUser());
        assertTrue(HXSDKHelper.getInstance().isLogined());
        assertEquals("k42", App.instance().getUserName());
        assertEquals(Encoders.toMd5("42k42"), App.instance().getPassword());

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ChatTestEnv.receiveTextFromAnn("hi bob");
        ShadowLooper.idleMainLooper();

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("ann: hi bob", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        home.pause().stop().destroy(); // closed, its push poll stops with it

        App.instance().logout(true, null);
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        assertNull("the stored IM password is dropped", App.instance().getPassword());
    }
}
