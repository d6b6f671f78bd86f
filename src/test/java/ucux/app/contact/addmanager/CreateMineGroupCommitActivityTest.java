/*
 * Opens the second step of creating a group, with the name "读书会" and a type of 2 passed as extras,
 * and checks what its confirm action does. In the first test a contacts fragment is already open
 * in another activity. A region is picked by feeding a result back to the region picker that the
 * screen started. The server's answer of group 88 must then be stored, listed by that fragment,
 * and end the screen with RESULT_OK. Without a region the confirm tap sends nothing and the screen
 * stays open.
 */
package ucux.app.contact.addmanager;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import self.lucio.component.ui.sticklistview.StickyListHeadersListView;
import ucux.app.R;
import ucux.app.activitys.contact.ContactFragment;
import ucux.entity.relation.contact.Groups;
import ucux.mgr.db.DBManager;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Creating an interest group, second step: with a region picked, the group goes to the server (on loopback), the
 * created group is kept in the contacts, the open contacts tab lists it and the screen closes with OK; without a
 * region nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateMineGroupCommitActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void serve() throws Exception {
        // The local database is connected before each test, since the created group is read back
        // from it.
        DBManager.instance().connect();
    }

    private static CreateMineGroupCommitActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateMineGroupCommitActivity.class)
                .putExtra("extra_string", "读书会").putExtra("extra_type", 2);
        return Robolectric.buildActivity(CreateMineGroupCommitActivity.class, intent).setup().get();
    }

    @Test
    public void aGroupInThePickedRegionIsCreatedAndKept() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ContactFragment contacts = new ContactFragment();
        // The contacts fragment is added to a plain FragmentActivity and committed at once, so it
        // is running while the create screen works and can list the new group.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, contacts).commitNow();
        CreateMineGroupCommitActivity activity = open();
        // The region row starts the region picker; its intent is captured so the result can be
        // delivered as if the picker had returned.
        activity.findViewById(R.id.r_lot_region).performClick();
        Intent regionPicker = shadowOf(activity).getNextStartedActivity();
        // The picked region comes back as its id 310100 in extra_data and its name in
        // extra_string2.
        shadowOf(activity).receiveResult(regionPicker, Activity.RESULT_OK,
                new Intent().putExtra("extra_data", 310100L).putExtra("extra_string2", "上海市"));

        // The answer nests the created group under GroupSD.Group, with GID 88 and the same region.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":{\"GroupSD\":{\"Group\":"
                + "{\"GID\":88,\"Name\":\"读书会\",\"PGID\":0,\"RID\":310100}}}}"));
        activity.findViewById(R.id.navMore).performClick();

        RecordedRequest request = server.takeRequest(20, TimeUnit.SECONDS);
        assertNotNull("the group is sent", request);
        assertTrue(request.getPath(), request.getPath().startsWith("/sns/v3/Sns/AddGroup?"));
        // Lower-casing lets the field names match in either case; the body must carry the typed
        // name and the picked rid.
        String body = request.getBody().readUtf8().toLowerCase();
        assertTrue(body, body.contains("\"name\":\"读书会\"") && body.contains("\"rid\":310100"));
        // The answer is handled off the test thread, so the test waits for the screen to finish
        // before checking.
        TestServer.await(activity::isFinishing);
        assertTrue("the screen closes", activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("读书会", DBManager.instance().getDaoSession().getGroupsDao().load(88L).getName());
        // The fragment's sticky list is unwrapped to its ListView, which is scanned for a Groups
        // item with GID 88.
        ListView list = ((StickyListHeadersListView) contacts.getView().findViewById(R.id.list_view)).getWrappedList();
        boolean listed = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            listed |= list.getAdapter().getItem(i) instanceof Groups && ((Groups) list.getAdapter().getItem(i)).getGID() == 88;
        assertTrue("the contacts tab lists the new group", listed);
    }

    @Test
    public void withoutARegionNothingIsSent() {
        CreateMineGroupCommitActivity activity = open();
        activity.findViewById(R.id.navMore).performClick();
        // Not a single request reached the loopback server.
        assertEquals(0, server.getRequestCount());
        assertFalse(activity.isFinishing());
    }
}
