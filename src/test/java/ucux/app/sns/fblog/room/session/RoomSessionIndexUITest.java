/*
 * Starts the circle picker the way IntentUtil.runSelectToSendCircleActivity does, by building it
 * from the intent the caller recorded. Its GetMyFollowRooms request is answered with one followed
 * room. Once that row is laid out, clicking it should start TopicEditActivity with the room in a
 * Topic extra and finish the picker.
 */
package ucux.app.sns.fblog.room.session;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.v4.HomeTestEnv;
import ucux.app.R;
import ucux.app.sns.fblog.edit.TopicEditActivity;
import ucux.app.utils.IntentUtil;
import ucux.model.sns.fblog.Topic;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking the circle to post to: the circles the user follows, from the server; a pick opens the editor for it. */
@RunWith(RobolectricTestRunner.class)
public class RoomSessionIndexUITest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void signIn() {
        HomeTestEnv.logIn();
    }

    @Test
    public void theFollowedCirclesAreListedAndAPickOpensTheEditorForIt() throws Exception {
        // Queued before the picker is built, because its request goes out during setup.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":[{\"RoomID\":7,\"Name\":\"读书会\",\"Desc\":\"每周一本\",\"IsFollowed\":true}]}"));
        FragmentActivity caller = Robolectric.setupActivity(FragmentActivity.class);
        // The caller's shadow records the intent instead of starting it, so the picker is then
        // built from exactly the intent the app produces.
        IntentUtil.runSelectToSendCircleActivity(caller);
        RoomSessionIndexUI picker = Robolectric.buildActivity(RoomSessionIndexUI.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        RecordedRequest request = server.awaitRequest();
        assertTrue(request.getPath(), request.getPath().startsWith("/fblog/v3/FBlog/GetMyFollowRooms"));
        RecyclerView rooms = picker.findViewById(R.id.shareRecyclerView);
        // Waits for both adapter items and laid-out children, since getChildAt(0) needs a real row
        // view, not only data.
        TestServer.await(() -> rooms.getAdapter().getItemCount() > 0 && rooms.getChildCount() > 0);
        View row = rooms.getChildAt(0);
        assertEquals("读书会", ((TextView) row.findViewById(R.id.shareListHeading)).getText().toString());

        row.performClick();

        Intent started = shadowOf(picker).getNextStartedActivity();
        assertEquals(TopicEditActivity.class.getName(), started.getComponent().getClassName());
        // The Topic extra carries RoomID 7 from the picked row, so the editor posts to that
        // circle.
        assertEquals(7L, ((Topic) started.getParcelableExtra("extra_data")).getRoomID());
        // Picking a circle also closes the picker, so going back does not return to it.
        assertTrue(picker.isFinishing());
    }
}
