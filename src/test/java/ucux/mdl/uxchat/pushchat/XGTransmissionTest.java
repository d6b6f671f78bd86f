/*
 * Exercises XGTransmission against a local TestServer whose dispatcher answers by path, with a
 * logged-in user and a public account that allows replies. One case sends a JPEG written to a
 * temporary folder, then reads the recorded requests to find the upload and the message after it.
 * The other holds the first text's request open on the server thread using latches, and checks
 * that texts queued meanwhile reach the server in the order written.
 */
package ucux.mdl.uxchat.pushchat;

import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.v4.HomeTestEnv;
import ucux.entity.session.mp.MPAccount;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Sending to a public account: a picture is uploaded first, then the message goes out with its address. */
@RunWith(RobolectricTestRunner.class)
public class XGTransmissionTest {

    @Rule
    public final TestServer server = new TestServer();
    @Rule
    public final TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void aPictureIsUploadedUnderANameWithItsExtension() throws Exception {
        // Any path other than the upload gets a success with null data, so the message send that
        // follows the upload also succeeds.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/base/v3/Common/UploadAttachment")) {
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"Url\":\"http://f/p.jpg\",\"ThumbUrl\":\"http://f/t.jpg\"}}");
                }
                return new MockResponse().setBody("{\"ret\":0,\"data\":null}");
            }
        });
        HomeTestEnv.logIn();
        MPAccount account = new MPAccount();
        account.setAccountID(7L);
        account.setAllowReply(true);
        File picture = dir.newFile("photo.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 40 by 30 JPEG is written at quality 80, so the file holds actual image bytes
            // rather than being empty.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }

        new XGTransmission(new XGConversation(account)).sendImageMessage(picture.getAbsolutePath(), false, null);
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        // Requests before the upload are skipped. takeRequest returns null after ten seconds,
        // which ends the loop and fails the next assertion.
        while (request != null && !request.getPath().startsWith("/base/v3/Common/UploadAttachment")) {
            request = server.takeRequest(10, TimeUnit.SECONDS);
        }
        assertNotNull("the picture is uploaded", request);
        String body = request.getBody().readUtf8();
        // The multipart part is named a.jpg, not after the local photo.jpg. Only the extension is
        // carried over.
        assertTrue(body.contains("filename=\"a.jpg\""));
        assertNotNull("then the message goes out", server.takeRequest(10, TimeUnit.SECONDS));
    }

    @Test
    public void textsSentWhileOneIsGoingOutFollowItInTheOrderWritten() throws Exception {
        final CountDownLatch firstHeld = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        // The list is synchronized because the dispatcher adds to it from the server's threads
        // while the test thread reads it.
        final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getPath().startsWith("/mp/v3/MP/AddMPMsg")) {
                    String body = request.getBody().readUtf8();
                    sent.add(body.contains("first") ? "first" : body.contains("second") ? "second" : "third");
                    if (body.contains("first")) {
                        firstHeld.countDown();
                        // Blocks this server thread for up to ten seconds, so the first send stays
                        // in flight while the test queues the other two.
                        release.await(10, TimeUnit.SECONDS);
                    }
                }
                return new MockResponse().setBody("{\"ret\":0,\"data\":null}");
            }
        });
        HomeTestEnv.logIn();
        MPAccount account = new MPAccount();
        account.setAccountID(7L);
        account.setAllowReply(true);
        XGTransmission transmission = new XGTransmission(new XGConversation(account));

        transmission.sendTextMessage("first", null, null);
        // The next two texts are sent only once the server holds the first one, so they are queued
        // behind a send still in progress.
        assertTrue(firstHeld.await(10, TimeUnit.SECONDS));
        transmission.sendTextMessage("second", null, null);
        transmission.sendTextMessage("third", null, null);
        release.countDown();
        // Polls up to fifty times at 100 ms, about five seconds, and stops early once three bodies
        // have been recorded.
        for (int i = 0; i < 50 && sent.size() < 3; i++) Thread.sleep(100);

        assertEquals(Arrays.asList("first", "second", "third"), sent);
    }
}
