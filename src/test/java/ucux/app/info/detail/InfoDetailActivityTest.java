/*
 * Opens the notice detail under Robolectric by group id and notice id alone and checks three
 * server answers: a full notice, a homework notice with its member list, and an empty result. The
 * first and last tests each enqueue a single response. The homework test uses a dispatcher that
 * serves the notice and member-list paths and returns 404 for everything else.
 */
package ucux.app.info.detail;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import self.lucio.component.sweetdialog.SweetAlertDialog;
import ucux.app.R;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A notice opened by its ids alone (a ucux://info/detail link, a push): the detail fetches it and shows it; when
 * the server gives nothing back the reader is told the notice is gone or not theirs.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoDetailActivityTest {

    /**
     * Rule-managed local server; each test sets up its own answers.
     */
    @Rule
    public final TestServer server = new TestServer();


    @Test
    public void fetchesAndShowsTheNotice() throws Exception {
        // Cont is itself a JSON string, escaped twice here; its Desc is what the content text must
        // show.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":{\"InfoID\":31,\"GID\":7,\"Author\":\"王老师\","
                + "\"Date\":\"2026-12-01 08:00:00\",\"Cont\":\"{\\\"Desc\\\":\\\"明天春游\\\"}\"}}"));
        InfoDetailActivity detail = Robolectric.buildActivity(InfoDetailActivity.class, InfoDetailActivity.newIntent(7, 31)).setup().get();
        // newIntent(7, 31) turns into gid=7 and infoId=31 on the single fetch.
        assertEquals("/info/v3/Info/GetInfo?gid=7&infoId=31", server.awaitRequest().getPath());
        // The content view exists only once the layout is set after the answer, so wait for it
        // before reading the views.
        TestServer.await(() -> detail.findViewById(R.id.core_id_info_content_text) != null);
        assertEquals("王老师", ((TextView) detail.findViewById(R.id.user_name)).getText().toString());
        assertEquals("明天春游", ((TextView) detail.findViewById(R.id.core_id_info_content_text)).getText().toString());
    }

    @Test
    public void aHomeworkNoticeOpensOnTheMembersWork() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any GetInfo query gets notice 33 with NeedRectify set, the homework case.
                if (request.getPath().startsWith("/info/v3/Info/GetInfo?"))
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"InfoID\":33,\"GID\":7,\"UID\":9,\"Author\":\"王老师\","
                            + "\"NeedRectify\":true,\"Date\":\"2026-12-01 08:00:00\",\"Cont\":\"{\\\"Desc\\\":\\\"背诵课文\\\"}\"}}");
                // The member list is matched exactly on infoID=33 and gID=7: one member who has
                // fed back and is not yet corrected.
                if (request.getPath().equals("/info/v3/Info/GetHomeworkRvMbrList?infoID=33&gID=7"))
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"RvMbrList\":[{\"RvUID\":55,\"RvName\":\"李明\","
                            + "\"IsFeedback\":true,\"IsRectify\":false}]}}");
                return new MockResponse().setResponseCode(404);
            }
        });
        InfoDetailActivity detail = Robolectric.buildActivity(InfoDetailActivity.class, InfoDetailActivity.newIntent(7, 33)).setup().get();
        TestServer.await(() -> detail.findViewById(R.id.list_view) != null); // the screen is laid out once the notice came
        // The pull-to-refresh wrapper holds the ListView that carries the adapter.
        ListView list = ((PullToRefreshListView) detail.findViewById(R.id.list_view)).getRefreshableView();
        // Header views count in the adapter, so more items than headers means the member row has
        // arrived.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());

        // the list as the screen lays it out: the member's row is on it, one row high, below the notice
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        // Measures and lays out the list at its own size, so its children get positions the checks
        // below can compare.
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        View row = null;
        // Only the children actually laid out are scanned, and the loop stops at the first whose
        // name is the member's.
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name);
            if (name != null && "李明".contentEquals(name.getText())) row = list.getChildAt(i);
        }
        assertTrue("the member's row is shown", row != null && row.getBottom() <= list.getHeight());
        assertEquals("作业详情", ((TextView) row.findViewById(R.id.detailBtn)).getText().toString());
        // Under a third of the list's height keeps a member row from filling the screen.
        assertTrue("a member row is one row high", row.getHeight() > 0 && row.getHeight() < list.getHeight() / 3);
    }

    @Test
    public void aNoticeTheServerDoesNotGiveIsReportedGone() throws Exception {
        // A success answer whose data is null, meaning no notice.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":null}"));
        Robolectric.buildActivity(InfoDetailActivity.class, InfoDetailActivity.newIntent(7, 32)).setup();
        // The dialog appears only after the answer, so wait for its text before asserting it.
        TestServer.await(() -> "你没有查看信息的权限或信息已被删除".equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText()));
        assertEquals("你没有查看信息的权限或信息已被删除", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
    }
}
