/*
 * Opens the homework view under Robolectric for notice 31, group 7 and student 55, with a
 * dispatcher that returns the student's feedback, a null correction and 404 for anything else. It
 * finds the two pager pages by their fragment tags and waits until both have loaded. It then
 * checks the work rows and the correction page's empty-state text.
 */
package ucux.app.info.detail.edit;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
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
import ucux.app.dns.base.topic.ListContentAdapter;
import ucux.app.dns.base.topic.ListContentView;
import ucux.core.ui.base.UXMultiStateView;

import static org.junit.Assert.assertEquals;
import ucux.test.TestServer;

/**
 * A teacher opens a student's homework from the notice detail: the first tab shows what the student handed in,
 * the correction tab tells that nothing is corrected yet when the server has no correction.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkViewActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void serve() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // The feedback content is nested: an outer Cont string of type 104 whose Cont
                // array holds strings, each a JSON item of type 1 whose Desc becomes a row.
                if (path.equals("/info/v3/Info/GetHomeworkFeedback?infoID=31&gID=7&rvUID=55"))
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"InfoID\":31,\"GID\":7,\"RvUID\":55,\"ContType\":104,"
                            + "\"Cont\":\"{\\\"Type\\\":104,\\\"Cont\\\":[\\\"{\\\\\\\"Type\\\\\\\":1,\\\\\\\"Desc\\\\\\\":\\\\\\\"第一题答案是3\\\\\\\"}\\\"]}\"}}");
                // A null correction is what the second page must show as its not-corrected state.
                if (path.equals("/info/v3/Info/GetHomeworkSingleRectify?infoID=31&gID=7&rvUID=55"))
                    return new MockResponse().setBody("{\"ret\":0,\"data\":null}");
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    @Test
    public void showsTheStudentsWorkAndThatNoCorrectionIsThereYet() throws Exception {
        HomeworkViewActivity activity = Robolectric.buildActivity(HomeworkViewActivity.class,
                HomeworkViewActivity.newIntent(RuntimeEnvironment.getApplication(), true, 31, 7, 55, 0, false)).setup().get();
        assertEquals("查看作业", ((TextView) activity.findViewById(R.id.navTitle)).getText().toString());

        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
        // position 0 is the work page and position 1 the correction page.
        Fragment work = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        Fragment correction = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        ListContentView content = work.getView().findViewById(R.id.contentView);
        UXMultiStateView state = correction.getView().findViewById(com.ucuxin.ucuxin.R.id.multiStateView);
        // Each page loads through its own request, so wait until both show their results.
        TestServer.await(() -> content.getVisibility() == View.VISIBLE && state.mStateText.getVisibility() == View.VISIBLE);

        ListContentAdapter rows = (ListContentAdapter) content.getAdapter();
        // The one item inside the nested Cont array gives exactly one row.
        assertEquals(1, rows.getItemCount());
        assertEquals("第一题答案是3", rows.getItem(0).getDesc());
        assertEquals("您还未批改\n\n\n点击刷新", state.mStateText.getText().toString());
    }
}
