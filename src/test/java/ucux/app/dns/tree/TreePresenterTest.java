package ucux.app.dns.tree;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.shadows.ShadowDialog;
import ucux.app.R;
import ucux.app.entity.InnerBrowserEntity;
import ucux.core.content.rout.UxIntent;
import ucux.entity.base.AccessToken;
import ucux.entity.dns.TaskTreeDetail;
import ucux.mgr.cache.AppDataCache;
import ucux.test.RecordingMvpView;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The science group's task tree: the group's task is fetched from the server (on loopback) and its sub-tasks
 * reach the tree view; a refused request shows the server's message instead, and the spinner stops either way.
 */
@RunWith(RobolectricTestRunner.class)
public class TreePresenterTest {

    @Rule
    public final TestServer server = new TestServer();
    /**
     * Shared with RecordingMvpView, which writes the "loading", "hide" and "error:" entries; this
     * class itself adds only "render".
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Stays null unless renderTaskTree is called; the refused-request test relies on that.
     */
    private List<? extends TaskTreeDetail> rendered;

    private final TreeMvpView view = new RecordingTreeView();

    private class RecordingTreeView extends RecordingMvpView implements TreeMvpView {
        RecordingTreeView() {
            super(TreePresenterTest.this.events);
        }

        @Override
        public void renderTaskTree(List<? extends TaskTreeDetail> tasks) {
            rendered = tasks;
            events.add("render");
        }
    }

    @Before
    public void serve() throws Exception {
        AccessToken token = new AccessToken();
        token.UID = 42;
        AppDataCache.instance().setAccessToken(token);
    }

    /**
     * Blocks until the named entry appears in the log.
     */
    private void runUntil(String event) throws InterruptedException {
        TestServer.await(() -> events.contains(event));
    }

    @Test
    public void theTasksOfTheGroupReachTheTree() throws Exception {
        // One task, id 7, with two sub-tasks; the checks cover the task id, the sub-task count and
        // the first sub-task's score.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":[{\"TaskNoID\":7,\"SubTasks\":["
                + "{\"MTypeID\":1,\"St\":2,\"Score\":\"90\",\"ComCnt\":3,\"RecCnt\":5,\"IsCommit\":true},"
                + "{\"MTypeID\":2,\"St\":0,\"Score\":\"\",\"ComCnt\":0,\"RecCnt\":5,\"IsCommit\":false}]}]}"));
        TreePresenter presenter = new TreePresenter();
        presenter.attachView(view);

        // Arguments are gid 12 and task 7, which must appear in the request query as gid=12 and
        // taskId=7.
        presenter.getTaskTreeDetailTree(12L, 7L);
        // The wait is on "hide" rather than "render", so the list is complete before the order
        // loading, render is checked.
        runUntil("hide");

        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        assertNotNull(request);
        assertTrue(request.getPath(), request.getPath().contains("gid=12"));
        assertTrue(request.getPath(), request.getPath().contains("taskId=7"));
        assertEquals("loading", events.get(0));
        assertEquals("render", events.get(1));
        assertEquals(1, rendered.size());
        assertEquals(7L, rendered.get(0).getTaskNoID());
        assertEquals(2, rendered.get(0).getSubTasks().size());
        assertEquals("90", rendered.get(0).getSubTasks().get(0).getScore());
    }

    @Test
    public void theTreeScreenOpenedByItsLinkLaysOutTheTreeAndTheAppleCounts() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":[{\"TaskNoID\":7,\"SubTasks\":["
                + "{\"MTypeID\":1,\"St\":2,\"Score\":\"90\",\"ComCnt\":3,\"RecCnt\":5,\"IsCommit\":true}]}]}"));
        // The link spells the key taskid in lower case, while the request checked below uses
        // taskId.
        TreeActivity tree = Robolectric.buildActivity(TreeActivity.class,
                new UxIntent(Uri.parse("ucux://dns/tree?gid=12&taskid=7"))).setup().get();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS); // the tree refreshes 300 ms after it opens

        // Blocks until the server has received the request sent by the delayed refresh.
        RecordedRequest request = server.awaitRequest();
        assertTrue(request.getPath(), request.getPath().contains("gid=12") && request.getPath().contains("taskId=7"));
        RecyclerView apples = tree.findViewById(R.id.appleContainer);
        // The apple adapter is set only after the reply is handled, so the wait comes before
        // measuring.
        TestServer.await(() -> apples.getAdapter() != null);
        View root = tree.getWindow().getDecorView();
        // The decor view is measured and laid out by hand at 480 by 800, which gives the children
        // real heights for the height assertions.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        assertEquals(4, apples.getChildCount()); // one cell per apple colour, each with its count
        assertTrue(apples.getChildAt(0).findViewById(R.id.tvAppleCount).getHeight() > 0);
        assertTrue(tree.findViewById(R.id.taskTree).getHeight() > 0);
    }

    @Test
    public void aStudentsAppleShowsItsReviewAndATeachersAppleOpensItsPageInTheGroup() throws Exception {
        // Two sub-tasks with MTypeID 51 and 53; each Score string is what their popups show.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":[{\"TaskNoID\":7,\"SubTasks\":["
                + "{\"MTypeID\":51,\"St\":2,\"Score\":\"Draw a leaf\",\"ComCnt\":0,\"RecCnt\":5},"
                + "{\"MTypeID\":53,\"St\":2,\"Score\":\"Well drawn\",\"Condition\":0,\"IsCommit\":true}]}]}"));
        TreeActivity tree = Robolectric.buildActivity(TreeActivity.class,
                new UxIntent(Uri.parse("ucux://dns/tree?gid=12&taskid=7"))).setup().get();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        server.awaitRequest();
        // The first child of taskTree holds the rows; row 1 carries the branch with the task's
        // apples.
        ViewGroup rows = (ViewGroup) ((ViewGroup) tree.findViewById(R.id.taskTree)).getChildAt(0);
        // The wait ends when row 1's trunk_left holds three children, so that indexes 1 and 2
        // exist before they are clicked.
        TestServer.await(() -> rows.getChildCount() > 1 && ((ViewGroup) rows.getChildAt(1).findViewById(R.id.trunk_left)).getChildCount() == 3);
        ViewGroup branch = rows.getChildAt(1).findViewById(R.id.trunk_left); // the task's two apples after the trunk

        // Index 2 is the MTypeID 53 apple, whose popup shows the "点评" label and "Well drawn".
        branch.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("点评", ((TextView) popup.findViewById(R.id.tvLabel)).getText().toString());
        assertEquals("Well drawn", ((TextView) popup.findViewById(R.id.tvTaskDesc)).getText().toString());
        popup.findViewById(R.id.btnClose).performClick();

        // Index 1 is the MTypeID 51 apple; its popup's tvTaskDetail starts an activity that
        // carries an InnerBrowserEntity under "extra_data".
        branch.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvTaskDetail).performClick();
        InnerBrowserEntity page = shadowOf(tree).getNextStartedActivity().getParcelableExtra("extra_data");
        // The URL is built from task 7, the apple's MTypeID 51 and gid 12 from the link.
        assertTrue(page.getHomeUrl(), page.getHomeUrl().endsWith("?tasknoid=7&mtype=51&gid=12"));
    }

    @Test
    public void aRefusedRequestShowsTheServersMessage() throws Exception {
        // A non-zero ret with a message and null data.
        server.enqueue(new MockResponse().setBody("{\"ret\":1,\"msg\":\"任务不存在\",\"data\":null}"));
        TreePresenter presenter = new TreePresenter();
        presenter.attachView(view);

        presenter.getTaskTreeDetailTree(12L, 8L);
        // The error entry carries the server's msg verbatim, so waiting on it also checks the
        // text.
        runUntil("error:任务不存在");

        // Still null, which proves renderTaskTree was never called for the refused reply.
        assertNull(rendered);
        assertTrue(events.toString(), events.contains("hide"));
        assertTrue(events.toString(), events.contains("error:任务不存在"));
    }
}
