package ucux.live.activity.home;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import ucux.live.R;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The course home: the server's course categories become its tabs, top categories only, in their SNO order. */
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
                    return new MockResponse().setBody("{\"ret\":0,\"data\":["
                            + "{\"TagID\":1,\"Name\":\"Science\",\"ParentID\":0,\"SNO\":2,\"Cmd\":1},"
                            + "{\"TagID\":2,\"Name\":\"Physics\",\"ParentID\":1,\"SNO\":1,\"Cmd\":1},"
                            + "{\"TagID\":3,\"Name\":\"Arts\",\"ParentID\":0,\"SNO\":1,\"Cmd\":1}]}");
                }
                return new MockResponse().setBody("{\"ret\":0,\"data\":[]}");
            }
        });
    }

    @Test
    public void showsTheTopCategoriesAsTabsInTheirOrder() throws Exception {
        CourseHomePageActivity activity = Robolectric.buildActivity(CourseHomePageActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_course);
        TestServer.await(() -> pager.getAdapter() != null);

        assertNotNull("the tabs came from the server", pager.getAdapter());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Arts", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("Science", pager.getAdapter().getPageTitle(1).toString());
    }
}
