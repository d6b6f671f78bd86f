package ucux.live.activity.home;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import ucux.lib.envir.AppEnv;
import ucux.lib.envir.AppEnvDef;
import ucux.live.LiveTestApp;
import ucux.live.R;
import ucux.live.api.LiveApi;
import ucux.mgr.cache.AppDataCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The course home: the server's course categories become its tabs, top categories only, in their SNO order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveTestApp.class)
public class CourseHomePageActivityTest {

    private final MockWebServer server = new MockWebServer();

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
        server.start();
        AppEnvDef env = (AppEnvDef) AppEnv.newInstance(3);
        env.setBaseUrl(server.url("/").toString());
        AppDataCache.instance().setAppEnv(env);
        LiveApi.service = null;
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void showsTheTopCategoriesAsTabsInTheirOrder() throws Exception {
        CourseHomePageActivity activity = Robolectric.buildActivity(CourseHomePageActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_course);
        for (int i = 0; i < 100 && pager.getAdapter() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }

        assertNotNull("the tabs came from the server", pager.getAdapter());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Arts", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("Science", pager.getAdapter().getPageTitle(1).toString());
    }
}
