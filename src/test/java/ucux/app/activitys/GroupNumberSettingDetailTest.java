/*
 * GroupNumberSettingDetail is opened both ways its factories offer: by session id, with the group
 * fetched from the TestServer, and by group id, with the session already stored. Flipping the
 * sb_save switch must send SaveGrpPMS for session 31. Because the screen fills and saves
 * asynchronously, the test waits on view text, requests and the DAO rather than asserting at once.
 */
package ucux.app.activitys;

import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.R;
import ucux.entity.session.pm.PMSessionResult;
import ucux.mgr.db.DBManager;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Group chat settings: the group comes from the server by its session id, and switching "save to
 * contacts" on is sent to the server and kept on the stored session; opened by the group's id, the
 * switches change that group's stored session.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupNumberSettingDetailTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void showsTheGroupAndSavesItToContacts() throws Exception {
        DBManager.instance().connect();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the exact fetch for session 31 returns the group; any other request gets
                // ret 0 with null data.
                if (request.getPath().equals("/pm/v3/PM/GetPMSByID?pmsId=31"))
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"PMSession\":{\"PMSID\":31,\"Name\":\"三年二班家长群\","
                            + "\"CurUserCnt\":42,\"IsMember\":true,\"IsSave\":false,\"GroupPolicy\":2}}}");
                return new MockResponse().setBody("{\"ret\":0,\"data\":null}");
            }
        });

        // As a group chat's title button opens it.
        GroupNumberSettingDetail activity = Robolectric.buildActivity(GroupNumberSettingDetail.class,
                GroupNumberSettingDetail.newIntentByPmsid(RuntimeEnvironment.getApplication(), 31)).setup().get();
        TextView name = activity.findViewById(R.id.tv_research);
        // The name is filled after the fetch answers, so the test waits for it.
        TestServer.await(() -> "三年二班家长群".contentEquals(name.getText()));
        // CurUserCnt 42 from the response is shown as the member count.
        assertEquals("42", ((TextView) activity.findViewById(R.id.tv_numbers)).getText().toString());
        // GroupPolicy 2 in the response is expected as this label.
        assertEquals("邀请码加入", ((TextView) activity.findViewById(R.id.tv_policy)).getText().toString());
        // Consuming the fetch request, with a one-second timeout, makes the next awaitRequest
        // return the save call.
        server.takeRequest(1, java.util.concurrent.TimeUnit.SECONDS);

        ((CompoundButton) activity.findViewById(R.id.sb_save)).setChecked(true);
        RecordedRequest save = server.awaitRequest();
        assertNotNull(save);
        // The query carries the session id and the switch's new state.
        assertEquals("/pm/v3/PM/SaveGrpPMS?pmsId=31&save=true", save.getPath());
        // The stored session is updated after the server answers, so the test waits for the flag.
        TestServer.await(() -> DBManager.instance().getDaoSession().getPMSessionResultDao().load(31L).getIsSave());
        assertTrue(DBManager.instance().getDaoSession().getPMSessionResultDao().load(31L).getIsSave());
    }

    @Test
    public void openedByItsGroupIdTheSwitchesChangeThatGroupsSession() throws Exception {
        DBManager.instance().connect();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"ret\":0,\"data\":null}");
            }
        });
        // The stored session ties PMSID 31 to GID 101, so opening by group 101 finds it without a
        // fetch.
        PMSessionResult stored = new PMSessionResult();
        stored.setPMSID(31);
        stored.setGID(101);
        stored.setName("三年二班家长群");
        stored.setIsMember(true);
        DBManager.instance().getDaoSession().getPMSessionResultDao().insert(stored);

        // As a group's own screens open it, by the group's id.
        GroupNumberSettingDetail activity = Robolectric.buildActivity(GroupNumberSettingDetail.class,
                GroupNumberSettingDetail.newIntentByGid(RuntimeEnvironment.getApplication(), 101)).setup().get();
        ((CompoundButton) activity.findViewById(R.id.sb_save)).setChecked(true);
        RecordedRequest save = server.awaitRequest();
        // Other requests are skipped until the save call arrives; a null ends the loop and then
        // fails the assertNotNull below.
        while (save != null && !save.getPath().startsWith("/pm/v3/PM/SaveGrpPMS"))
            save = server.awaitRequest();
        assertNotNull(save);
        // The pmsId 31 is taken from the stored session found through group id 101.
        assertEquals("/pm/v3/PM/SaveGrpPMS?pmsId=31&save=true", save.getPath());
    }
}
