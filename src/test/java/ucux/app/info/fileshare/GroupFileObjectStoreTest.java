/*
 * Runs a cabinet file's full upload and download against a MockWebServer that acts as both the app
 * API and the object store. The dispatcher answers the token request with store settings that
 * point back at this same server. It records the AddGroupFiles call, keeps each PUT body by path,
 * and serves that body back for HEAD and ranged GET requests. The test picks a file on the upload
 * screen, passes the upload list's result back, and waits for the folder add. It then opens the
 * download screen on the file as that request listed it and compares the saved bytes with the
 * original.
 */
package ucux.app.info.fileshare;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.v4.HomeTestEnv;
import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.common.fileshare.Folder;
import ucux.entity.common.fileshare.GroupFile;
import ucux.test.TestServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A group file goes up into the object store whose settings the server hands out, is added to the cabinet's
 * folder, and the file as the folder lists it downloads back whole (the server here keeps the objects it is sent).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupFileObjectStoreTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * Holds uploaded bodies keyed by encoded URL path. It is a concurrent map because the server
     * may run the dispatcher on several threads.
     */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /**
     * Set on a dispatcher thread and polled from the test thread, which is why it is volatile; a
     * non-null value means the folder add has arrived.
     */
    private volatile RecordedRequest added;

    /**
     * Routes each request by path, then by method. The two API endpoints are checked first, so
     * only other paths are treated as store objects.
     */
    private MockResponse answer(RecordedRequest r) {
        String path = r.getRequestUrl().encodedPath();
        // Because Endpoint is this server's own port, every later store request also comes back
        // through answer.
        if (path.endsWith("/Common/GetOSSAccessToken"))
            return ok("{\"Endpoint\":\"http://127.0.0.1:" + server.url("/").port() + "\",\"BucketName\":\"bkt\","
                    + "\"AccessKeyId\":\"id\",\"AccessKeySecret\":\"secret\",\"SecurityToken\":\"sts\"}");
        if (path.endsWith("/File/AddGroupFiles")) {
            added = r;
            return ok("null");
        }
        // Each PUT stores its body under its path and gets an empty 200 reply.
        if ("PUT".equals(r.getMethod())) {
            objects.put(path, r.getBody().readByteArray());
            return new MockResponse();
        }
        byte[] object = objects.get(path);
        // A GET or HEAD for a path that was never PUT gets 404.
        if (object == null) return new MockResponse().setResponseCode(404);
        // HEAD reports only the stored length, through Content-Length.
        if ("HEAD".equals(r.getMethod())) return new MockResponse().setHeader("Content-Length", object.length);
        // The Range header is parsed as bytes=start-end with both ends given and the end
        // inclusive. For example, bytes=0-2999 becomes copyOfRange(object, 0, 3000), which returns
        // all 3000 bytes.
        String[] range = r.getHeader("Range").replace("bytes=", "").split("-");
        return new MockResponse().setResponseCode(206).setBody(new okio.Buffer().write(
                Arrays.copyOfRange(object, Integer.parseInt(range[0]), Integer.parseInt(range[1]) + 1)));
    }

    /**
     * Wraps data in the API envelope with ret 0. The data is spliced in as raw text, so callers
     * pass JSON such as null or an object literal.
     */
    private static MockResponse ok(String data) {
        return new MockResponse().setBody("{\"ret\":0,\"msg\":\"\",\"data\":" + data + "}");
    }

    @Test
    public void aFileUploadedIntoAFolderDownloadsBackWhole() throws Exception {
        HomeTestEnv.logIn();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                return answer(r);
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the system's chooser, as on a device
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Registers an activity that has an ACTION_CHOOSER filter in the default category, so that
        // the upload screen's chooser intent resolves under Robolectric.
        ComponentName chooser = new ComponentName("android", "ChooserActivity");
        IntentFilter choose = new IntentFilter(Intent.ACTION_CHOOSER);
        choose.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(pm).addActivityIfNotPresent(chooser);
        shadowOf(pm).addIntentFilterForActivity(chooser, choose);
        // Random(1) produces the same 3000 bytes on every run, and the whole array is compared at
        // the end.
        byte[] bytes = new byte[3000];
        new Random(1).nextBytes(bytes);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.pdf");
        Files.write(file.toPath(), bytes);

        // the folder's upload: the file picked, put into the store by the upload list, then added to the folder
        Folder folder = new Folder();
        folder.setFolderID(1);
        Activity upload = Robolectric.buildActivity(FileCabinetUploadActivity.class,
                FileCabinetUploadActivity.newIntent(RuntimeEnvironment.getApplication(), 101, folder)).setup().get();
        // The first activity started is the file pick; answering it with the file's URI acts as
        // the user's choice.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The upload list is built from the exact intent the upload screen started, so it receives
        // the file and folder that the upload screen passed.
        Intent toList = shadowOf(upload).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(FileUploadListActivity.class, toList).setup().get();
        // Robolectric does not route results between separately built activities. The test
        // therefore waits for the list to finish and delivers its result code and intent to the
        // upload screen by hand.
        TestServer.await(list::isFinishing);
        shadowOf(upload).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // The folder add happens only after that result, so the test waits until the dispatcher
        // has recorded it.
        TestServer.await(() -> added != null);

        // pid is the 101 given to newIntent, and folderId is the folder's id of 1.
        assertEquals("101", added.getRequestUrl().queryParameter("pid"));
        assertEquals("1", added.getRequestUrl().queryParameter("folderId"));
        JSONArray files = JSON.parseArray(added.getBody().readUtf8());
        assertEquals("plan.pdf", files.getJSONObject(0).getString("Name"));

        // the file as the folder lists it downloads back whole
        GroupFile listed = files.getObject(0, GroupFile.class);
        // The posted entry is decoded as a GroupFile, so the download uses whatever store location
        // the upload reported.
        Activity download = Robolectric.buildActivity(FileDownloadActivity.class,
                FileDownloadActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), listed)).setup().get();
        HomeTestEnv.click(ShadowDialog.getLatestDialog(), "确定"); // off Wi-Fi the download waits for a yes
        TestServer.await(() -> shadowOf(download).getResultIntent() != null);
        // The download's result carries the local FileEntity under extra_data; its localUrl is the
        // saved file read below.
        FileEntity local = shadowOf(download).getResultIntent().getParcelableExtra("extra_data");
        assertArrayEquals(bytes, Files.readAllBytes(new File(local.localUrl).toPath()));
    }
}
