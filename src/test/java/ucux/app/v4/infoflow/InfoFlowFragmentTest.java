/*
 * Hosts the info-flow fragment for tab 7 inside FragmentContainerActivity, with a mock server that
 * answers only that tab's feed request and returns 404 for everything else. The Flows array holds
 * three blocks, each an escaped JSON string, of TemplateType 4, 3 and 9. The test checks the
 * adapter's row count, the first row's view type and the nav bar. It then measures and lays out
 * the whole window so the RecyclerView creates view holders, and reads the texts bound into the
 * third row.
 */
package ucux.app.v4.infoflow;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import ucux.frame.activity.FragmentContainerActivity;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;

/** The info-flow tab asks the server for its tab's feed, shows the feed's title and one row per block it knows. */
@RunWith(RobolectricTestRunner.class)
public class InfoFlowFragmentTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void serve() throws Exception {
        // The dispatcher is set in @Before so it is in place before the activity is built. The
        // path match is exact, so a changed query string or an extra parameter would turn the feed
        // request into a 404.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/public/v3/InfoFlow/GetInfoFlow?tabId=7")) {
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"Title\":\"资讯\",\"BackColor\":\"FFFFFF\",\"Flows\":["
                            + "\"{\\\"TemplateType\\\":4,\\\"Title\\\":\\\"推荐\\\",\\\"Items\\\":[{\\\"Thumb\\\":\\\"a.png\\\"}]}\","
                            + "\"{\\\"TemplateType\\\":3,\\\"Height\\\":12}\","
                            + "\"{\\\"TemplateType\\\":9,\\\"Title\\\":\\\"推荐阅读\\\",\\\"Width\\\":16,\\\"Height\\\":9,"
                            + "\\\"Items\\\":[{\\\"Thumb\\\":\\\"b.png\\\",\\\"Title\\\":\\\"开学第一课\\\"}]}\"]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    @Test
    public void showsTheFeedOfItsTab() throws Exception {
        Intent intent = FragmentContainerActivity.newIntent(RuntimeEnvironment.getApplication(), InfoFlowFragment.class,
                InfoFlowFragment.newArgs(7));
        FragmentContainerActivity activity = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.shareRecyclerView);
        // Rows come from the server reply, so the test waits on the adapter before asserting. The
        // three rows match the three Flows entries, and row 0 keeps TemplateType 4 as its view
        // type.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(4, list.getAdapter().getItemViewType(0));
        assertEquals("资讯", ((TextView) activity.findViewById(R.id.navTitle)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.navBar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.navMore).getVisibility());

        // the blocks are drawn as the screen lays them out: the vertical list block shows its item
        View screen = activity.getWindow().getDecorView();
        // Without an explicit measure and layout at 1080 by 1920, the RecyclerView has no size and
        // lays out no children, so findViewHolderForAdapterPosition(2) would give null.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        View block = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("推荐阅读", ((TextView) block.findViewById(R.id.titleText)).getText().toString());
        assertEquals("开学第一课", ((TextView) block.findViewById(R.id.title)).getText().toString());
    }
}
