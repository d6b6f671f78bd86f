/*
 * Drives CourseSearchActivity and its fragment against queued server answers. The first test types
 * a keyword into the title field and taps the search control. It then checks the keyword parameter
 * that was sent and the grid row built from the answer. The second test runs two searches through
 * the fragment's doSearch, a success and then a ret 1 answer, and requires the grid to be emptied
 * and an error dialog shown.
 */
package ucux.live.activity.home;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import ucux.live.R;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Course search (course home → 分类 → the search box): the typed words are sent, the courses found fill the grid. */
@RunWith(RobolectricTestRunner.class)
public class CourseSearchActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void aSearchListsTheCoursesFound() throws Exception {
        // The only queued answer, so it serves the search request.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":[{\"CourseID\":4,\"Title\":\"Picture books\",\"LecturerName\":\"Chen Jie\"}]}"));
        CourseSearchActivity activity = Robolectric.buildActivity(CourseSearchActivity.class).setup().get();
        // The fragment's view must exist before the field and grid are looked up.
        TestServer.await(() -> activity.mFragment.getView() != null);

        // ButterKnife's click guard is one static flag that a posted task sets back; an earlier test's tap may leave it
        // off when its looper is cleared with that task still queued
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        ((EditText) activity.findViewById(R.id.navTitle)).setText("picture");
        // The tap on the search control sends the text typed into the title field.
        activity.findViewById(R.id.nav_search).performClick();
        RecordedRequest request = server.awaitRequest();
        // If no request arrives, the message carries the latest toast text, which shows why no
        // search was sent.
        assertNotNull("the search is sent (" + ShadowToast.getTextOfLatestToast() + ")", request);
        GridView grid = activity.findViewById(R.id.gv_course);
        // The answer is handled off the test thread, so the test waits for the grid's one row.
        TestServer.await(() -> grid.getChildCount() == 1);

        // Read from the parsed request URL, so the keyword is compared decoded.
        assertEquals("picture", request.getRequestUrl().queryParameter("keyword"));
        assertEquals("Picture books", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_course_title)).getText().toString());
    }

    @Test
    public void aFailedSearchLeavesNoEarlierCoursesAsItsAnswer() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":[{\"CourseID\":4,\"Title\":\"Picture books\"}]}"));
        // Served in order: the first search gets one course and the second gets the failure.
        server.enqueue(new MockResponse().setBody("{\"ret\":1,\"msg\":\"busy\"}"));
        CourseSearchActivity activity = Robolectric.buildActivity(CourseSearchActivity.class).setup().get();
        TestServer.await(() -> activity.mFragment.getView() != null);
        GridView grid = activity.findViewById(R.id.gv_course);

        activity.mFragment.doSearch("picture");
        TestServer.await(() -> grid.getCount() == 1);
        // The second search starts only after the grid shows the first answer's course.
        activity.mFragment.doSearch("maths");
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);

        // A count of 0 shows the earlier course was cleared, not left as the answer to the failed
        // search.
        assertEquals(0, grid.getCount());
        assertTrue("the failure is told", ShadowDialog.getLatestDialog().isShowing());
    }
}
