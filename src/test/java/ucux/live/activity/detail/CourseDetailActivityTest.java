package ucux.live.activity.detail;

import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import ucux.share.mediaplayer.MediaPlayerActivity;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Course detail: a recorded course opens with its intro, catalog and Q&A tabs, the Q&A tab counting the comments; its play area plays the section. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {

    @Rule
    public final TestServer server = new TestServer();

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
    }

    @Test
    public void aRecordedCourseShowsItsIntroCatalogAndQuestionTabs() throws Exception {
        Intent intent = new Intent().putExtra("extra_data", 9L);
        CourseDetailActivity activity = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        TestServer.await(() -> activity.mManager != null);

        assertNotNull("the course came from the server", activity.mManager);
        assertEquals(3, activity.mTabMenu.getTabCount());
        assertEquals("目录", activity.mTabMenu.getTabAt(1).getText().toString());
        assertEquals("答疑(4)", activity.mTabMenu.getTabAt(2).getText().toString());

        // a tap on the play area plays the section: the video player's link, with the section's sid
        activity.grpPlayRoot.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals("/videoplay", play.getData().getPath());
        assertEquals("1", play.getData().getQueryParameter("sid"));
        assertEquals(MediaPlayerActivity.class.getName(), activity.getPackageManager()
                .resolveActivity(play, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
    }
}
