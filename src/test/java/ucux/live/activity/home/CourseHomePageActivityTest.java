/*
 * CourseHomePageActivity gets its tabs from the course-tag request and its home tab from the
 * home-page request, both answered by one dispatcher. Of the four tags, tag 2 has ParentID 1 and
 * is no tab, and the three with ParentID 0 are shown sorted by SNO. The second test waits until
 * the hot-course grid lays out two children. It then checks the ad title, the first course's title
 * and price text, that the two items share a row, and that the cover has a height.
 */
package ucux.live.activity.home;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import ucux.live.R;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The course home: the server's course categories become its tabs, top categories only, in their SNO order; the home tab shows the ads and hot courses. */
@RunWith(RobolectricTestRunner.class)
public class CourseHomePageActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void serve() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/live/v3/Course/GetCourseTags")) {
                    // The tags are not listed in SNO order, so the expected tabs Home, Arts,
                    // Science (SNO 0, 1, 2) can only come from sorting; Physics has ParentID 1 and
                    // is left out.
                    return new MockResponse().setBody("{\"ret\":0,\"data\":["
                            + "{\"TagID\":1,\"Name\":\"Science\",\"ParentID\":0,\"SNO\":2,\"Cmd\":1},"
                            + "{\"TagID\":2,\"Name\":\"Physics\",\"ParentID\":1,\"SNO\":1,\"Cmd\":1},"
                            + "{\"TagID\":3,\"Name\":\"Arts\",\"ParentID\":0,\"SNO\":1,\"Cmd\":1},"
                            + "{\"TagID\":4,\"Name\":\"Home\",\"ParentID\":0,\"SNO\":0,\"Cmd\":2}]}");
                }
                if (request.getPath().startsWith("/live/v3/Course/GetHomePageData")) {
                    // Optics has no Price or IsCharge, so its price line must show the free label;
                    // Mechanics is charged at a price of 100.
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"ADs\":[{\"Title\":\"Spring courses\"}],"
                            + "\"HotCourses\":[{\"CourseID\":1,\"Title\":\"Optics\",\"LecturerName\":\"Li\",\"PlayST\":2},"
                            + "{\"CourseID\":2,\"Title\":\"Mechanics\",\"LecturerName\":\"Wang\",\"Price\":100,\"IsCharge\":true}]}}");
                }
                // Any other path gets an empty array.
                return new MockResponse().setBody("{\"ret\":0,\"data\":[]}");
            }
        });
    }

    @Test
    public void showsTheTopCategoriesAsTabsInTheirOrder() throws Exception {
        CourseHomePageActivity activity = Robolectric.buildActivity(CourseHomePageActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_course);
        // The tag answer comes from a background request, so the test waits until the pager has an
        // adapter.
        TestServer.await(() -> pager.getAdapter() != null);

        assertNotNull("the tabs came from the server", pager.getAdapter());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Home", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("Arts", pager.getAdapter().getPageTitle(1).toString());
        assertEquals("Science", pager.getAdapter().getPageTitle(2).toString());
    }

    @Test
    public void theHomeTabShowsItsAdAndTheHotCoursesInTwoColumns() throws Exception {
        CourseHomePageActivity activity = Robolectric.buildActivity(CourseHomePageActivity.class).setup().get();
        // The grid is looked up inside the wait because the home tab's views may not exist until
        // its page is built.
        TestServer.await(() -> {
            GridView grid = activity.findViewById(R.id.gv_hot_course);
            // Waiting for two laid-out children, not just for the grid, means both hot courses are
            // bound.
            return grid != null && grid.getChildCount() == 2;
        });
        // Runs any work still posted on the main looper before sizes and texts are read.
        ShadowLooper.idleMainLooper();

        assertEquals("Spring courses", ((TextView) activity.findViewById(R.id.tv_course_ad_title)).getText().toString());
        assertTrue("the ad is shown", activity.findViewById(R.id.vp_course_ad).isShown());
        GridView grid = activity.findViewById(R.id.gv_hot_course);
        View first = grid.getChildAt(0), second = grid.getChildAt(1);
        assertEquals("Optics", ((TextView) first.findViewById(R.id.tv_course_title)).getText().toString());
        assertEquals("免费", ((TextView) first.findViewById(R.id.tv_course_price)).getText().toString());
        // Equal tops mean both items sit in one row, so the grid shows at least two columns.
        assertEquals("side by side", first.getTop(), second.getTop());
        // A zero height would mean the cover got no size in layout.
        assertTrue("each cover has room", first.findViewById(R.id.iv_course_cover).getHeight() > 0);
    }
}
