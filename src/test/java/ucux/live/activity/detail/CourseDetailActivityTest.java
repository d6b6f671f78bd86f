/*
 * Every test opens CourseDetailActivity for course 9 against a dispatcher that returns the course
 * with four comments and two sections. Any other request gets an empty list. The tests wait for
 * mManager to be set once the detail answer is handled, then read the tab bar, the play area and
 * the catalog list. The playing mark is read by building a row from the list adapter and checking
 * its state view. The marked section is the first by default, or the one given to getNewIntent.
 */
package ucux.live.activity.detail;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import ucux.live.R;
import ucux.share.mediaplayer.MediaPlayerActivity;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Course detail: a recorded course opens with its intro, catalog and Q&A tabs, the Q&A tab counting the comments; its
 * play area plays the section; the catalog marks the section playing (the one a link names, else the first), and a
 * tap on another moves the mark to it.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void serve() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the detail path for course 9 answers with the course, its CommentCnt of 4
                // and two sections with ids 1 and 2.
                if (request.getPath().startsWith("/live/v3/Course/GetCourseDetail?courseID=9")) {
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{"
                            + "\"Course\":{\"CourseID\":9,\"Title\":\"Optics\",\"ST\":0,\"CommentCnt\":4},"
                            + "\"Sections\":[{\"SectionID\":1,\"Title\":\"Lenses\"},{\"SectionID\":2,\"Title\":\"Mirrors\"}]}}");
                }
                // Any other request gets ret 0 with an empty data array.
                return new MockResponse().setBody("{\"ret\":0,\"data\":[]}");
            }
        });
    }

    @Test
    public void aRecordedCourseShowsItsIntroCatalogAndQuestionTabs() throws Exception {
        // The course id goes in as a long under the "extra_data" key.
        Intent intent = new Intent().putExtra("extra_data", 9L);
        CourseDetailActivity activity = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        // The detail answer comes from a background request and mManager stays null until then, so
        // the tabs are read only after the wait.
        TestServer.await(() -> activity.mManager != null);

        assertNotNull("the course came from the server", activity.mManager);
        // Three tabs: intro, catalog and Q&A, in that order.
        assertEquals(3, activity.mTabMenu.getTabCount());
        assertEquals("目录", activity.mTabMenu.getTabAt(1).getText().toString());
        // The Q&A tab joins its label with the CommentCnt of 4 in parentheses.
        assertEquals("答疑(4)", activity.mTabMenu.getTabAt(2).getText().toString());

        // a tap on the play area plays the section: the video player's link, with the section's sid
        activity.grpPlayRoot.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals("/videoplay", play.getData().getPath());
        // sid 1 is the first section's SectionID, the default when the intent names no section.
        assertEquals("1", play.getData().getQueryParameter("sid"));
        // The link resolves as startActivity would resolve it, to the shared MediaPlayerActivity.
        assertEquals(MediaPlayerActivity.class.getName(), activity.getPackageManager()
                .resolveActivity(play, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
    }

    @Test
    public void theCatalogMarksTheSectionPlayingAndATapMovesTheMark() throws Exception {
        CourseDetailActivity activity = Robolectric.buildActivity(CourseDetailActivity.class, new Intent().putExtra("extra_data", 9L)).setup().get();
        TestServer.await(() -> activity.mManager != null);
        // Selecting the catalog tab and then idling the main looper lets the tab's pending work
        // run before the list is looked up by id.
        activity.mTabMenu.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        ListView sections = activity.findViewById(R.id.lv_setion);

        assertEquals(View.VISIBLE, playingMark(sections, 0));
        assertEquals(View.GONE, playingMark(sections, 1));
        // Position 1 with id 1 is a tap on the second row; the marks and the current section id
        // must then move to it.
        sections.performItemClick(null, 1, 1);
        assertEquals(View.GONE, playingMark(sections, 0));
        assertEquals(View.VISIBLE, playingMark(sections, 1));
        // 2 is the tapped row's SectionID, not its list position.
        assertEquals(2, activity.getCurrentSectionId());
    }

    @Test
    public void aLinkWithASectionOpensOnThatSection() throws Exception {
        // setClass makes the intent explicit so Robolectric builds this activity from it; the
        // course 9 and section 2 values stay as getNewIntent put them.
        Intent link = CourseDetailActivity.getNewIntent(9, 2).setClass(RuntimeEnvironment.getApplication(), CourseDetailActivity.class);
        CourseDetailActivity activity = Robolectric.buildActivity(CourseDetailActivity.class, link).setup().get();
        TestServer.await(() -> activity.mManager != null);
        activity.mTabMenu.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        ListView sections = activity.findViewById(R.id.lv_setion);

        assertEquals(2, activity.getCurrentSectionId());
        assertEquals(View.GONE, playingMark(sections, 0));
        assertEquals(View.VISIBLE, playingMark(sections, 1));
    }

    /**
     * Builds a fresh row for the position with no view to reuse and returns the visibility of its
     * tv_section_state view: VISIBLE marks the section playing, GONE any other.
     */
    private static int playingMark(ListView sections, int position) {
        return sections.getAdapter().getView(position, null, sections).findViewById(R.id.tv_section_state).getVisibility();
    }
}
