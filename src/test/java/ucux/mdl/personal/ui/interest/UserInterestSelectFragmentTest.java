/*
 * Launches UserInterestSelectFragment inside FragmentContainerActivity via its newIntent and
 * serves the two interest endpoints from a mock server. The list endpoint returns one category
 * with interest 5 ticked and interest 6 not, and the save endpoint records the raw request body.
 * The test treats the confirm button becoming enabled as the sign that loading finished, then
 * checks its count label and the auto-show flag. It clicks the button, waits for the activity to
 * finish and compares the saved body.
 */
package ucux.mdl.personal.ui.interest;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.frame.activity.FragmentContainerActivity;
import ucux.mdl.personal.R;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Interests selection: the screen shows the user's interests from the server with the saved ones ticked, and saving sends the ticked ids. */
@RunWith(RobolectricTestRunner.class)
public class UserInterestSelectFragmentTest {

    @Rule
    public final TestServer server = new TestServer();
    /**
     * Raw body of the save request, written on the server thread; null until a save arrives.
     */
    private volatile String saved;

    @Before
    public void serve() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/base/v3/User/GetUserInterests")) {
                    return new MockResponse().setBody("{\"ret\":0,\"data\":[{\"CatgName\":\"职场\",\"IsShow\":true,\"Interestes\":["
                            + "{\"InterestID\":5,\"Name\":\"管理\",\"IsSelect\":true},"
                            + "{\"InterestID\":6,\"Name\":\"营销\",\"IsSelect\":false}]}]}");
                }
                if (request.getPath().equals("/base/v3/User/SaveUserInterests")) {
                    // The body is read as UTF-8 text, so the assertion compares the exact text,
                    // spacing included.
                    saved = request.getBody().readUtf8();
                    return new MockResponse().setBody("{\"ret\":0,\"data\":true}");
                }
                // Any other path gets 404.
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    /**
     * Wraps a BooleanSupplier so that method references such as confirm::isEnabled can be polled
     * through TestServer.await.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        TestServer.await(() -> done.getAsBoolean());
    }

    @Test
    public void savesTheTickedInterests() throws Exception {
        Intent intent = UserInterestSelectFragment.newIntent(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        Button confirm = activity.findViewById(R.id.confirmBtn);
        // The button becoming enabled is the sign that the served list has loaded.
        waitFor(confirm::isEnabled);

        // The label counts one, because only interest 5 arrived selected.
        assertEquals("确定(已选择1)", confirm.getText().toString());
        assertFalse("the list was loaded, the screen needs no automatic showing", UserInterestSelectFragment.getAutoShowFlag());

        confirm.performClick();
        // The activity finishes only after the save reply, so by then the dispatcher has recorded
        // the body.
        waitFor(activity::isFinishing);
        // Only id 5 is sent, as an array of ids; the unticked 6 is left out.
        assertEquals("[5]", saved);
        assertTrue(activity.isFinishing());
    }
}
