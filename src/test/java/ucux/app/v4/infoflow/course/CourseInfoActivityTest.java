/*
 * Logs in, then opens the course info screen for course 5 against a mock server. Its
 * GetCourseDetail reply describes a course the user learns, with one unit of two chapters and
 * current chapter 11. Once the catalogue shows three children, the test checks the title and start
 * button, clicks it, and waits for the COURSE_STUDY fragment and the player view. It then checks
 * that fragment's current-chapter title and that the player is the single child of the study
 * page's player container, with a nonzero height.
 */
package ucux.app.v4.infoflow.course;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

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
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ucux.app.v4.HomeTestEnv.logIn;

/** A course's info page shows the course and its catalogue; a learner's start opens the study page with its player. */
@RunWith(RobolectricTestRunner.class)
public class CourseInfoActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void theInfoPageShowsTheCourseAndStartingOpensTheStudyPage() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // This uses contains rather than an exact match, so any prefix or query on the
                // detail URL still reaches this branch.
                if (request.getPath().contains("/GTA/GetCourseDetail/5")) {
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"CourseID\":5,\"Title\":\"沟通的艺术\","
                            + "\"ChapterCnts\":\"共2节\",\"LecturerName\":\"赵老师\",\"IsUserLearn\":true,\"IsInternal\":true,\"CurChapterID\":11,"
                            + "\"Units\":[{\"UnitID\":1,\"Title\":\"第一单元\",\"SNO\":1,\"Chapters\":["
                            + "{\"ChapterID\":11,\"Title\":\"倾听\",\"ResType\":1,\"VideoResID\":\"v1\",\"LecturerName\":\"赵老师\"},"
                            + "{\"ChapterID\":12,\"Title\":\"表达\",\"ResType\":1,\"VideoResID\":\"v2\"}]}]}}");
                }
                // Every other request gets ret 0 with null data instead of an HTTP failure.
                return new MockResponse().setBody("{\"ret\":0,\"data\":null}");
            }
        });
        logIn();
        FragmentActivity activity = Robolectric.buildActivity(CourseInfoActivity.class,
                CourseInfoActivity.newDetailIntent(RuntimeEnvironment.getApplication(), 5)).setup().get();
        RecyclerView catalogue = activity.findViewById(R.id.catalogueRecycler);
        // The three children come from one unit with two chapters. The count is awaited because
        // the detail arrives from the server.
        TestServer.await(() -> catalogue.getChildCount() == 3);

        assertEquals("沟通的艺术", ((TextView) activity.findViewById(R.id.abstractTitle)).getText().toString());
        TextView start = activity.findViewById(R.id.startBtn);
        assertEquals("立即学习", start.getText().toString());
        assertTrue("the start button is on the screen", start.isShown() && start.getHeight() > 0);

        start.performClick();

        TestServer.await(() -> activity.getSupportFragmentManager().findFragmentByTag("COURSE_STUDY") != null
                && activity.findViewById(R.id.mp_id_player_view) != null);
        Fragment study = activity.getSupportFragmentManager().findFragmentByTag("COURSE_STUDY");
        View page = study.getView();
        // The expected text pairs chapter 11, which is both the CurChapterID and the unit's first
        // chapter, with the two-digit index 01.
        assertEquals("01 倾听", ((TextView) page.findViewById(R.id.curTitle)).getText().toString());
        ViewGroup player = page.findViewById(R.id.cutScreenPlayerLayout);
        assertTrue("the player sits in the study page's player area",
                player.getChildCount() == 1 && player.findViewById(R.id.mp_id_player_view) != null);
        assertTrue("the player has room", player.getHeight() > 0);
    }
}
