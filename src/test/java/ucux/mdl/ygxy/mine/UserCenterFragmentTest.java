/*
 * Runs the user-center fragment inside the app-bar container activity against a mock server that
 * answers only the mine-summary endpoint. It checks that the follow counter and the one recent
 * course appear, and that tapping the course starts the course-info screen with its id. The
 * dispatcher is set in the setup method, before the activity is built, so the fragment's first
 * request already reaches it.
 */
package ucux.mdl.ygxy.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import ucux.app.R;
import ucux.app.v4.infoflow.course.CourseInfoActivity;
import ucux.frame.activity.FragmentContainerInAppBarActivity;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Study me: the counters and the recent courses the server gives are shown, each opening its course. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void serve() {
        // Every other path gets a 404, so only the summary request can supply data to the screen.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The body carries FollowCnt 3 and a single Learns entry with CourseID 11; these
                // are the numbers the test asserts below.
                if (request.getPath().startsWith("/app/v3/GTA/GetMine"))
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"FollowCnt\":3,\"PublishCnt\":1,"
                            + "\"Learns\":[{\"CourseID\":11,\"Title\":\"团队沟通\",\"CompleteRate\":\"50%\",\"Action\":\"ucux://infoflow/courseinfo?id=11\"}]}}");
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    @Test
    public void showsTheCountersAndTheRecentCoursesAndOpensOne() throws Exception {
        Intent intent = FragmentContainerInAppBarActivity.newIntent(RuntimeEnvironment.getApplication(), "我", UserCenterFragment.class);
        Activity activity = Robolectric.buildActivity(FragmentContainerInAppBarActivity.class, intent).setup().get();
        RecyclerView recent = activity.findViewById(R.id.recentlyStudyRecycler);
        // Polls until the recycler has a child, because the list fills only after the response has
        // been handled.
        TestServer.await(() -> recent.getChildCount() > 0);
        assertEquals("3", ((TextView) activity.findViewById(R.id.myFocusCountText)).getText().toString());
        assertEquals(1, recent.getChildCount());

        recent.getChildAt(0).performClick();
        // Robolectric records started activities instead of launching them, so the click's intent
        // is read back here; its extra_data must be the long 11, matching CourseID 11 in the
        // response.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(11L, next.getLongExtra("extra_data", 0));
    }
}
