package ucux.app.info.detail;

import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.MockResponse;
import self.lucio.component.sweetdialog.SweetAlertDialog;
import ucux.app.R;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;

/**
 * A notice opened by its ids alone (a ucux://info/detail link, a push): the detail fetches it and shows it; when
 * the server gives nothing back the reader is told the notice is gone or not theirs.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoDetailActivityTest {

    @Rule
    public final TestServer server = new TestServer();


    @Test
    public void fetchesAndShowsTheNotice() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":{\"InfoID\":31,\"GID\":7,\"Author\":\"王老师\","
                + "\"Date\":\"2026-12-01 08:00:00\",\"Cont\":\"{\\\"Desc\\\":\\\"明天春游\\\"}\"}}"));
        InfoDetailActivity detail = Robolectric.buildActivity(InfoDetailActivity.class, InfoDetailActivity.newIntent(7, 31)).setup().get();
        assertEquals("/info/v3/Info/GetInfo?gid=7&infoId=31", server.awaitRequest().getPath());
        TestServer.await(() -> detail.findViewById(R.id.core_id_info_content_text) != null);
        assertEquals("王老师", ((TextView) detail.findViewById(R.id.user_name)).getText().toString());
        assertEquals("明天春游", ((TextView) detail.findViewById(R.id.core_id_info_content_text)).getText().toString());
    }

    @Test
    public void aNoticeTheServerDoesNotGiveIsReportedGone() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":null}"));
        Robolectric.buildActivity(InfoDetailActivity.class, InfoDetailActivity.newIntent(7, 32)).setup();
        TestServer.await(() -> "你没有查看信息的权限或信息已被删除".equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText()));
        assertEquals("你没有查看信息的权限或信息已被删除", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
    }
}
