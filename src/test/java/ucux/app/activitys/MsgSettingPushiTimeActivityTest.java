/*
 * One response is queued for the settings save. After log-in, a setting with times 07:30 to 21:00
 * is cached under the current UID. The settings screen is built, its push-time row is clicked, and
 * the started intent is used to build the push-time screen, which must show both times. Checking
 * all-day and pressing navMore must finish that screen. The settings screen's navMore must then
 * send SetUserSetting with key IsAllDay and value true.
 */
package ucux.app.activitys;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.R;
import ucux.app.activitys.user.MsgSettingActivity;
import ucux.entity.relation.user.UserMsgSetting;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.UserCache;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ucux.app.v4.HomeTestEnv.logIn;

/**
 * The push-time row of the message settings opens the push-time screen with the user's times; the all-day
 * switch saved there comes back to the settings, and their save sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgSettingPushiTimeActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void thePushTimeScreenShowsTheTimesAndItsChangeIsSaved() throws Exception {
        // The single queued response answers the save request, the only request this test expects.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":null}"));
        logIn();
        UserMsgSetting synced = new UserMsgSetting();
        synced.setRvMsgTimeFrom("07:30");
        synced.setRvMsgTimeTo("21:00");
        // The setting is saved under the logged-in UID so the settings screen finds these times.
        UserCache.saveUserMsgSetting(AppDataCache.instance().getUID(), synced);
        MsgSettingActivity settings = Robolectric.buildActivity(MsgSettingActivity.class).setup().get();
        settings.findViewById(R.id.pushTimeRLot).performClick();
        // The intent the row click started is captured rather than run, then used to build the
        // push-time screen below.
        Intent open = shadowOf(settings).getNextStartedActivity();

        MsgSettingPushiTimeActivity pushTime = Robolectric.buildActivity(MsgSettingPushiTimeActivity.class, open).setup().get();
        assertEquals("07:30", ((TextView) pushTime.findViewById(R.id.startTxt)).getText().toString());
        assertEquals("21:00", ((TextView) pushTime.findViewById(R.id.endTxt)).getText().toString());
        ((CompoundButton) pushTime.findViewById(R.id.allDayCheck)).setChecked(true);
        pushTime.findViewById(R.id.navMore).performClick();
        assertTrue(pushTime.isFinishing());

        settings.findViewById(R.id.navMore).performClick();
        RecordedRequest request = server.awaitRequest();
        assertEquals("/base/v3/User/SetUserSetting", request.getPath());
        String body = request.getBody().readUtf8();
        // The body is checked by substring, so key order and other fields do not matter. The body
        // is also the failure message.
        assertTrue(body, body.contains("\"key\":\"IsAllDay\"") && body.contains("\"val\":\"true\""));
    }
}
