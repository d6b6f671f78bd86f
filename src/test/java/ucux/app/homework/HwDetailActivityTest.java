package ucux.app.homework;

import android.content.Intent;
import android.net.Uri;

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
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import self.lucio.component.sweetdialog.SweetAlertDialog;
import ucux.app.R;
import ucux.frame.api.HomeworkApi;
import ucux.mgr.cache.AppDataCache;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Outside homework: the detail asks the homework server (pointed at this machine by ucux.homework.baseUrl) for the
 * task with the app's token, shows one page per picture and offers adopting a corrected task; an error reply is
 * shown with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class HwDetailActivityTest {

    @Rule
    public final TestServer server = new TestServer();
    private final BlockingQueue<RecordedRequest> tasks = new LinkedBlockingQueue<>();
    private String taskReply;

    @Before
    public void serve() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/base/v3/Common/GetDesEncrypt?"))
                    return new MockResponse().setBody("{\"ret\":0,\"data\":\"T0K\"}");
                if (path.startsWith("/homework/task/detail?")) {
                    tasks.add(request);
                    return new MockResponse().setBody(taskReply);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        System.setProperty("ucux.homework.baseUrl", server.url("/").toString());
        HomeworkApi.INSTANCE.setService(null);
        AppDataCache.instance().setUserCode("u42");
    }

    @After
    public void reset() {
        System.clearProperty("ucux.homework.baseUrl");
    }

    private HwDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HwDetailActivity.class)
                .setData(Uri.parse("ucux://homework/detail?id=5"));
        return Robolectric.buildActivity(HwDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheTasksPagesAndOffersAdopting() throws Exception {
        taskReply = "{\"code\":0,\"data\":{\"taskid\":5,\"state\":1,\"pagelist\":["
                + "{\"picseqid\":1,\"checkpointlist\":[]},{\"picseqid\":2,\"checkpointlist\":[]}]}}";
        HwDetailActivity activity = open();
        RecordedRequest sent = tasks.poll(10, TimeUnit.SECONDS);
        assertNotNull(sent);
        assertTrue(sent.getPath(), sent.getPath().contains("tokenid=T0K"));
        assertEquals("data={\"taskid\":5}", URLDecoder.decode(sent.getBody().readUtf8(), "UTF-8"));

        ViewPager pages = activity.findViewById(R.id.viewPager);
        TestServer.await(() -> pages.getAdapter() != null);
        assertEquals(2, pages.getAdapter().getCount());
        assertTrue("a corrected task can be adopted", activity.findViewById(R.id.btnAccept).isEnabled());
    }

    @Test
    public void anErrorReplyShowsTheServersMessage() throws Exception {
        taskReply = "{\"code\":2,\"msg\":\"作业不存在\"}";
        open();
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && "作业不存在".equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText()));
        assertEquals("作业不存在", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
    }
}
