/*
 * Walks from a stored room's detail screen to the modify screen and saves new text against the
 * TestServer rule. The room is first saved locally with UID 42 listed as its creator. The detail
 * screen's modify row then starts CircleModifyActivity. Saving must send ModifyRoomInfo with the
 * room id, name and description as query parameters. After the success dialog is confirmed, the
 * stored room must hold the new values and the modify screen must finish with RESULT_OK.
 */
package ucux.app.circle;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import self.lucio.component.sweetdialog.SweetAlertDialog;
import ucux.app.R;
import ucux.app.biz.FBlogBiz;
import ucux.entity.session.blog.Room;
import ucux.app.v4.HomeTestEnv;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Managing an existing circle: its owner opens the modify screen from the circle's details and saves a new name. */
@RunWith(RobolectricTestRunner.class)
public class CircleManageTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void signIn() {
        HomeTestEnv.logIn();
    }

    @Test
    public void theOwnerRenamesTheCircleAndTheStoredRoomIsUpdated() throws Exception {
        Room room = new Room();
        room.setRoomID(70);
        room.setName("读书会");
        room.setDesc("每周读一本书");
        room.setPrivacy(1);
        room.setIsFollowed(true);
        // Admins is a JSON string; this entry marks UID 42 as creator, which the test relies on to
        // reach the modify row.
        room.setAdmins("[{\"UID\":42,\"Creator\":true}]");
        FBlogBiz.saveRoom(room);
        RoomDetailActivity detail = Robolectric.buildActivity(RoomDetailActivity.class,
                RoomDetailActivity.newIntent(RuntimeEnvironment.getApplication(), room)).setup().get();

        detail.findViewById(R.id.modify_layout).performClick();

        // The modify screen is built from the intent the detail screen started, so it receives the
        // room the way the app passes it.
        Intent modifyIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(CircleModifyActivity.class.getName(), modifyIntent.getComponent().getClassName());
        CircleModifyActivity modify = Robolectric.buildActivity(CircleModifyActivity.class, modifyIntent).setup().get();
        EditText name = modify.findViewById(R.id.input_name);
        assertEquals("读书会", name.getText().toString());
        // Queued before the save, so the response is waiting when the request arrives.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":{}}"));
        name.setText("读书小组");
        ((EditText) modify.findViewById(R.id.input_desc)).setText("每月读两本书");

        modify.findViewById(R.id.navMore).performClick();

        RecordedRequest request = server.awaitRequest();
        assertNotNull("the change is sent", request);
        HttpUrl url = request.getRequestUrl();
        assertEquals("/fblog/v3/FBlog/ModifyRoomInfo", url.encodedPath());
        assertEquals("70", url.queryParameter("roomId"));
        assertEquals("读书小组", url.queryParameter("name"));
        assertEquals("每月读两本书", url.queryParameter("desc"));
        // Polls until the latest dialog is the alert saying the change succeeded; any other dialog
        // does not end the wait.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && "修改成功。".equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText()));
        SweetAlertDialog done = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // The stored room and the screen's result are checked only after the alert's confirm
        // button is pressed.
        HomeTestEnv.click(done, "确定");

        // Read back through FBlogBiz, so the saved room itself must carry the new name and
        // description.
        assertEquals("读书小组", FBlogBiz.getRoom(70).getName());
        assertEquals("每月读两本书", FBlogBiz.getRoom(70).getDesc());
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        assertTrue(modify.isFinishing());
    }
}
