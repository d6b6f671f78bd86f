/*
 * Attaches UXMediaPlayerFragment for resource 77 to a bare activity and answers its play-info
 * request from a mock server with a media address and a stored position of 30. The test then waits
 * until the fragment reports playing and checks where the playhead is. Every other request gets an
 * empty successful reply, so unrelated calls the screen makes do not fail it.
 */
package ucux.mdl.media.player.ux;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.test.TestServer;

import static org.junit.Assert.assertTrue;

/** The media player fragment: it asks the server for the play info of its resource and plays the address from the position reached last time. */
@RunWith(RobolectricTestRunner.class)
public class UXMediaPlayerFragmentTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void serve() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The full path including the query is matched, so only the sid passed to
                // newInstance receives the real payload.
                if (request.getPath().equals("/live/v3/Video/GetPlayInfo?sid=77")) {
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"ID\":77,\"Title\":\"第一课\","
                            + "\"Url\":\"http://media.invalid/77.mp4\",\"Position\":30,\"MaxPosition\":45}}");
                }
                return new MockResponse().setBody("{\"ret\":0,\"data\":{}}");
            }
        });
    }

    @Test
    public void playsTheServedAddressFromTheLastPosition() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UXMediaPlayerFragment fragment = UXMediaPlayerFragment.newInstance("77");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestServer.await(() -> fragment.isMediaPlayerPlaying());

        assertTrue("the player was started", fragment.getPlayerView().isPlaying());
        long position = fragment.getMediaPlayerCurrentPosition();
        // The playhead must lie in [30, 35): this allows a few units of playback before the read,
        // and fails if playback started from 0.
        assertTrue("starts at 30 s, not at 0: " + position, position >= 30 && position < 35);
    }
}
