/*
 * Sends a broadcast with the push action, limited to this package, drains the main looper, and
 * reads what the NotificationManager shadow holds under the push notification id. custom_content
 * carries a JSON string under UX with the message's PID. A BasePushMsg stored with the same PID
 * beforehand means no notification is shown. Setup connects the database and zeroes the started
 * count, so the app is treated as in the background.
 */
package ucux.app.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import andme.core.AMCore;
import ucux.entity.common.BasePushMsg;
import ucux.lib.configs.AppConfigs;
import ucux.mgr.db.DBManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import ucux.test.TestServer;

/**
 * A push message broadcast the way the push stand-in hands it on reaches XGPushReceiver; with the app in the
 * background it shows a notification whose tap opens the app; a push already handled shows none.
 */
@RunWith(RobolectricTestRunner.class)
public class XGPushReceiverTest {

    @Rule
    public final TestServer server = new TestServer();
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        DBManager.instance().connect();
        // Activities that earlier tests left started count toward the foreground; a new process has none.
        ReflectionHelpers.setField(AMCore.getAppManagerAM(), "startedCount", 0);
        app = RuntimeEnvironment.getApplication();
        // The shadow keeps each posted notification by id, so absence can be checked with a null.
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private void push(long pid) {
        // setPackage limits delivery to this app's receivers.
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName());
        intent.putExtra("title", "您有一条新通知");
        intent.putExtra("content", "明天春游");
        // Escaped twice: the outer JSON's UX value is a string that itself holds
        // {"PID":501,"Cmd":0} when pid is 501.
        intent.putExtra("custom_content", "{\"UX\":\"{\\\"PID\\\":" + pid + ",\\\"Cmd\\\":0}\"}");
        app.sendBroadcast(intent);
        // The broadcast is delivered on the main looper, so it is idled before anything is
        // checked.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPushShowsANotificationThatOpensTheApp() {
        push(501);
        Notification n = notifications.getNotification(UXNotification.PUSH_NOTIFICATION_ID);
        assertNotNull("the push is shown", n);
        assertEquals("您有一条新通知", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The text is the app name, not the content "明天春游".
        assertEquals(AppConfigs.appName, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The shadow of the PendingIntent gives back the intent it wraps, which is what a tap
        // would start.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), tap.getComponent());
        // The flags must be exactly these two, with no others added.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, tap.getFlags());
    }

    @Test
    public void aPushAlreadyHandledShowsNone() {
        BasePushMsg done = new BasePushMsg();
        // Stored with PID 502 and state 0 before the push with the same PID arrives.
        done.setPID(502);
        done.setState(0);
        DBManager.instance().getDaoSession().getBasePushMsgDao().insert(done);
        push(502);
        assertNull(notifications.getNotification(UXNotification.PUSH_NOTIFICATION_ID));
    }
}
