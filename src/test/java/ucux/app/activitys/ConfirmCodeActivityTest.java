/*
 * ConfirmCodeActivity is driven in its phone-change mode against a TestServer whose dispatcher
 * records each path. It answers success to every call except the relate call, which gets HTTP 500.
 * The main thread's uncaught-exception handler is swapped for one that captures the error, and
 * after the screen closes the test checks that nothing was captured and that the cached user holds
 * the new number.
 */
package ucux.app.activitys;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.R;
import ucux.app.v4.HomeTestEnv;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.db.DBManager;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Changing the phone number: the code screen checks the texted code, the server changes the number, the app
 * keeps it and the screen closes; the members are related again in the background, and a failure there is
 * no crash.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmCodeActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @After
    public void stop() {
        // DBManager is reached through a shared instance(), so its database is closed after each
        // test.
        DBManager.instance().close();
    }

    @Test
    public void aNewNumberIsKeptThoughTheBackgroundRelateCallFails() throws Exception {
        HomeTestEnv.logIn();
        // dispatch runs on the mock server's threads while await reads the list on the test
        // thread, hence the copy-on-write list.
        List<String> paths = new CopyOnWriteArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                // Only the relate call fails; every other request gets ret 0 with null data.
                if (request.getPath().contains("/Sns/RelateUserMembers")) return new MockResponse().setResponseCode(500);
                return new MockResponse().setBody("{\"ret\":0,\"data\":null}");
            }
        });
        // A one-element array lets the handler lambda store the throwable.
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        // An uncaught exception on this thread is captured here instead of ending the run; the
        // finally block restores the previous handler.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmCodeActivity.class)
                    .putExtra("extra_type", ConfirmCodeActivity.TYPE_MODIFY_TEL).putExtra("extra_data", "13900000000");
            ConfirmCodeActivity activity = Robolectric.buildActivity(ConfirmCodeActivity.class, intent).setup().get();
            ((TextView) activity.findViewById(R.id.codeEdit)).setText("5566");
            activity.findViewById(R.id.navMore).performClick();

            // The test waits until both the finish and the relate request have happened, so the
            // failure has occurred before crashes are checked.
            TestServer.await(() -> activity.isFinishing() && paths.stream().anyMatch(p -> p.contains("/Sns/RelateUserMembers")));
            long until = System.currentTimeMillis() + 1000;
            // This gives the failed call up to one second to surface as a crash, and stops early
            // once one is caught.
            TestServer.await(() -> crash[0] != null || System.currentTimeMillis() > until);
            assertTrue(activity.isFinishing());
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        assertNull("the failed relate call is no crash", crash[0]);
        // The number from extra_data stays in the cache despite the failed background call.
        assertEquals("13900000000", AppDataCache.instance().getUser().getTel());
    }
}
