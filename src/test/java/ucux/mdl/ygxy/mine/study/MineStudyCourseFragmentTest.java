/*
 * Exercises the my-study course list, hosted in the app-bar container activity, against a mock
 * server that answers the paged learns query and the delete call. One test binds the first row by
 * hand and checks its title, completed-count text and progress bar. The other walks the long-press
 * menu, the confirmation dialog and the delete request, then waits for the adapter to empty. Both
 * tests rely on the dispatcher registered in setup before the activity starts.
 */
package ucux.mdl.ygxy.mine.study;

import android.app.Activity;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.R;
import ucux.app.v4.HomeTestEnv;
import ucux.frame.activity.FragmentContainerInAppBarActivity;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My study: the courses the user has studied, first page from the server, each with its progress. */
@RunWith(RobolectricTestRunner.class)
public class MineStudyCourseFragmentTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void serve() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The prefix pins page size 20 and page index 1, so a request for any other page
                // falls through to the 404 below. The response gives Rate 50 as a number and
                // CompleteRate "50%" as text; the test expects the number to drive the progress
                // bar.
                if (request.getPath().startsWith("/app/v3/GTA/GetUserLearns?pageSize=20&pageIndex=1&")) {
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"PageIndex\":1,\"PageSize\":20,\"Pages\":1,"
                            + "\"TotalRecords\":1,\"ViewModelList\":[{\"CourseID\":11,\"Title\":\"团队沟通\","
                            + "\"TotalCnts\":\"共6节\",\"CompleteCnts\":\"已学3节\",\"CompleteRate\":\"50%\",\"Rate\":50}]}}");
                }
                // Deletion needs only ret 0 with null data; the body the client sends is checked
                // in the test, not here.
                if (request.getPath().startsWith("/app/v3/GTA/DelUserLearns")) return new MockResponse().setBody("{\"ret\":0,\"data\":null}");
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    @Test
    public void listsTheStudiedCoursesWithTheirProgress() throws Exception {
        Intent intent = FragmentContainerInAppBarActivity.newIntent(RuntimeEnvironment.getApplication(), "我的学习", MineStudyCourseFragment.class);
        Activity activity = Robolectric.buildActivity(FragmentContainerInAppBarActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.shareRecyclerView);
        // Waits for both an adapter and a non-zero item count, since the adapter may be attached
        // before its data arrives.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(1, adapter.getItemCount());
        // Creating and binding a holder directly reads the row as the adapter renders it, without
        // depending on which children the recycler has laid out.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertEquals("团队沟通", ((TextView) row.itemView.findViewById(R.id.titleText)).getText().toString());
        assertEquals("已学3节", ((TextView) row.itemView.findViewById(R.id.descText)).getText().toString());
        assertEquals(50, ((ProgressBar) row.itemView.findViewById(R.id.processView)).getProgress());
    }

    /** A long press on a course, 删除: the app asks, and on 确定 sends the course's id and drops the row. */
    @Test
    public void deletesACourseAfterConfirming() throws Exception {
        Intent intent = FragmentContainerInAppBarActivity.newIntent(RuntimeEnvironment.getApplication(), "我的学习", MineStudyCourseFragment.class);
        Activity activity = Robolectric.buildActivity(FragmentContainerInAppBarActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.shareRecyclerView);
        TestServer.await(() -> list.getChildCount() > 0);
        list.getChildAt(0).performLongClick();
        // Drains the main looper so that anything the long press posted has run before the latest
        // dialog is read.
        ShadowLooper.idleMainLooper();
        HomeTestEnv.click(ShadowDialog.getLatestDialog(), "删除");

        // After 删除 the latest dialog must be a new one that is still showing, the confirmation;
        // this shows that the request is not sent straight from the menu.
        assertTrue("the deletion is asked first", ShadowDialog.getLatestDialog().isShowing());
        HomeTestEnv.click(ShadowDialog.getLatestDialog(), "确定");
        // The server also recorded the page-1 list request, so requests are taken in order until
        // the delete call appears.
        RecordedRequest request = server.awaitRequest();
        while (request != null && !request.getPath().startsWith("/app/v3/GTA/DelUserLearns")) request = server.awaitRequest();
        // The delete body is a JSON array of course ids, here the single id 11 of the listed
        // course.
        assertEquals("[11]", request.getBody().readUtf8());
        TestServer.await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
