/*
 * Logs in and serves GetUserInfo for user 7 from a dispatcher that returns null data for any other
 * path. It opens the detail through ContactDetailMgr's intent and waits until the title shows the
 * name. Then the left button, labelled for a private message, must start a private chat scene for
 * user 7.
 */
package ucux.app.v4.activitys.contact.contactdetail;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.R;
import ucux.app.hxchat.ChatScene;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ucux.app.v4.HomeTestEnv.logIn;
import static ucux.test.TestServer.await;

/** A contact's detail: the server's data on the user shown, and the message button opens a private chat with them. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailInfoActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void showsTheUserAndItsMessageButtonOpensTheChat() throws Exception {
        logIn();
        // A dispatcher is used instead of a queue because the screen may make other requests; each
        // of them gets null data.
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only this exact path, with userId=7, gets the user's data.
                if (request.getPath().equals("/base/v3/User/GetUserInfo?userId=7")) {
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"UID\":7,\"Name\":\"王五\",\"MainName\":\"王五\"}}");
                }
                return new MockResponse().setBody("{\"ret\":0,\"data\":null}");
            }
        });
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ContactDetailMgr.runUserDetailActy(from, 7);
        Intent intent = shadowOf(from).getNextStartedActivity();

        ContactDetailInfoActivity detail = Robolectric.buildActivity(ContactDetailInfoActivity.class, intent).setup().get();
        TextView name = detail.findViewById(R.id.navTitle);
        // Polls because the title is filled only after the response is handled.
        await(() -> "王五".contentEquals(name.getText()));
        assertEquals("王五", name.getText().toString());
        assertEquals("发私信", ((TextView) detail.findViewById(R.id.left_text)).getText().toString());

        // lot_left is the layout holding the left text, and its click starts the chat.
        detail.findViewById(R.id.lot_left).performClick();
        ChatScene scene = ChatScene.getChatSceneFromIntent(shadowOf(detail).getNextStartedActivity());
        assertEquals(7, scene.Id);
        // Id 7 is the contact's UID, and IdType 1 is the private-chat type.
        assertEquals(1, scene.IdType);
    }
}
