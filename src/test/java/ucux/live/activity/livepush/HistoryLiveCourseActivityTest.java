/*
 * Logs in through HomeTestEnv, opens HistoryLiveCourseActivity and starts a refresh that must
 * request page 1 of the user's courses as lecturer. The answer holds a live course and a charged
 * one. Rows are found by title among the list's laid-out children, and their count texts, state
 * view and cover height are checked.
 */
package ucux.live.activity.livepush;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.live.R;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ucux.app.v4.HomeTestEnv.logIn;

/** A lecturer's past courses: pulled from the server and listed, a live one with its state over the cover. */
@RunWith(RobolectricTestRunner.class)
public class HistoryLiveCourseActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void pullingListsTheLecturersCourses() throws Exception {
        // logIn() runs before the screen is built, so the screen starts with a user.
        logIn();
        HistoryLiveCourseActivity activity = Robolectric.buildActivity(HistoryLiveCourseActivity.class).setup().get();
        PullToRefreshListView refresh = activity.findViewById(R.id.lv_refresh);
        // Queued just before the refresh starts; the path check below confirms which request took
        // it.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":{\"PageIndex\":1,\"Pages\":1,\"ViewModelList\":["
                + "{\"CourseID\":1,\"Title\":\"Optics\",\"PlayST\":2,\"FollowCnt\":5,\"PlayCnt\":3},"
                + "{\"CourseID\":2,\"Title\":\"Mechanics\",\"IsCharge\":true,\"Price\":100,\"SaleCnt\":2}]}}"));

        // Starts the refresh as a pull would; the request sent must ask for page 1.
        refresh.setRefreshing(true);

        RecordedRequest request = server.awaitRequest();
        assertTrue(request.getPath(), request.getPath().startsWith("/live/v3/Course/GetUserCoursesAsLecturer?pageIndex=1"));
        ListView list = refresh.getRefreshableView();
        // Waits for the second row, since both rows come from one answer and are bound after it is
        // handled.
        TestServer.await(() -> rowOf(list, "Mechanics") != null);
        View live = rowOf(list, "Optics");
        // The live course's text is the subscriber label followed by its FollowCnt of 5.
        assertEquals("订阅人数5", ((TextView) live.findViewById(R.id.tv_subs_cnt)).getText().toString());
        assertTrue("the live state shows over the cover", live.findViewById(R.id.tv_state).isShown());
        assertTrue("the cover has room", live.findViewById(R.id.iv_cover).getHeight() > 0);
        // The charged course shows the buyer label followed by its SaleCnt of 2 instead of a
        // follow count.
        assertEquals("购买人数2", ((TextView) rowOf(list, "Mechanics").findViewById(R.id.tv_subs_cnt)).getText().toString());
    }

    /**
     * Scans only the list's current child views, not the adapter, and returns the one whose
     * tv_name matches the title. It returns null when no laid-out row matches, so the wait above
     * keeps polling.
     */
    private static View rowOf(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && title.contentEquals(name.getText())) return list.getChildAt(i);
        }
        return null;
    }
}
