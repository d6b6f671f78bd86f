/*
 * Drives the course list fragment inside the plain container activity in three ways. The first
 * uses a mock server that serves the filter groups and one page of courses. The second uses a
 * signed-in LocalServer, where filter taps change the list. The third follows a series link
 * resolved by UriResolver, whose page loads a header picture and the series' courses. The mock
 * dispatcher records each GetCoursesByFilters body in a shared list, so a test can check which
 * filters the first page request carried.
 */
package ucux.mdl.ygxy.study.course;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import localserver.LocalServer;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import ucux.app.R;
import ucux.app.managers.uri.UriResolver;
import ucux.app.v4.infoflow.course.CourseInfoActivity;
import ucux.frame.activity.FragmentContainerActivity;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * All courses: the screen fetches the filter groups, asks for page 1 with the first filter of each group selected, and lists the courses.
 * On the stand-in, a tapped filter is its group's only ticked one and the list holds its courses.
 * A series (ucux://infoflow/course?id=N): its page shows its bar and header above its courses, and a tap opens the course.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseListFragmentTest {

    @Rule
    public final TestServer server = new TestServer();
    /**
     * Request bodies of each course-page query, in arrival order. The dispatcher adds to it on the
     * server's thread while the test reads it, hence the lock around additions.
     */
    private final List<String> bodies = new ArrayList<>();

    @Before
    public void serve() throws Exception {
        // The picture bytes are read from the repository's stub files, relative to the working
        // directory, and served as /thumb.png for the series header.
        byte[] thumb = Files.readAllBytes(Paths.get("stubs/localserver/files/green.png"));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Exact path match. Two filters share FilterType 1 and one has FilterType 2, so
                // taking the first filter of each group means ids 1 and 5 but not 2.
                if (request.getPath().equals("/app/v3/GTA/GetCourseFilters")) {
                    return new MockResponse().setBody("{\"ret\":0,\"data\":["
                            + "{\"FilterID\":1,\"FilterName\":\"全部\",\"FilterType\":1},"
                            + "{\"FilterID\":2,\"FilterName\":\"管理\",\"FilterType\":1},"
                            + "{\"FilterID\":5,\"FilterName\":\"最新\",\"FilterType\":2}]}");
                }
                // Each call is recorded before it is answered, so the test can count the queries
                // and read their JSON; the same page of two courses is returned whatever filters
                // are sent.
                if (request.getPath().equals("/app/v3/GTA/GetCoursesByFilters")) {
                    synchronized (bodies) {
                        bodies.add(request.getBody().readUtf8());
                    }
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"PageIndex\":1,\"PageSize\":20,\"Pages\":1,"
                            + "\"TotalRecords\":2,\"ViewModelList\":["
                            + "{\"CourseID\":11,\"Title\":\"团队沟通\",\"SubTitle\":\"6节\",\"Desc\":\"120人学过\"},"
                            + "{\"CourseID\":12,\"Title\":\"时间管理\",\"SubTitle\":\"4节\",\"Desc\":\"80人学过\"}]}}");
                }
                // Serves the picture the series response points at, so the header image loads from
                // this same server.
                if (request.getPath().equals("/thumb.png")) return new MockResponse().setBody(new Buffer().write(thumb));
                if (request.getPath().startsWith("/app/v3/GTA/GetCourseSeries?id=1")) {
                    // Thumb is built from server.url, so the picture link names the running
                    // server's host and port.
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"ID\":1,\"Title\":\"成长系列\",\"Thumb\":\"" + server.url("/thumb.png") + "\"}}");
                }
                // Each series course carries an action link to the course-info page; the test taps
                // the second and expects id 12.
                if (request.getPath().startsWith("/app/v3/GTA/GetPageSeriesCourses?id=1&pageSize=20&pageIndex=1")) {
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"PageIndex\":1,\"PageSize\":20,\"Pages\":1,"
                            + "\"TotalRecords\":2,\"ViewModelList\":["
                            + "{\"CourseID\":11,\"Title\":\"团队沟通\",\"Action\":\"ucux://infoflow/courseinfo?id=11\"},"
                            + "{\"CourseID\":12,\"Title\":\"时间管理\",\"Action\":\"ucux://infoflow/courseinfo?id=12\"}]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    @Test
    public void listsTheCoursesOfTheFirstFilters() throws Exception {
        Intent intent = FragmentContainerActivity.newIntent(RuntimeEnvironment.getApplication(), CourseListFragment.class);
        FragmentContainerActivity activity = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.shareRecyclerView);
        // Waits for at least two items rather than exactly two, so that the equality check below,
        // and not a timeout, reports a list with more rows.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.Adapter adapter = list.getAdapter();
        // Binds position 1 by hand, which needs no laid-out child for the second row.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        assertEquals("时间管理", ((TextView) row.itemView.findViewById(R.id.titleText)).getText().toString());
        // Exactly one recorded body means the course page was requested a single time by the time
        // the list showed.
        assertEquals(1, bodies.size());
        // The body is lowercased so the key checks match whether the client writes PageIndex or
        // pageIndex.
        String page = bodies.get(0).toLowerCase();
        assertTrue(page, page.contains("\"pageindex\":1") && page.contains("\"filterid\":1") && page.contains("\"filterid\":5"));
        assertTrue("the second filter of a group is not selected: " + page, !page.contains("\"filterid\":2"));
        // navMore comes from the ucux.bl resources; the second test taps it to open the filter
        // panel.
        assertEquals(View.VISIBLE, activity.findViewById(ucux.bl.R.id.navMore).getVisibility());
    }

    /** As Li Hua on the stand-in: Safety ticked first lists its course; Health, then Safety again, each alone ticked and listed. */
    @Test
    public void aTappedFilterIsTheOnlyTickedOneAndListsItsCourses() throws Exception {
        // The local server is stopped in the finally block even when an assertion fails, so it
        // does not stay running after this test.
        LocalServer local = LocalServer.start();
        try {
            // Signs in with an app token the local server issues for that phone number, so the
            // list shows that account's courses.
            TestServer.signIn(TestServer.appToken(local, "13800000001"));
            Intent intent = FragmentContainerActivity.newIntent(RuntimeEnvironment.getApplication(), CourseListFragment.class);
            FragmentContainerActivity activity = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
            RecyclerView list = activity.findViewById(R.id.shareRecyclerView);
            // The first list must be exactly the single Safety course, the one for the filter
            // ticked by default.
            TestServer.await(() -> titles(list).equals(Collections.singletonList("Safety at school")));
            assertEquals(Collections.singletonList("Safety at school"), titles(list));

            activity.findViewById(ucux.bl.R.id.navMore).performClick();
            // The filter layout's first child is the first group; its first two children hold the
            // Safety and Health check texts.
            ViewGroup group = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.filterLayout)).getChildAt(0);
            CheckedTextView safety = group.getChildAt(0).findViewById(R.id.checkText), health = group.getChildAt(1).findViewById(R.id.checkText);
            assertEquals("Safety|Health", safety.getText() + "|" + health.getText());
            // Tapping Health must both replace the list and untick Safety; the await makes sure
            // the new page is bound before the tick states are checked.
            health.performClick();
            TestServer.await(() -> titles(list).equals(Collections.singletonList("Healthy eating")));
            assertEquals(Collections.singletonList("Healthy eating"), titles(list));
            assertTrue("only Health is ticked", health.isChecked() && !safety.isChecked());

            // Tapping Safety again checks that switching back also works and moves the tick, not
            // just that a first tap does.
            safety.performClick();
            TestServer.await(() -> titles(list).equals(Collections.singletonList("Safety at school")));
            assertEquals(Collections.singletonList("Safety at school"), titles(list));
            assertTrue("only Safety is ticked", safety.isChecked() && !health.isChecked());
        } finally {
            local.stop();
        }
    }

    /** The titles of the list's courses, each row bound as the list binds it. */
    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        // A null adapter yields an empty list rather than an error, so the await predicates can
        // run before the adapter is attached.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            out.add(((TextView) row.itemView.findViewById(R.id.titleText)).getText().toString());
        }
        return out;
    }

    /**
     * Native graphics give measured text sizes, so the header's line positions and the picture's
     * intrinsic width can be compared with on-screen coordinates.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the screen's real text heights
    public void aSeriesLinkShowsTheHeaderAndTheCoursesAndATapOpensTheCourse() throws Exception {
        FragmentActivity from = Robolectric.setupActivity(FragmentActivity.class);
        // Resolving the series link from a blank activity captures the intent the app builds for
        // it; the next line reads it back and starts it as the series page.
        UriResolver.INSTANCE.resolver(from, "ucux://infoflow/course?id=1");
        Intent link = shadowOf(from).getNextStartedActivity();
        FragmentContainerActivity page = Robolectric.buildActivity(FragmentContainerActivity.class, link).setup().get();
        RecyclerView list = page.findViewById(R.id.shareRecyclerView);
        ImageView picture = page.findViewById(R.id.headerBgImage);
        // the rows, once the series picture (as wide as the screen, unlike its placeholder) is in the header
        TestServer.await(() -> list.getChildCount() == 2 && picture.getDrawable().getIntrinsicWidth() == picture.getWidth());

        // Two children means both course rows fit on screen below the header.
        assertEquals("both courses have rows on screen", 2, list.getChildCount());
        assertEquals(picture.getWidth(), picture.getDrawable().getIntrinsicWidth());
        assertEquals("时间管理", ((TextView) list.getChildAt(1).findViewById(R.id.titleText)).getText().toString());
        View last = page.findViewById(R.id.ksText);
        // ksText is the header's last line; it must be shown and must end within its parent's
        // height, so the header is not cut off.
        assertTrue("the header is on screen down to its last line", last.isShown() && last.getBottom() <= ((View) last.getParent()).getHeight());
        int[] back = new int[2], end = new int[2], row = new int[2];
        page.findViewById(R.id.navBack).getLocationOnScreen(back);
        last.getLocationOnScreen(end);
        list.getChildAt(0).getLocationOnScreen(row);
        // Screen y coordinates must order the back button, then the header's last line, then the
        // first course row; the header's bottom may touch the row's top but not pass it.
        assertTrue("the bar and the header sit above the first course", back[1] < end[1] && end[1] + last.getHeight() <= row[1]);

        list.getChildAt(1).performClick();
        Intent course = shadowOf(page).getNextStartedActivity();
        assertEquals(CourseInfoActivity.class.getName(), course.getComponent().getClassName());
        // The extra is read as an object and turned into a string, so the check holds whether the
        // id is stored as a number or as text.
        assertEquals("12", String.valueOf(course.getExtras().get("extra_data")));
    }
}
