/*
 * Drives the forum screens under Robolectric against a MockWebServer whose dispatcher serves fixed
 * JSON per exact path and answers 404 to anything else, including page 2 of the report list. The
 * dispatcher records what is posted and deleted, and counts report and own-question loads in
 * fields the tests read after polling. Each test builds the screen's activity from its intent
 * helper, waits for the adapter to fill with awaitRows, and lays rows out with row. It then
 * clicks, long-presses, refreshes or drags, and checks the next intent, the dialog text, the
 * requests seen or the rows left.
 */
package ucux.mdl.ygxy.forum;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import quateria.frame.ui.AMContainerActivity;
import self.lucio.component.sweetdialog.SweetAlertDialog;
import ucux.app.R;
import ucux.app.v4.HomeTestEnv;
import ucux.lib.envir.AppEnv;
import ucux.lib.envir.AppEnvDef;
import ucux.mdl.ygxy.Ygxy;
import ucux.mdl.ygxy.forum.model.Forum;
import ucux.mdl.ygxy.forum.ui.reply.ForumReplyListFragment;
import ucux.mdl.ygxy.forum.ui.user.MineQuestionListFragment;
import ucux.mdl.ygxy.forum.ui.user.UserForumAdapter;
import ucux.frame.activity.FragmentContainerActivity;
import ucux.entity.base.AccessToken;
import ucux.mgr.cache.AppDataCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The forum: its list (opened as the ucux:// link does) shows the server's posts and a click opens the post's
 * answers; the answers screen shows the question with the server's replies; asking a question posts it (a title
 * under eight characters is refused).
 */
@RunWith(RobolectricTestRunner.class)
public class ForumScreensTest {

    /**
     * Started in serve and shut down in stop, so each test gets its own server and port.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Written on the dispatcher's thread and read on the test thread, so both fields are volatile.
     * Each stays null until a post or a delete arrives.
     */
    private volatile String posted;
    private volatile String deleted;
    /**
     * Counts requests for the first page of the report list (module=1).
     * aFailedLoadMoreLeavesPullToRefreshWorking expects it to reach two after a refresh.
     */
    private final AtomicInteger reportLoads = new AtomicInteger();
    /**
     * Counts own-question loads. From the second load on, question 63 is put before 61 and 62, so
     * a refresh brings in a new question at the top.
     */
    private final AtomicInteger mineLoads = new AtomicInteger();

    @Before
    public void serve() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // The recommended list's first page: two posts, 31 with three replies and 32 with
                // none.
                if (path.equals("/fblog/v3/Forum/GetForums?pageSize=20&pageIndex=1&module=0")) {
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"PageIndex\":1,\"PageSize\":20,\"Pages\":1,"
                            + "\"TotalRecords\":2,\"ViewModelList\":["
                            + "{\"ForumID\":31,\"Title\":\"如何带团队\",\"ReplyCnt\":3},"
                            + "{\"ForumID\":32,\"Title\":\"怎样定目标\",\"ReplyCnt\":0}]}}");
                }
                if (path.equals("/fblog/v3/Forum/GetForum/31")) {
                    // Cont is itself a JSON string that holds the question's type and description.
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"ForumID\":31,\"Title\":\"如何带团队\",\"Type\":1,"
                            + "\"Cont\":\"{\\\"Type\\\":1,\\\"Desc\\\":\\\"带人先带心\\\"}\"}}");
                }
                if (path.equals("/fblog/v3/Forum/getForumReplies?forumID=31&cnt=20&minID=0")) {
                    // Two replies to 31. Only 42 carries a UID, 42, which the deletion tests match
                    // through the access token to make it the user's own.
                    return new MockResponse().setBody("{\"ret\":0,\"data\":["
                            + "{\"ForumID\":41,\"PID\":31,\"Type\":2,\"ReadCnt\":5},"
                            + "{\"ForumID\":42,\"PID\":31,\"Type\":2,\"ReadCnt\":2,\"UID\":42}]}");
                }
                if (path.equals("/fblog/v3/Forum/AddForumOrReply")) {
                    posted = request.getBody().readUtf8();
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"ForumID\":33,\"Type\":1}}");
                }
                if (path.equals("/fblog/v3/Forum/GetForums?pageSize=20&pageIndex=1&module=1")) {
                    reportLoads.incrementAndGet();
                    // Pages is 2, so loading more is allowed, but the pageIndex=2 path has no
                    // route and gets a 404.
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"PageIndex\":1,\"PageSize\":20,\"Pages\":2,"
                            + "\"TotalRecords\":1,\"ViewModelList\":[{\"ForumID\":51,\"Title\":\"年度行业报告\",\"Module\":1}]}}");
                }
                if (path.equals("/fblog/v3/Forum/GetUserPublishForums?pageSize=20&pageIndex=1")) {
                    // The first load returns 61 and 62; each later load returns 63, 61, 62.
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"PageIndex\":1,\"PageSize\":20,\"Pages\":1,\"ViewModelList\":["
                            + (mineLoads.incrementAndGet() > 1 ? "{\"ForumID\":63,\"Type\":1}," : "")
                            + "{\"ForumID\":61,\"Type\":1},{\"ForumID\":62,\"Type\":1}]}}");
                }
                if (path.startsWith("/fblog/v3/Forum/DelForumOrReply/")) {
                    // Only the last delete is kept, as its full path ending in the deleted ID.
                    deleted = path;
                    return new MockResponse().setBody("{\"ret\":0,\"data\":null}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // The environment's base URL is pointed at this server so the screens' API calls reach the
        // dispatcher.
        AppEnvDef env = (AppEnvDef) AppEnv.newInstance(3);
        env.setBaseUrl(server.url("/").toString());
        AppDataCache.instance().setAppEnv(env);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private static RecyclerView findList(View view) {
        // Searches the view tree depth-first and returns the first RecyclerView found, or null if
        // there is none.
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static RecyclerView awaitRows(Activity activity, int rows) throws InterruptedException {
        RecyclerView list = findList(activity.getWindow().getDecorView());
        assertNotNull(list);
        // Up to 100 rounds of a 50 ms sleep plus a 50 ms looper idle. It returns even when the
        // count is not reached, so the caller's assertion shows the shortfall.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < rows; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        return list;
    }

    /** The laid-out row at a position of the list. */
    private static View row(RecyclerView list, int position) {
        // Scrolls first so the layout manager places the row, then measures and lays out at 480 by
        // 800 so the row gets a view. findViewByPosition returns null for a position that was not
        // laid out.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void theListShowsTheServersPostsAndOpensAPostsAnswers() throws Exception {
        // MODULE_RECOMMEND is served by the module=0 route, the only one that returns the two
        // posts 31 and 32.
        Intent intent = MdlForum.newForumHomeIntent(RuntimeEnvironment.getApplication(), MdlForum.MODULE_RECOMMEND, true, true);
        Activity activity = Robolectric.buildActivity(AMContainerActivity.class, intent).setup().get();
        RecyclerView list = awaitRows(activity, 2);

        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 is post 32, so rows keep the server's order.
        assertEquals("怎样定目标", ((TextView) row(list, 1).findViewById(R.id.ygxy_comm_home_item_id_titile)).getText().toString());
        assertEquals("推荐", ((TextView) activity.findViewById(ucux.bl.R.id.navTitle)).getText().toString());

        // Row 0 is post 31. Its click starts the container activity with ForumReplyListFragment
        // and the post's ID as EXTRA_PRIMARY.
        row(list, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AMContainerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ForumReplyListFragment.class.getName(), next.getStringExtra("am_container_fragment"));
        assertEquals(31L, next.getBundleExtra("am_container_args").getLong("EXTRA_PRIMARY"));
    }

    @Test
    public void theAnswersScreenShowsTheQuestionAndItsReplies() throws Exception {
        Intent intent = ForumReplyListFragment.newIntent(RuntimeEnvironment.getApplication(), 31);
        Activity activity = Robolectric.buildActivity(AMContainerActivity.class, intent).setup().get();
        // The question comes from GetForum/31 and the replies from getForumReplies, so three rows
        // mean both requests were answered.
        RecyclerView list = awaitRows(activity, 3);

        assertEquals("the question's header and two replies", 3, list.getAdapter().getItemCount());
        assertEquals("如何带团队", ((TextView) row(list, 0).findViewById(R.id.forum_reply_header_title)).getText().toString());
        // Row 1 is reply 41, whose ReadCnt of 5 shows as the view count.
        assertEquals("5", ((TextView) row(list, 1).findViewById(R.id.ygxy_forum_thumb_item_id_view_count)).getText().toString());
    }

    @Test
    public void askingAQuestionPostsItAndATooShortOneIsRefused() throws Exception {
        Intent intent = MdlForum.newForumAddIntent(RuntimeEnvironment.getApplication(), MdlForum.MODULE_RECOMMEND, null);
        Activity activity = Robolectric.buildActivity(AMContainerActivity.class, intent).setup().get();
        EditText title = activity.findViewById(R.id.editTitleEdit);
        View send = activity.findViewById(ucux.bl.R.id.navMore);

        // Six characters is under the eight needed, so the send is refused with an alert and
        // nothing is posted.
        title.setText("怎样带好新人");
        send.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("问题描述过短（8-30字）", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        assertNull(posted);

        // Eleven characters, counting the full-width question mark, falls within 8 to 30. So it is
        // posted, and the screen finishes with RESULT_OK.
        title.setText("怎样带好刚入职的新人？");
        send.performClick();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A new question goes out as Type 1 with PID 0, while the replies served above carry Type
        // 2 and the question's ID as PID.
        assertTrue(posted, posted.contains("\"Title\":\"怎样带好刚入职的新人？\"") && posted.contains("\"Type\":1")
                && posted.contains("\"PID\":0"));
    }

    /** The user's own answer, long pressed, 删除: the app asks, and on 确定 deletes it on the server and drops the row. */
    @Test
    public void deletingOnesOwnAnswerAsksThenRemovesIt() throws Exception {
        AccessToken token = new AccessToken();
        // UID 42 matches reply 42's UID, so that reply counts as the user's own and offers 删除 on a
        // long press.
        token.UID = 42;
        AppDataCache.instance().setAccessToken(token);
        Intent intent = ForumReplyListFragment.newIntent(RuntimeEnvironment.getApplication(), 31);
        Activity activity = Robolectric.buildActivity(AMContainerActivity.class, intent).setup().get();
        RecyclerView list = awaitRows(activity, 3);

        // Position 2 is reply 42: the header is at 0 and reply 41 at 1.
        row(list, 2).performLongClick();
        ShadowLooper.idleMainLooper();
        HomeTestEnv.click(ShadowDialog.getLatestDialog(), "删除");
        assertEquals("确定删除该回答？", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        HomeTestEnv.click(ShadowDialog.getLatestDialog(), "确定");
        // Waits until the row count drops below three, giving the delete request and its result
        // time to come back.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() > 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals("/fblog/v3/Forum/DelForumOrReply/42", deleted);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** A reply posted while the deletion is being confirmed goes on top; 确定 still drops the answer that was pressed. */
    @Test
    public void aReplyPostedWhileConfirmingKeepsTheDeletionOnThePressedAnswer() throws Exception {
        AccessToken token = new AccessToken();
        token.UID = 42;
        AppDataCache.instance().setAccessToken(token);
        Intent intent = ForumReplyListFragment.newIntent(RuntimeEnvironment.getApplication(), 31);
        Activity activity = Robolectric.buildActivity(AMContainerActivity.class, intent).setup().get();
        RecyclerView list = awaitRows(activity, 3);

        row(list, 2).performLongClick();
        ShadowLooper.idleMainLooper();
        HomeTestEnv.click(ShadowDialog.getLatestDialog(), "删除");
        // Reply 43, with ReadCnt 7, is announced as newly posted while the confirm dialog is still
        // open.
        Forum reply = new Forum();
        reply.ForumID = 43;
        reply.PID = 31;
        reply.Type = 2;
        reply.ReadCnt = 7;
        Ygxy.INSTANCE.notifyAddForumOrReply(reply);
        ShadowLooper.idleMainLooper();
        // The new reply goes above the others, giving header, 43, 41, 42, so the pressed answer
        // moves from position 2 to 3.
        assertEquals(4, list.getAdapter().getItemCount());
        HomeTestEnv.click(ShadowDialog.getLatestDialog(), "确定");
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() > 3; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals("/fblog/v3/Forum/DelForumOrReply/42", deleted);
        // After 确定 the rows are header, 43 (shown as 7) and 41 (shown as 5). Reply 42 was removed
        // even though it no longer sat at the pressed position.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("7", ((TextView) row(list, 1).findViewById(R.id.ygxy_forum_thumb_item_id_view_count)).getText().toString());
        assertEquals("5", ((TextView) row(list, 2).findViewById(R.id.ygxy_forum_thumb_item_id_view_count)).getText().toString());
    }

    /** A refresh while 删除提问 is offered puts a new question on top; the question pressed is the one dropped. */
    @Test
    public void aRefreshBeforeDeletingOnesQuestionDropsThePressedOne() throws Exception {
        Intent intent = MineQuestionListFragment.newIntent(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        RecyclerView list = awaitRows(activity, 2);

        // Row 1 is question 62. The long press offers 删除提问 before the list changes.
        row(list, 1).performLongClick();
        ShadowLooper.idleMainLooper();
        ((SmartRefreshLayout) list.getParent()).autoRefresh();
        // The refresh is the second own-question load, so the list becomes 63, 61, 62 and question
        // 62 moves to position 2.
        awaitRows(activity, 3);
        HomeTestEnv.click(ShadowDialog.getLatestDialog(), "删除提问");
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() > 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals("/fblog/v3/Forum/DelForumOrReply/62", deleted);
        UserForumAdapter adapter = (UserForumAdapter) list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        // What remains is 63 then 61, so the pressed question 62 was deleted, not whichever
        // question sat at position 1 after the refresh.
        assertEquals(61L, adapter.getItem(1).getVmId());
    }

    /** A question asked meanwhile is added to the recommended list only, not to the industry reports. */
    @Test
    public void aNewQuestionStaysOutOfTheReportList() throws Exception {
        // MODULE_INDUSTRY_REPORT is served by the module=1 route, which returns the single report
        // 51.
        Intent intent = MdlForum.newForumHomeIntent(RuntimeEnvironment.getApplication(), MdlForum.MODULE_INDUSTRY_REPORT, true, true);
        Activity activity = Robolectric.buildActivity(AMContainerActivity.class, intent).setup().get();
        RecyclerView list = awaitRows(activity, 1);
        assertEquals(1, list.getAdapter().getItemCount());

        Forum question = new Forum();
        question.ForumID = 33;
        question.Type = 1;
        question.Title = "怎样带好刚入职的新人？";
        // Question 33 is announced as if just asked, and the report list must keep its single row.
        Ygxy.INSTANCE.notifyAddForumOrReply(question);
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** Pulling up loads the next page; when that fails, a pull down still reloads the list. */
    @Test
    public void aFailedLoadMoreLeavesPullToRefreshWorking() throws Exception {
        Intent intent = MdlForum.newForumHomeIntent(RuntimeEnvironment.getApplication(), MdlForum.MODULE_INDUSTRY_REPORT, true, true);
        Activity activity = Robolectric.buildActivity(AMContainerActivity.class, intent).setup().get();
        RecyclerView list = awaitRows(activity, 1);
        SmartRefreshLayout layout = (SmartRefreshLayout) list.getParent();
        // So far there is one load: the first page of reports.
        assertEquals(1, reportLoads.get());

        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Drags from the middle upward in four 100 px steps, 400 px in all, to pull up for the
        // next page.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y - 100 * i, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, x, y - 400, 0));
        // Skips other requests until one asks for page 2. A null after five seconds ends the loop
        // and fails the assertion.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        while (request != null && !request.getPath().contains("pageIndex=2")) request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull("the next page is asked for", request);
        // About a second of idling lets the 404 for page 2 be handled before the refresh starts.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }

        // A refresh after the failed load must ask for page 1 again, which the counter records as
        // its second load.
        layout.autoRefresh();
        for (int i = 0; i < 100 && reportLoads.get() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(2, reportLoads.get());
    }
}
