/*
 * Checks one growth-path response from GetEnterpriseGrowth through two screens, each inside the
 * app-bar container. The growth tab fragment shows the rate text in the header and one list row
 * per course. StudyHomeFragment shows the numeric rate in the header and turns the courses into
 * ViewPager pages, with one indicator each. Both read the same Title, CompleteRate, Rate and
 * Courses fields, so the tests pin which field each screen takes for its header.
 */
package ucux.mdl.ygxy.study.home;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.gta.ygxy.ui.study.StudyHomeFragment;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.R;
import ucux.frame.activity.FragmentContainerInAppBarActivity;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;

/**
 * Growth: the company's learning path from the server, its overall progress in the header and a row per course; on
 * the Study tab its title and rate in the header and its courses as the stages.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyHomeGrowTabFragmentTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void serve() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Matched by prefix, so any query the client appends is ignored. CompleteRate is
                // the text "已完成40%" and Rate is the number 40; the two courses have 80% and 0%.
                if (request.getPath().startsWith("/app/v3/GTA/GetEnterpriseGrowth")) {
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"Title\":\"新员工成长路径\",\"CompleteRate\":\"已完成40%\","
                            + "\"Rate\":40,\"Courses\":[{\"CourseID\":11,\"Title\":\"团队沟通\",\"CompleteRate\":\"80%\"},"
                            + "{\"CourseID\":12,\"Title\":\"时间管理\",\"CompleteRate\":\"0%\"}]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    @Test
    public void showsThePathProgressAndItsCourses() throws Exception {
        Intent intent = FragmentContainerInAppBarActivity.newIntent(RuntimeEnvironment.getApplication(), "成长系列", StudyHomeGrowTabFragment.class);
        Activity activity = Robolectric.buildActivity(FragmentContainerInAppBarActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.shareRecyclerView);
        // The header views are read only after this wait, which covers the single response that
        // fills both the header and the list.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        assertEquals("新员工成长路径", ((TextView) activity.findViewById(R.id.headerTitle)).getText().toString());
        // The growth tab shows the server's CompleteRate text unchanged, while the progress bar
        // takes the numeric Rate.
        assertEquals("已完成40%", ((TextView) activity.findViewById(R.id.headerProcess)).getText().toString());
        assertEquals(40, ((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress());
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        // The first row's process text is that course's own CompleteRate, 80%, not the path's
        // overall rate.
        assertEquals("80%", ((TextView) row.itemView.findViewById(R.id.processText)).getText().toString());
    }

    @Test
    public void theStudyTabShowsThePathRateAndItsCoursesAsStages() throws Exception {
        Intent intent = FragmentContainerInAppBarActivity.newIntent(RuntimeEnvironment.getApplication(), "学习", StudyHomeFragment.class);
        Activity activity = Robolectric.buildActivity(FragmentContainerInAppBarActivity.class, intent).setup().get();
        ViewPager stages = activity.findViewById(R.id.viewPager);
        // getAdapter is called without a null check, so the pager must already have an adapter
        // once the activity is set up.
        TestServer.await(() -> stages.getAdapter().getCount() > 0);

        assertEquals("新员工成长路径", ((TextView) activity.findViewById(R.id.headerTitle)).getText().toString());
        // Unlike the growth tab, the study tab's header shows the number 40 from Rate, not the
        // CompleteRate text.
        assertEquals("40", ((TextView) activity.findViewById(R.id.headerProcess)).getText().toString());
        assertEquals(40, ((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress());
        assertEquals(2, stages.getAdapter().getCount());
        // One indicator child per stage: two courses give two pages and two indicators.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.indicatorLayout)).getChildCount());
        // Child 0 of the pager is the first laid-out page, whose title is the first course's.
        assertEquals("团队沟通", ((TextView) stages.getChildAt(0).findViewById(R.id.pageTitle)).getText().toString());
    }
}
