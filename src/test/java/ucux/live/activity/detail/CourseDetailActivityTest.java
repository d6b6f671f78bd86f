package ucux.live.activity.detail;

import android.content.Intent;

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
import ucux.live.api.LiveApi;
import ucux.mgr.cache.AppDataCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Course detail: a recorded course opens with its intro, catalog and Q&A tabs, the Q&A tab counting the comments. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveTestApp.class)
public class CourseDetailActivityTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void serve() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/live/v3/Course/GetCourseDetail?courseID=9")) {
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{"
                            + "\"Course\":{\"CourseID\":9,\"Title\":\"Optics\",\"ST\":0,\"CommentCnt\":4},"
                            + "\"Sections\":[{\"SectionID\":1,\"Title\":\"Lenses\"}]}}");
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
    public void aRecordedCourseShowsItsIntroCatalogAndQuestionTabs() throws Exception {
        Intent intent = new Intent().putExtra("extra_data", 9L);
        CourseDetailActivity activity = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && activity.mManager == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }

        assertNotNull("the course came from the server", activity.mManager);
        assertEquals(3, activity.mTabMenu.getTabCount());
        assertEquals("目录", activity.mTabMenu.getTabAt(1).getText().toString());
        assertEquals("答疑(4)", activity.mTabMenu.getTabAt(2).getText().toString());
    }
}
