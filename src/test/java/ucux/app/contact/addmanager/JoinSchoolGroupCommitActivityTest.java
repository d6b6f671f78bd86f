/*
 * Covers joining a class through the join form and opening that form from a recommended group.
 * open() builds a group with id 12, a chosen join mode and a typed name, then starts the form with
 * join type 1. The tests then either read the single request sent to the mock server or check that
 * no request went out. A further test checks that 加入 on a recommended group's row starts the form
 * carrying that group.
 */
package ucux.app.contact.addmanager;

import android.content.Intent;
import android.widget.EditText;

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
import ucux.app.R;
import ucux.entity.relation.contact.Groups;
import ucux.mgr.db.DBManager;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Joining a class as its teacher (join type 1): the typed name goes to the server (on loopback) as the joining
 * member; a class closed to joining sends nothing; 加入 on a listed group opens its form.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinSchoolGroupCommitActivityTest {

    /**
     * The rule gives each test a fresh mock server; responses are served in the order they are
     * enqueued.
     */
    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void serve() throws Exception {
        // Opens the app database before each test, so the screens have one connected.
        DBManager.instance().connect();
    }

    /**
     * The typed name has spaces on both sides, so the first test also checks that the sent name is
     * trimmed to "王老师".
     */
    private static JoinSchoolGroupCommitActivity open(int jMode) {
        Groups group = new Groups();
        group.setGID(12);
        group.setName("一年级2班");
        group.setGTypeID(112);
        group.setJMode(jMode);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JoinSchoolGroupCommitActivity.class)
                .putExtra("extra_data", group).putExtra("extra_type", 1);
        JoinSchoolGroupCommitActivity activity = Robolectric.buildActivity(JoinSchoolGroupCommitActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.input_edit)).setText(" 王老师 ");
        return activity;
    }

    @Test
    public void theTeachersRequestToJoinIsSent() throws Exception {
        JoinSchoolGroupCommitActivity activity = open(1);
        // Exactly one response is queued, because submitting the form should make a single call.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":false}"));
        activity.findViewById(R.id.navMore).performClick();

        // takeRequest waits up to 20 seconds and returns null on timeout, which is why the next
        // line asserts non-null.
        RecordedRequest request = server.takeRequest(20, TimeUnit.SECONDS);
        assertNotNull("the request to join is sent", request);
        assertEquals("/sns/v3/Sns/JoinGroup?gid=12", request.getPath());
        // Lower-casing the body makes the key checks independent of how the JSON field names are
        // capitalised.
        String body = request.getBody().readUtf8().toLowerCase();
        assertTrue(body, body.contains("\"name\":\"王老师\""));
        // With join type 1 the member type id sent must be 13.
        assertTrue("joins as a teacher: " + body, body.contains("\"mtypeid\":13"));
        TestServer.await(activity::isFinishing);
        assertTrue("the screen closes once the request is sent", activity.isFinishing());
    }

    @Test
    public void joinOnARecommendedGroupOpensItsJoinForm() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":[{\"GID\":8,\"Name\":\"读书会\"},{\"GID\":9,\"Name\":\"棋社\"}]}"));
        JoinOtherGroupActivity activity = Robolectric.buildActivity(JoinOtherGroupActivity.class).setup().get();
        // The sticky-header list wraps a plain ListView, and that inner list is the one holding
        // the rows.
        android.widget.ListView list = ((self.lucio.component.ui.sticklistview.StickyListHeadersListView) activity.findViewById(R.id.list_view)).getWrappedList();
        TestServer.await(() -> list.getAdapter().getCount() == 2);
        list.measure(0, 0);
        // Measuring and laying out at 480 by 2000 creates child views for both rows, which
        // getChildAt needs.
        list.layout(0, 0, 480, 2000);
        // Child 1 is the second row, GID 9, so the started form must carry group 9.
        list.getChildAt(1).findViewById(R.id.tv_other).performClick();

        Intent join = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull("加入 opens the join form", join);
        assertEquals(9, ((Groups) join.getParcelableExtra("extra_data")).getGID());
    }

    @Test
    public void aClassClosedToJoiningSendsNothing() {
        // Join mode 0 marks the class as closed to joining.
        JoinSchoolGroupCommitActivity activity = open(0);
        activity.findViewById(R.id.navMore).performClick();
        // getRequestCount of 0 means submit reached the server not at all, and the screen also
        // stays open.
        assertEquals(0, server.getRequestCount());
        assertFalse(activity.isFinishing());
    }
}
