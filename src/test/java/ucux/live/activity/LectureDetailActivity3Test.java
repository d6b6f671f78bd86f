/*
 * Opens the lecturer screen the way a link would: UriBiz builds the link for lecturer 503,
 * UxRouter turns it into an intent, and the package manager must resolve that intent to
 * LectureDetailActivity3. The TestServer dispatcher answers the lecturer-detail request with one
 * lecturer and one course, and any other path with ret 1. After the name, course grid and
 * navigation bar are checked, a click on the more-courses view starts LectureMoreCourseActivity.
 * Its list request must ask for lecturer 503's courses.
 */
package ucux.live.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import ucux.core.content.rout.UxRouter;
import ucux.frame.manager.uri.UriBiz;
import ucux.live.R;
import ucux.live.bean.CourseDisplay;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lecturer page, opened by its link: the lecturer's name and courses from the server, and its link to all of them. */
@RunWith(RobolectricTestRunner.class)
public class LectureDetailActivity3Test {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void theLecturerLinkListsTheLecturersCourses() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the detail request carrying lecturerID=503 gets data; with any other id the
                // grid stays empty and the wait below times out.
                if (request.getPath().startsWith("/live/v3/Course/GetLecturerDetail?lecturerID=503")) {
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"Lecturer\":{\"LecturerID\":503,\"Name\":\"Chen Jie\"},"
                            + "\"LecturerCourses\":[{\"CourseID\":4,\"Title\":\"Picture books\",\"LecturerID\":503}]}}");
                }
                // Every other request gets ret 1 with a message instead of data.
                return new MockResponse().setBody("{\"ret\":1,\"msg\":\"not found\"}");
            }
        });
        Intent link = UxRouter.toUxIntent(UriBiz.genLectureDetailUri(503));
        // MATCH_DEFAULT_ONLY resolves the implicit intent as startActivity would, so this checks
        // the link's intent filter rather than an explicit class.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(LectureDetailActivity3.class.getName(), target.activityInfo.name);

        LectureDetailActivity3 activity = Robolectric.buildActivity(LectureDetailActivity3.class, link).setup().get();
        assertNotNull("the layout's views bind", activity.gvCourse);
        // The lecturer answer arrives from a background request, so the test waits until the grid
        // has an item before reading any view.
        TestServer.await(() -> activity.gvCourse.getCount() > 0);

        assertEquals("Chen Jie", activity.tvName.getText().toString());
        assertEquals(1, activity.gvCourse.getCount());
        assertEquals("Picture books", ((CourseDisplay) activity.gvCourse.getItemAtPosition(0)).Title);
        // the bar holds the title and the back control with its word; the courses in the course grids' two columns
        View back = activity.findViewById(R.id.navBack);
        // The back control and the title must both sit directly in navBar, not in a nested group.
        assertSame(activity.findViewById(R.id.navBar), back.getParent());
        assertSame(back.getParent(), activity.tvTitle.getParent());
        assertEquals("返回", ((TextView) back).getText().toString());
        assertEquals(2, activity.gvCourse.getNumColumns());

        // its more-courses link lists this lecturer's courses (ButterKnife's click guard is one static flag that an
        // earlier test's tap may leave off, as in CourseSearchActivityTest)
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        activity.findViewById(R.id.tv_more_hot_course).performClick();
        // The started intent is built into a real LectureMoreCourseActivity so that its own
        // request reaches the server.
        Robolectric.buildActivity(LectureMoreCourseActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        // A count above 1 means the more-courses request has arrived as well as the detail one.
        TestServer.await(() -> server.getRequestCount() > 1);
        // Recorded requests are taken in arrival order: this first one is the detail request
        // already checked, so the next is the course list.
        server.awaitRequest();
        String more = server.awaitRequest().getPath();
        // The path is the failure message, so a wrong request shows what was actually sent.
        assertTrue(more, more.startsWith("/live/v3/Course/GetLecturerCourses?lecturerID=503&"));
    }
}
