/*
 * Checks that picking a class from a school's class list returns it to the caller. The screen is
 * started with the school's group id, a title and a search scene. Opening it asks the mock server
 * for the sub-groups, which fill the list. Clicking a row sets an OK result carrying that group
 * and finishes the screen.
 */
package ucux.app.contact.addmanager;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.entity.relation.contact.Groups;
import ucux.enums.SearchGroupScene;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Joining a school group: the school's classes come from the server (on loopback) and the class
 * picked is handed back to the join screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SubGroupListActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void theSchoolsClassesAreListedAndThePickedOneIsHandedBack() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":["
                + "{\"GID\":11,\"Name\":\"一年级1班\",\"PGID\":5},{\"GID\":12,\"Name\":\"一年级2班\",\"PGID\":5}]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubGroupListActivity.class);
        // The school's group id 5 is what reappears as gid=5 in the request path.
        intent.putExtra("extra_data", 5L);
        intent.putExtra("extra_title", "实验小学");
        intent.putExtra("extra_type", SearchGroupScene.Other.getValue());
        SubGroupListActivity activity = Robolectric.buildActivity(SubGroupListActivity.class, intent).setup().get();

        RecordedRequest request = server.takeRequest(20, TimeUnit.SECONDS);
        assertNotNull("the classes are asked for", request);
        // A prefix check, because more query parameters may follow the gid.
        assertTrue(request.getPath(), request.getPath().startsWith("/sns/v3/Sns/GetSubGroups?gid=5"));

        ListView list = activity.findViewById(ucux.live.R.id.listView);
        // The adapter may still be null until the classes load, so the wait checks for it first.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        assertEquals(2, list.getAdapter().getCount());

        // Position 1 is the second class, GID 12, which is the one expected back.
        shadowOf(list).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Groups picked = shadowOf(activity).getResultIntent().getParcelableExtra("extra_data");
        assertEquals(12L, picked.getGID());
        assertTrue(activity.isFinishing());
    }
}
