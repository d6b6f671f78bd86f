/*
 * The dispatcher answers each viewer-count request with PlayCnt 11 plus the running request count
 * and an Interval of 30, so the first answer shows 12 and the second 13. Looper time is moved on
 * by 30 s to bring each next request. The third request is held in the dispatcher on a latch while
 * the screen is paused, stopped and destroyed. After the latch is released and another 31 s pass,
 * the count must still be three.
 */
package ucux.live.activity.livepush;

import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.live.R;
import ucux.live.bean.temp.CourseSectionPublish;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;

/**
 * The live player asks the server for the viewer count, shows it and asks again after the server's interval,
 * until the screen is closed.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePushPlayActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void theViewerCountIsShownAndAskedForUntilTheScreenCloses() throws Exception {
        // Released only once the screen is destroyed, so the third answer reaches a closed screen.
        CountDownLatch closed = new CountDownLatch(1);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Holds the third answer on the server thread for up to 20 s, keeping that request
                // in flight while the screen closes.
                if (server.getRequestCount() == 3) closed.await(20, TimeUnit.SECONDS);
                // The request count already includes the current request, so request 1 gets
                // PlayCnt 12 and request 2 gets 13.
                return new MockResponse().setBody("{\"ret\":0,\"data\":{\"PlayCnt\":" + (11 + server.getRequestCount())
                        + ",\"Interval\":30}}");
            }
        });
        CourseSectionPublish publish = new CourseSectionPublish();
        publish.SectionID = 5;
        publish.PublishUrl = "rtmp://live.example/5";
        publish.ChatRoomID = "room5";
        ActivityController<LivePushPlayActivity> screen = Robolectric.buildActivity(LivePushPlayActivity.class,
                LivePushPlayActivity.newIntent(RuntimeEnvironment.getApplication(), publish, 0)).setup();
        TextView count = screen.get().findViewById(R.id.tv_play_cnt);

        // The first answer arrives from a background request, so the test waits for the text
        // before asserting it.
        TestServer.await(() -> "观看人数:12".contentEquals(count.getText()));
        assertEquals("观看人数:12", count.getText().toString());
        // 30 s of looper time equals the Interval in the answer, so the next request becomes due.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        TestServer.await(() -> "观看人数:13".contentEquals(count.getText()));
        assertEquals("观看人数:13", count.getText().toString());

        // closed while the next count is on its way: its answer asks for no further count
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // Polls up to 500 times at 20 ms, about 10 s, until the third request has reached the
        // server.
        for (int i = 0; i < 500 && server.getRequestCount() < 3; i++) Thread.sleep(20);
        // The screen is closed while the third request is still held in the dispatcher.
        screen.pause().stop().destroy();
        closed.countDown();
        // Gives the released answer time to get back to the client before the looper is idled.
        Thread.sleep(500);
        // 31 s is more than one interval, so a request scheduled by that answer would be sent now
        // and raise the count to 4.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        Thread.sleep(500);
        // Three requests means the answer that came after closing started no further count.
        assertEquals(3, server.getRequestCount());
    }
}
