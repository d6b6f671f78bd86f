/*
 * Tests the notice send screen end to end under Robolectric. Each case opens the screen through
 * IntentUtil.runSendInfoActy from a blank activity, chooses receivers, writes text, and presses
 * send. It then runs InfoSendService.onHandleIntent by hand on the service intent the screen
 * started, and checks what reaches the server. Some cases use the MockWebServer rule with one
 * queued reply. Others start LocalServer and sign in, then read data back through the app's own
 * APIs. The private helpers find shown views by text, collect contact rows by their view-holder
 * tags, open the picker, and send.
 */
package ucux.app.info.send;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import localserver.LocalServer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import self.lucio.component.sweetdialog.SweetAlertDialog;
import ucux.app.R;
import ucux.app.activitys.contact.ContactPersonNoCacheActivity;
import ucux.app.biz.DraftBoxBiz;
import ucux.app.biz.InfoBiz;
import ucux.app.contact.ContactAdapter;
import ucux.app.contact.SelectContactActivity;
import ucux.app.contact.SelectContactActivityTest;
import ucux.app.contact.SelectManager;
import ucux.app.info.InfoApi;
import ucux.app.utils.IntentUtil;
import ucux.app.v4.HomeTestEnv;
import ucux.app.views.widgets.SearchView;
import ucux.core.api.SessionApi;
import ucux.core.content.net.base.ApiResult;
import ucux.entity.common.DraftBox;
import ucux.entity.relation.contact.Member;
import ucux.entity.session.sd.GroupSD;
import ucux.entity.session.sd.Info;
import ucux.lib.convert.FastJsonKt;
import ucux.mdl.common.ui.RequestSubjectActivity;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.db.DBManager;
import ucux.test.TestServer;
import self.lucio.component.ui.sticklistview.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sending a notice from a group: with receivers picked but nothing written the screen refuses; with text it hands
 * the notice to InfoSendService, which posts it to the server; a send the server refuses stays as a failed draft.
 * From a class the receiver row opens the picker: a notice goes to two parents ticked in the class, a homework to
 * the class's parents ticked whole. The options open folded behind their summary line; 需要批改 is for homework
 * alone. Of a class's whole member types on the receivers line, the one tapped is asked about and removed. In a
 * social group, a student found in the picker's list of a type the server keeps uncached becomes a receiver. A sent
 * notice names itself on its receivers' home rows of the class, not on a science group's.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoSendActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void serve() throws Exception {
        // Connects the local database before each test, ahead of any screen or biz call that uses
        // it.
        DBManager.instance().connect();
    }

    @Test
    public void refusesEmptyContentAndSendsWrittenText() throws Exception {
        // Queued first: the only request this test makes is the AddInfo post, which receives this
        // reply.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":{\"InfoID\":88,\"GID\":7}}"));
        Activity group = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the send screen for group 7 with info type 1 by starting it from a plain activity,
        // then builds the real screen from the started intent.
        IntentUtil.runSendInfoActy(group, 7, 1);
        Intent open = shadowOf(group).getNextStartedActivity();
        InfoSendActivity screen = Robolectric.buildActivity(InfoSendActivity.class, open).setup().get();
        Member parent = new Member();
        parent.setMID(12);
        parent.setGID(7);
        parent.setName("小明家长");
        // Receivers are set directly on the SelectManager instance rather than through the picker.
        // The first send is therefore refused for its empty text, not for missing receivers.
        SelectManager.getInstance().setBooks(Collections.singletonList(parent));

        screen.findViewById(R.id.navMore).performClick();
        assertEquals("内容不能为空，快去编辑吧！", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        // No service was started, so the refusal stops the send on the screen itself.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        ((android.widget.EditText) screen.findViewById(R.id.send_edit)).setText("明天春游，带好水壶");
        screen.findViewById(R.id.navMore).performClick();
        // Once text is present, the screen starts the service and finishes; the service intent
        // carries the built Info under extra_data.
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("the notice goes to the send service", send);
        assertEquals(InfoSendService.class.getName(), send.getComponent().getClassName());
        Info info = send.getParcelableExtra("extra_data");
        assertEquals(7, info.getGID());
        assertEquals("明天春游，带好水壶", info.getInfoContent().getDesc());
        // The Info's desc is the receivers' names, here the single parent.
        assertEquals("小明家长", info.getDesc());
        assertTrue(screen.isFinishing());

        // Calls onHandleIntent directly on the test thread instead of going through the service
        // lifecycle, so the post is made before takeRequest waits for it.
        new InfoSendService().onHandleIntent(send);
        RecordedRequest post = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST /info/v3/Info/AddInfo", post.getMethod() + " " + post.getPath());
        String body = post.getBody().readUtf8();
        assertTrue(body, body.contains("明天春游，带好水壶") && body.contains("小明家长"));
    }

    @Test
    public void aNoticeGoesToTwoParentsTickedInTheClass() throws Exception {
        // Seeds a school with one class using the other test's helper; classSendScreen then opens
        // group 101 with the given type.
        SelectContactActivityTest.schoolWithAClass();
        InfoSendActivity screen = classSendScreen(1);
        SelectContactActivity picker = openPicker(screen);
        ListView classes = ((StickyListHeadersListView) picker.findViewById(R.id.list_view)).getWrappedList();
        // Clicks row 1 of the picker's wrapped class list, passing its child view and position,
        // which opens that class's member page.
        classes.performItemClick(classes.getChildAt(1), 1, 0); // the class's parents (teachers, parents, students)
        ShadowLooper.idleMainLooper();
        // Ticks every contact row laid out on the class page. The body must then carry param1 1013
        // and 1015, one for each parent.
        for (ContactAdapter.ViewHolder row : rows(picker.findViewById(R.id.grp_content), new ArrayList<>()))
            row.mCheckBox.performClick();
        String body = send(screen, picker, "明天春游，带好水壶");
        assertTrue(body, body.contains("\"param1\":1013") && body.contains("\"param1\":1015"));
    }

    @Test
    public void aHomeworkGoesToTheClassesParentsTickedWhole() throws Exception {
        SelectContactActivityTest.schoolWithAClass();
        InfoSendActivity screen = classSendScreen(11);
        SelectContactActivity picker = openPicker(screen);
        // Only the first row is ticked, which ticks that member type as a whole.
        rows(picker.findViewById(R.id.grp_content), new ArrayList<>()).get(0).mCheckBox.performClick(); // parents, students
        screen.findViewById(R.id.kemu_layout).performClick();
        // The subject row starts RequestSubjectActivity for a result. The test builds that
        // activity from the intent and feeds its result back to the send screen.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        RequestSubjectActivity subjects = Robolectric.buildActivity(RequestSubjectActivity.class, pick).setup().get();
        ListView list = subjects.findViewById(R.id.listView);
        // Both events share downTime 0 and the same point, x 10 and 5 pixels below the top of
        // child 1, so the list sees a tap on that row.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) // a finger's tap on 数学 (语文, 数学, ...)
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, list.getChildAt(1).getTop() + 5, 0));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(subjects).getResultIntent());
        String body = send(screen, picker, "练习册第20页");
        // The body must carry infoTypeID 11, per 2, mTypeID 12, and the chosen subject's name.
        assertTrue(body, body.contains("\"infoTypeID\":11") && body.contains("\"per\":2") && body.contains("\"mTypeID\":12")
                && body.contains("数学"));
    }

    @Test
    public void theTappedOfAClassesWholeTypesIsTheOneAskedAboutAndRemoved() throws Exception {
        SelectContactActivityTest.schoolWithAClass();
        InfoSendActivity screen = classSendScreen(1);
        SelectContactActivity picker = openPicker(screen);
        // Ticks every row, and the picker's 确定 then closes it. The result is delivered by hand
        // with an empty intent, so the send screen reads the choice from shared state rather than
        // from that intent.
        for (ContactAdapter.ViewHolder row : rows(picker.findViewById(R.id.grp_content), new ArrayList<>()))
            row.mCheckBox.performClick(); // the class's teachers, parents, students, each whole
        picker.findViewById(R.id.navMore).performClick();
        shadowOf(screen).receiveResult(new Intent(screen, SelectContactActivity.class), Activity.RESULT_OK, new Intent());
        ViewGroup line = screen.findViewById(R.id.receive_content);
        // The same index is clicked twice. The first tap on the overflow item expands the line,
        // after which child 2 is the third type.
        line.getChildAt(2).performClick(); // "..."
        line.getChildAt(2).performClick(); // 三年级1班 学生
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定移除三年级1班 学生?", confirm.getContentText());
        HomeTestEnv.click(confirm, "确定");
        // After the removal, two of the three types remain on the line. The post keeps mTypeID 11
        // and 12 but drops 13.
        assertEquals(2, line.getChildCount());
        String body = post(screen, "明天春游，带好水壶");
        assertTrue(body, body.contains("\"mTypeID\":11") && body.contains("\"mTypeID\":12") && !body.contains("\"mTypeID\":13"));
    }

    @Test
    public void theOptionsOpenFoldedAndOnlyHomeworkOffersRectifying() {
        // Runs the same checks for infoType 1 and 11. Both keep the option rows hidden until the
        // summary is clicked, and only 11 then shows the rectify row.
        for (int infoType : new int[]{1, 11}) {
            InfoSendActivity screen = classSendScreen(infoType);
            assertEquals(View.GONE, screen.findViewById(R.id.allow_cmmt_layout).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.need_rectify_layout).getVisibility());
            screen.findViewById(R.id.config_head_layout).performClick();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.allow_cmmt_layout).getVisibility());
            assertEquals(infoType == 11 ? View.VISIBLE : View.GONE, screen.findViewById(R.id.need_rectify_layout).getVisibility());
        }
    }

    /**
     * On the stand-in, Chen Jie's social group Chess club, whose students the server keeps uncached: the picker's
     * Student tab offers 查看全部Student, whose list, searched for "Zhao", gives the student ticked; back on the send
     * screen he is a receiver, and the stand-in keeps the sent notice to him.
     */
    @Test
    public void aStudentFoundInAnUncachedTypesWholeListIsAReceiver() throws Exception {
        LocalServer local = LocalServer.start();
        try {
            // Signs in with a new device token for the third number; group 104 is the social group
            // that is opened next.
            TestServer.signIn(TestServer.newDeviceToken(local, "13800000003"));

            Activity group = Robolectric.buildActivity(Activity.class).setup().get();
            IntentUtil.runSendInfoActy(group, 104, 1);
            InfoSendActivity screen = Robolectric.buildActivity(InfoSendActivity.class, shadowOf(group).getNextStartedActivity()).setup().get();
            SelectContactActivity picker = openPicker(screen);
            // withText matches only shown views, so this finds the visible Student tab.
            withText(picker.getWindow().getDecorView(), "Student").performClick();
            ShadowLooper.idleMainLooper();
            // The matching text view sits inside a row. The loop below climbs to the row that is a
            // direct child of the ListView, since performItemClick needs that row and its
            // position.
            View whole = withText(picker.getWindow().getDecorView(), "查看全部Student");
            while (!(whole.getParent() instanceof ListView)) whole = (View) whole.getParent();
            ListView types = (ListView) whole.getParent();
            types.performItemClick(whole, types.getPositionForView(whole), 0);
            ContactPersonNoCacheActivity all = Robolectric.buildActivity(ContactPersonNoCacheActivity.class,
                    shadowOf(picker).getNextStartedActivity()).setup().get();
            ListView list = all.findViewById(R.id.listView);
            // The full list first loads three students from the server.
            TestServer.await(() -> list.getAdapter().getCount() == 3);
            SearchView search = all.findViewById(R.id.search_view);
            search.getEditText().setText("Zhao");
            search.getButton().performClick();
            // Waits until the adapter holds one match and the list has laid out one child, because
            // rows() reads holders only from views that are laid out.
            TestServer.await(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
            rows(list, new ArrayList<>()).get(0).mCheckBox.performClick();
            all.findViewById(R.id.navMore).performClick();
            picker.findViewById(R.id.navMore).performClick();
            // The picker's result is delivered by hand; the send screen then shows the student by
            // name on its receiver line.
            shadowOf(screen).receiveResult(new Intent(screen, SelectContactActivity.class), Activity.RESULT_OK, new Intent());
            assertNotNull(withText(screen.findViewById(R.id.receive_content), "Zhao Ming"));

            ((android.widget.EditText) screen.findViewById(R.id.send_edit)).setText("Bring a chess clock on Friday");
            screen.findViewById(R.id.navMore).performClick();
            new InfoSendService().onHandleIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
            // Reads back the first notice in group 104's receiver list, which is the one just
            // sent.
            Info sent = InfoApi.getInfoListByReceiver(104, 0, 10).blockingFirst().getData().get(0);
            assertEquals("Bring a chess clock on Friday", sent.getInfoContent().getDesc());
            assertEquals("Zhao Ming", sent.getDesc());
        } finally {
            local.stop();
        }
    }

    /**
     * On the stand-in, Li Hua sends a notice to Science club's parents and one to Class 1's: Wang Fang's home row of
     * Class 1 names the new notice, while her row of Science club, a science-group session that opens its topic
     * list, still names its topic.
     */
    @Test
    @Config(qualifiers = "h800dp") // a screen tall enough to lay out the picker's Science club rows, below the classes'
    public void aNoticeRewritesTheClassHomeRowButNotTheScienceGroups() throws Exception {
        LocalServer local = LocalServer.start();
        try {
            TestServer.signIn(TestServer.appToken(local, "13800000001"));
            for (String[] notice : new String[][]{{"103", "Science club", "Bring goggles"}, {"101", "Grade 3 Class 1", "Sports day moved"}}) {
                Activity group = Robolectric.buildActivity(Activity.class).setup().get();
                IntentUtil.runSendInfoActy(group, Long.parseLong(notice[0]), 1);
                InfoSendActivity screen = Robolectric.buildActivity(InfoSendActivity.class, shadowOf(group).getNextStartedActivity()).setup().get();
                SelectContactActivity picker = openPicker(screen);
                // Ticks only the row whose name is the group's and whose remark is Parent, which
                // is that group's parents as a whole. The Science club notice is sent first.
                for (ContactAdapter.ViewHolder row : rows(picker.findViewById(R.id.grp_content), new ArrayList<>()))
                    if (notice[1].contentEquals(row.mNameText.getText()) && "Parent".contentEquals(row.mRemarkText.getText()))
                        row.mCheckBox.performClick();
                ((android.widget.EditText) screen.findViewById(R.id.send_edit)).setText(notice[2]);
                picker.findViewById(R.id.navMore).performClick();
                shadowOf(screen).receiveResult(new Intent(screen, SelectContactActivity.class), Activity.RESULT_OK, new Intent());
                screen.findViewById(R.id.navMore).performClick();
                new InfoSendService().onHandleIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
            }

            // Switches the token to the second number and syncs that user's session rows, keyed by
            // title to their description.
            AppDataCache.instance().setAccessToken(TestServer.appToken(local, "13800000002"));
            Map<String, String> rows = new HashMap<>();
            for (GroupSD row : ((ApiResult<List<GroupSD>>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, c) -> SessionApi.INSTANCE.syncInitGroupSDs(c))).getData())
                rows.put(row.getSD().getTitle(), row.getSD().getDesc());
            assertEquals("Sports day moved", rows.get("Grade 3 Class 1"));
            assertEquals("Leaf rubbings from the school garden", rows.get("Science club"));
        } finally {
            local.stop();
        }
    }

    /**
     * Depth-first search for a shown TextView whose text matches exactly. isShown skips views that
     * are hidden or inside hidden parents, and the method returns null if nothing matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Every class case uses group 101. infoType is passed straight through to the screen's intent.
     */
    private static InfoSendActivity classSendScreen(int infoType) {
        Activity group = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.runSendInfoActy(group, 101, infoType);
        return Robolectric.buildActivity(InfoSendActivity.class, shadowOf(group).getNextStartedActivity()).setup().get();
    }

    /**
     * The add button starts the picker for a result. The picker is built from that intent, and the
     * looper is idled so its contact rows exist before they are read.
     */
    private static SelectContactActivity openPicker(InfoSendActivity screen) {
        screen.findViewById(R.id.receive_add).performClick();
        Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;
        SelectContactActivity picker = Robolectric.buildActivity(SelectContactActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        return picker;
    }

    /**
     * Collects ContactAdapter view holders from view tags in depth-first order, so only rows laid
     * out at that moment are found.
     */
    private static List<ContactAdapter.ViewHolder> rows(View v, List<ContactAdapter.ViewHolder> out) {
        if (v.getTag() instanceof ContactAdapter.ViewHolder) out.add((ContactAdapter.ViewHolder) v.getTag());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) rows(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** 确定 on the picker, the text written, 发布: the body the send service posts. */
    private String send(InfoSendActivity screen, SelectContactActivity picker, String text) throws Exception {
        // The picker's 确定 records the choice, and the result is then delivered by hand because
        // separately built activities are not linked.
        picker.findViewById(R.id.navMore).performClick();
        shadowOf(screen).receiveResult(new Intent(screen, SelectContactActivity.class), Activity.RESULT_OK, new Intent());
        return post(screen, text);
    }

    /** The text written, 发布: the body the send service posts. */
    private String post(InfoSendActivity screen, String text) throws Exception {
        ((android.widget.EditText) screen.findViewById(R.id.send_edit)).setText(text);
        // The reply is queued before the send so that it answers the AddInfo post; its GID of 101
        // matches classSendScreen's group.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":{\"InfoID\":88,\"GID\":101}}"));
        screen.findViewById(R.id.navMore).performClick();
        new InfoSendService().onHandleIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // Waits up to five seconds for the post and returns its body as UTF-8 text.
        String body = server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();
        return body;
    }

    @Test
    public void aRefusedSendKeepsTheNoticeAsAFailedDraft() throws Exception {
        // A reply with ret 1 and a msg is a refusal; the message is expected to end up on the kept
        // draft.
        server.enqueue(new MockResponse().setBody("{\"ret\":1,\"msg\":\"接收人不存在\"}"));
        // The notice is built through InfoBiz instead of the screen. sendInfo starts the service,
        // and its intent is then run by hand.
        Info info = InfoBiz.createNewInfo(7);
        info.setCont("{\"Desc\":\"明天春游\"}");
        InfoBiz.sendInfo(RuntimeEnvironment.getApplication(), info);
        new InfoSendService().onHandleIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        List<DraftBox> drafts = DraftBoxBiz.getDrafts(DraftBoxBiz.DRAFT_TYPE_INFO);
        assertEquals(1, drafts.size());
        // The refused send is kept as one info draft tagged [失败]. Its value is the Info as JSON,
        // carrying the server's message and the original text.
        assertEquals("[失败]", drafts.get(0).getTag());
        Info kept = FastJsonKt.toObject(drafts.get(0).getValue(), Info.class);
        assertEquals("接收人不存在", kept.getSendErrorMsg());
        assertEquals("明天春游", kept.getInfoContent().getDesc());
    }
}
