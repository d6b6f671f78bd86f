/*
 * Drives the member editor under Robolectric: a logged-in user opens his own member row of group
 * 5, types a duty and taps the top-right action. The one request that reaches the loopback server
 * is checked for its path and body. The Member is handed to the editor as JSON in "extra_data",
 * and the group id is given twice, in the row and as "EXTRA_PRIMARY".
 */
package ucux.app.contact;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import ucux.app.R;
import ucux.app.v4.HomeTestEnv;
import ucux.entity.relation.contact.Member;
import ucux.lib.convert.FastJsonKt;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The member editor: a user edits his own row in a group where he set no duty, and the typed duty is saved. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailModifyActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void aMemberWithNoDutyGetsOneSaved() throws Exception {
        // Logging in first makes HomeTestEnv.UID the current user, so setting it as the row's UID
        // makes this row the user's own, as TYPE_MODIFY_SELF opens it.
        HomeTestEnv.logIn();
        Member me = new Member();
        me.setGID(5);
        me.setMID(9);
        me.setUID(HomeTestEnv.UID);
        me.setName("张三");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactDetailModifyActivity.class)
                .putExtra("extra_type", ContactDetailModifyActivity.TYPE_MODIFY_SELF)
                .putExtra("EXTRA_PRIMARY", 5L)
                .putExtra("extra_data", FastJsonKt.toJson(me));
        ContactDetailModifyActivity editor = Robolectric.buildActivity(ContactDetailModifyActivity.class, intent).setup().get();

        ((EditText) editor.findViewById(R.id.cet_duty)).setText("语文");
        // The answer is queued before the tap so it is waiting when the editor's request arrives;
        // ret 0 with null data is the success shape that the other tests also use.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":null}"));
        editor.findViewById(R.id.navMore).performClick();
        RecordedRequest sent = server.awaitRequest();
        assertNotNull("the editor opened and sent the change", sent);
        // The group id travels as the gid query parameter, while the typed duty goes in the body.
        assertEquals("/sns/v3/Sns/SetMemberInfo?gid=5", sent.getPath());
        assertTrue(sent.getBody().readUtf8().contains("语文"));
    }
}
