/*
 * Exercises the circle join and create screens against the TestServer rule. The join screen sends
 * GetTagAndRooms when it is created, so every test queues a reply for that load before opening it.
 * The create screen is reached through the join screen's nav button. The tests check three things:
 * the category menu filters the room list and a room opens its topics, a named circle is sent as
 * ApplyRoom and stored, and a nameless one sends nothing.
 */
package ucux.app.circle;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import self.lucio.component.sweetdialog.SweetAlertDialog;
import ucux.app.v4.HomeTestEnv;
import ucux.app.R;
import ucux.app.biz.FBlogBiz;
import ucux.app.sns.fblog.topicdisplay.FblogTopicHomeListActivity;
import ucux.entity.session.blog.Room;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding a circle to join by its category, and asking for a new circle, on the circle screens. */
@RunWith(RobolectricTestRunner.class)
public class CircleScreensTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void signIn() {
        HomeTestEnv.logIn();
    }

    @Test
    public void theJoinScreenListsACategorysCirclesAndACircleOpensItsTopics() throws Exception {
        // One category with TagID 3 and two rooms whose Tags field is itself a JSON string: room 7
        // is tagged 3 and room 8 is tagged 4.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":{\"Tags\":[{\"TagID\":3,\"Name\":\"读书\",\"SNO\":1}],"
                + "\"Rooms\":[{\"RoomID\":7,\"Name\":\"读书会\",\"Tags\":\"[{\\\"TagID\\\":3}]\"},"
                + "{\"RoomID\":8,\"Name\":\"跑步团\",\"Tags\":\"[{\\\"TagID\\\":4}]\"}]}}"));

        CircleJoinActivity join = Robolectric.buildActivity(CircleJoinActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleJoinActivity.class)).setup().get();

        RecordedRequest request = server.awaitRequest();
        assertTrue(request.getPath(), request.getPath().startsWith("/fblog/v3/FBlog/GetTagAndRooms?"));
        RadioGroup menu = join.findViewById(R.id.mp_menu_group);
        // The menu and list are filled only after the reply is handled, so both are awaited before
        // reading them.
        TestServer.await(() -> menu.getChildCount() > 0);
        ListView rooms = join.findViewById(R.id.listView);
        TestServer.await(() -> rooms.getAdapter() != null && rooms.getAdapter().getCount() > 0);
        assertEquals("读书", ((RadioButton) menu.getChildAt(0)).getText().toString());
        // With the only category selected, room 7 alone carries tag 3, so room 8 is left out and
        // the count is 1.
        assertEquals(1, rooms.getAdapter().getCount()); // only the category's circle
        assertEquals(7L, ((Room) rooms.getAdapter().getItem(0)).getRoomID());

        // Clicks the row at position 0, with no view and id 0.
        rooms.performItemClick(null, 0, 0);

        Intent started = shadowOf(join).getNextStartedActivity();
        assertEquals(FblogTopicHomeListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(7L, ((Room) started.getParcelableExtra("extra_data")).getRoomID());
    }

    /**
     * Starts the join screen, presses its nav button and builds the create screen from the intent
     * that was started. The join screen's load request goes out here, so callers queue its reply
     * first and then await that request.
     */
    private CircleCreateActivity openCreate() {
        CircleJoinActivity join = Robolectric.buildActivity(CircleJoinActivity.class).setup().get();
        join.findViewById(R.id.navMore).performClick();
        Intent create = shadowOf(join).getNextStartedActivity();
        return Robolectric.buildActivity(CircleCreateActivity.class, create).setup().get();
    }

    @Test
    public void aNewPrivateCircleIsAskedForAndSaved() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":{}}")); // the join screen's load
        CircleCreateActivity create = openCreate();
        // Consumes the load request, so the next awaitRequest returns the create request.
        server.awaitRequest();
        // The created room, id 70, which must then be stored locally.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":{\"RoomID\":70,\"Name\":\"读书会\",\"Privacy\":1}}"));
        ((EditText) create.findViewById(R.id.input_name)).setText("读书会");
        ((EditText) create.findViewById(R.id.input_desc)).setText("每周读一本书");

        create.findViewById(R.id.commit_text).performClick();

        RecordedRequest request = server.awaitRequest();
        assertNotNull("the circle is asked for", request);
        assertEquals("/fblog/v3/FBlog/ApplyRoom", request.getPath());
        String body = request.getBody().readUtf8();
        // Name and description travel in the request body, not the query.
        assertTrue(body, body.contains("读书会") && body.contains("每周读一本书"));
        TestServer.await(() -> FBlogBiz.getRoom(70) != null);
        assertEquals("读书会", FBlogBiz.getRoom(70).getName());
        SweetAlertDialog done = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // The alert says the circle was created.
        assertEquals("你的圈子已经创建成功啦！", done.getContentText());
    }

    @Test
    public void aCircleWithoutANameIsNotAskedFor() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":{}}"));
        CircleCreateActivity create = openCreate();
        server.awaitRequest();
        ((EditText) create.findViewById(R.id.input_desc)).setText("每周读一本书");

        create.findViewById(R.id.commit_text).performClick();
        // Lets the name check run on the main thread.
        ShadowLooper.idleMainLooper();

        EditText name = create.findViewById(R.id.input_name);
        // The name field's error asks for the circle name.
        assertEquals("请输入圈子名字", name.getError().toString());
        // Gives any request already on its way time to arrive before the count is taken.
        Thread.sleep(200);
        assertEquals(1, server.getRequestCount()); // the join screen's load only
    }
}
