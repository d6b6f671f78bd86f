package ucux.app.homework;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import self.lucio.component.sweetdialog.SweetAlertDialog;
import ucux.app.R;
import ucux.frame.api.HomeworkApi;
import ucux.mgr.cache.AppDataCache;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Outside homework: the detail asks the homework server (pointed at this machine by ucux.homework.baseUrl) for the
 * task with the app's token, shows one page per picture and offers adopting a corrected task; an error reply is
 * shown with the server's message; tapping a wrong answer's ✗ on a page opens the coach, which shows that point's
 * explanation.
 */
@RunWith(RobolectricTestRunner.class)
public class HwDetailActivityTest {

    @Rule
    public final TestServer server = new TestServer();
    /**
     * Blocking queues, because the dispatcher records requests on the server's thread while the
     * test polls them with a timeout on its own thread.
     */
    private final BlockingQueue<RecordedRequest> tasks = new LinkedBlockingQueue<>();
    private final BlockingQueue<RecordedRequest> explains = new LinkedBlockingQueue<>();
    /**
     * Each test sets these before open(); the dispatcher reads them only when the request arrives.
     */
    private String taskReply;
    private String explainReply;

    @Before
    public void serve() throws Exception {
        // Read relative to the working directory, so the tests must run from the project root.
        byte[] png = Files.readAllBytes(Paths.get("stubs/localserver/files/grey.png"));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // These prefixes end in "?", so they match only the paths that carry a query
                // string.
                if (path.startsWith("/base/v3/Common/GetDesEncrypt?"))
                    return new MockResponse().setBody("{\"ret\":0,\"data\":\"T0K\"}");
                if (path.startsWith("/homework/task/detail?")) {
                    tasks.add(request);
                    return new MockResponse().setBody(taskReply);
                }
                if (path.startsWith("/homework/explain/detail?")) {
                    explains.add(request);
                    return new MockResponse().setBody(explainReply);
                }
                // Matched exactly, with the PNG bytes as the body.
                if (path.equals("/page.png")) return new MockResponse().setBody(new Buffer().write(png));
                return new MockResponse().setResponseCode(404);
            }
        });
        // url("/") yields the server's base URL with a trailing slash.
        System.setProperty("ucux.homework.baseUrl", server.url("/").toString());
        // Resetting the service to null means no service created in an earlier test, for an
        // earlier server URL, is used here.
        HomeworkApi.INSTANCE.setService(null);
        AppDataCache.instance().setUserCode("u42");
    }

    @After
    public void reset() {
        // Clears the property so later test classes do not see this server's URL.
        System.clearProperty("ucux.homework.baseUrl");
    }

    private HwDetailActivity open() {
        // The id 5 in the link is what shows up as taskid 5 in the request body.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HwDetailActivity.class)
                .setData(Uri.parse("ucux://homework/detail?id=5"));
        return Robolectric.buildActivity(HwDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheTasksPagesAndOffersAdopting() throws Exception {
        // Two pages with empty checkpoint lists give a pager with two pages and no marks.
        taskReply = "{\"code\":0,\"data\":{\"taskid\":5,\"state\":1,\"pagelist\":["
                + "{\"picseqid\":1,\"checkpointlist\":[]},{\"picseqid\":2,\"checkpointlist\":[]}]}}";
        HwDetailActivity activity = open();
        // Waits up to ten seconds and gets null if the task was never requested.
        RecordedRequest sent = tasks.poll(10, TimeUnit.SECONDS);
        assertNotNull(sent);
        assertTrue(sent.getPath(), sent.getPath().contains("tokenid=T0K"));
        // The body is form-encoded as data= followed by JSON, so it is decoded before it is
        // compared.
        assertEquals("data={\"taskid\":5}", URLDecoder.decode(sent.getBody().readUtf8(), "UTF-8"));

        ViewPager pages = activity.findViewById(R.id.viewPager);
        TestServer.await(() -> pages.getAdapter() != null);
        assertEquals(2, pages.getAdapter().getCount());
        assertTrue("a corrected task can be adopted", activity.findViewById(R.id.btnAccept).isEnabled());
    }

    @Test
    public void anErrorReplyShowsTheServersMessage() throws Exception {
        // A non-zero code with a message and no data.
        taskReply = "{\"code\":2,\"msg\":\"作业不存在\"}";
        open();
        // The instanceof check guards the cast; the wait lasts until the newest dialog is the one
        // showing the server's text.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && "作业不存在".equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText()));
        assertEquals("作业不存在", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
    }

    @Test
    public void theWrongMarkOpensTheCoachWithItsExplanation() throws Exception {
        // One page fragment, reused in both replies. Its image points at /page.png on this server,
        // and isright 0 at 0.6,0.7 puts a wrong mark there.
        String page = "\"picseqid\":1,\"imgurl\":\"" + server.url("/page.png") + "\",\"isright\":0,\"coordinate\":\"0.6,0.7\"";
        taskReply = "{\"code\":0,\"data\":{\"taskid\":5,\"state\":1,\"pagelist\":[{" + page
                + ",\"checkpointlist\":[{\"pointid\":12,\"isright\":0,\"coordinate\":\"0.6,0.7\"}]}]}}";
        // The explain reply carries point 12, the same page and one explanation entry at the same
        // coordinate.
        explainReply = "{\"code\":0,\"data\":{\"pointid\":12,\"picinfos\":{" + page
                + ",\"checkpointlist\":[]},\"explainlist\":[{\"exseqid\":1,\"type\":1,\"roleid\":1,"
                + "\"text\":\"Count the tens first\",\"coordinate\":\"0.6,0.7\"}]}}";
        Activity detail = open();
        List<MarkView> wrong = new ArrayList<>();
        // The wait ends when the walk finds at least one MarkView anywhere under the decor view.
        TestServer.await(() -> marks(detail.getWindow().getDecorView(), wrong) > 0);
        wrong.get(0).performClick();

        // Robolectric only records the started intent, so the coach is then built by hand from it.
        Intent coachIntent = shadowOf(detail).getNextStartedActivity();
        assertNotNull("the ✗ opens the coach", coachIntent);
        Activity coach = Robolectric.buildActivity(HwCoachActivity.class, coachIntent).setup().get();
        RecordedRequest asked = explains.poll(10, TimeUnit.SECONDS);
        assertNotNull(asked);
        // Point 12 from the clicked checkpoint is what the coach asks the server to explain.
        assertEquals("data={\"pointid\":12}", URLDecoder.decode(asked.getBody().readUtf8(), "UTF-8"));

        ViewPager pages = coach.findViewById(R.id.viewPager);
        TestServer.await(() -> pages.getAdapter() != null);
        assertEquals(1, pages.getAdapter().getCount());
        List<MarkView> explained = new ArrayList<>();
        TestServer.await(() -> marks(coach.getWindow().getDecorView(), explained) > 0);
        assertTrue("the explanation's mark is on the page", texts(coach.findViewById(R.id.markViewContainer)).contains("讲解"));
    }

    /**
     * Clears the list first so that each retry of the wait counts afresh.
     */
    private static int marks(View v, List<MarkView> out) {
        out.clear();
        collect(v, out);
        return out.size();
    }

    /**
     * Depth-first walk that collects every MarkView, nested ones included.
     */
    private static void collect(View v, List<MarkView> out) {
        if (v instanceof MarkView) out.add((MarkView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * A TextView returns its own text without descending; any other group joins its children's
     * texts in child order.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder all = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all.append(texts(((ViewGroup) v).getChildAt(i)));
        return all.toString();
    }
}
