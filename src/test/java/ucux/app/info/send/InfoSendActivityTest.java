package ucux.app.info.send;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import self.lucio.component.sweetdialog.SweetAlertDialog;
import ucux.app.R;
import ucux.app.biz.DraftBoxBiz;
import ucux.app.biz.InfoBiz;
import ucux.app.contact.SelectManager;
import ucux.app.utils.IntentUtil;
import ucux.entity.common.DraftBox;
import ucux.entity.relation.contact.Member;
import ucux.entity.session.sd.Info;
import ucux.lib.convert.FastJsonKt;
import ucux.mgr.db.DBManager;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sending a notice from a group: with receivers picked but nothing written the screen refuses; with text it hands
 * the notice to InfoSendService, which posts it to the server; a send the server refuses stays as a failed draft.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoSendActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void serve() throws Exception {
        DBManager.instance().connect();
    }

    @Test
    public void refusesEmptyContentAndSendsWrittenText() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":{\"InfoID\":88,\"GID\":7}}"));
        Activity group = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.runSendInfoActy(group, 7, 1);
        Intent open = shadowOf(group).getNextStartedActivity();
        InfoSendActivity screen = Robolectric.buildActivity(InfoSendActivity.class, open).setup().get();
        Member parent = new Member();
        parent.setMID(12);
        parent.setGID(7);
        parent.setName("小明家长");
        SelectManager.getInstance().setBooks(Collections.singletonList(parent));

        screen.findViewById(R.id.navMore).performClick();
        assertEquals("内容不能为空，快去编辑吧！", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        ((android.widget.EditText) screen.findViewById(R.id.send_edit)).setText("明天春游，带好水壶");
        screen.findViewById(R.id.navMore).performClick();
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("the notice goes to the send service", send);
        assertEquals(InfoSendService.class.getName(), send.getComponent().getClassName());
        Info info = send.getParcelableExtra("extra_data");
        assertEquals(7, info.getGID());
        assertEquals("明天春游，带好水壶", info.getInfoContent().getDesc());
        assertEquals("小明家长", info.getDesc());
        assertTrue(screen.isFinishing());

        new InfoSendService().onHandleIntent(send);
        RecordedRequest post = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST /info/v3/Info/AddInfo", post.getMethod() + " " + post.getPath());
        String body = post.getBody().readUtf8();
        assertTrue(body, body.contains("明天春游，带好水壶") && body.contains("小明家长"));
    }

    @Test
    public void aRefusedSendKeepsTheNoticeAsAFailedDraft() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ret\":1,\"msg\":\"接收人不存在\"}"));
        Info info = InfoBiz.createNewInfo(7);
        info.setCont("{\"Desc\":\"明天春游\"}");
        InfoBiz.sendInfo(RuntimeEnvironment.getApplication(), info);
        new InfoSendService().onHandleIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        List<DraftBox> drafts = DraftBoxBiz.getDrafts(DraftBoxBiz.DRAFT_TYPE_INFO);
        assertEquals(1, drafts.size());
        assertEquals("[失败]", drafts.get(0).getTag());
        Info kept = FastJsonKt.toObject(drafts.get(0).getValue(), Info.class);
        assertEquals("接收人不存在", kept.getSendErrorMsg());
        assertEquals("明天春游", kept.getInfoContent().getDesc());
    }
}
