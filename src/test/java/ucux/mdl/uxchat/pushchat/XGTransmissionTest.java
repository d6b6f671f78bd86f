package ucux.mdl.uxchat.pushchat;

import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.v4.HomeTestEnv;
import ucux.entity.session.mp.MPAccount;
import ucux.test.TestServer;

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
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }

        new XGTransmission(new XGConversation(account)).sendImageMessage(picture.getAbsolutePath(), false, null);
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        while (request != null && !request.getPath().startsWith("/base/v3/Common/UploadAttachment")) {
            request = server.takeRequest(10, TimeUnit.SECONDS);
        }
        assertNotNull("the picture is uploaded", request);
        String body = request.getBody().readUtf8();
        assertTrue(body.contains("filename=\"a.jpg\""));
        assertNotNull("then the message goes out", server.takeRequest(10, TimeUnit.SECONDS));
    }
}
