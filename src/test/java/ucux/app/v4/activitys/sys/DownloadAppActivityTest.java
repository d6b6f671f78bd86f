/*
 * Tests the sub-app download screen opened from a deep link. The dispatcher answers the version
 * lookup with the APK's details and serves the file through HEAD and ranged GET requests. The
 * screen starts DownloadService, which the test then runs by hand. The install intent that follows
 * must resolve to a registered installer and open, through the file provider, bytes equal to those
 * served. Other tests cover a newer installed version and a link without an app id.
 */
package ucux.app.v4.activitys.sys;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Arrays;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import ucux.app.R;
import ucux.app.v4.HomeTestEnv;
import ucux.mdl.common.downloader.DownloadService;
import ucux.test.TestServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A sub-app's download link: the APK comes down whole and the installer gets it through the file provider. */
@RunWith(RobolectricTestRunner.class)
public class DownloadAppActivityTest {

    private static final String APK_TYPE = "application/vnd.android.package-archive";

    @Rule
    public final TestServer server = new TestServer();
    private final byte[] apk = new byte[3000];
    private Intent install;

    @Test
    public void theApkDownloadsWholeAndItsInstallIntentIsBuilt() throws Exception {
        // Cast to byte keeps the low eight bits: i = 20 gives 260, stored as 4, so the pattern
        // changes from each byte to the next and a range that is missing, repeated or shifted
        // fails the final comparison.
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 13);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/public/v3/Version/GetApkVers?versId=2")) {
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"VersID\":2,\"ApkName\":\"Reading corner\",\"CurAppVer\":\"1.2.0\","
                            + "\"PackageName\":\"org.sunshine.reading\",\"Url\":\"" + server.url("/files/reading.apk") + "\"}}");
                }
                // A HEAD request only learns the size from Content-Length.
                if (request.getMethod().equals("HEAD")) return new MockResponse().setHeader("Content-Length", apk.length);
                // Every other request is expected to carry a Range header of the form
                // bytes=start-end with an inclusive end, answered with 206 and exactly that slice;
                // bytes=0-999 gives copyOfRange(apk, 0, 1000), 1000 bytes.
                String[] range = request.getHeader("Range").substring("bytes=".length()).split("-");
                return new MockResponse().setResponseCode(206).setBody(new Buffer().write(
                        Arrays.copyOfRange(apk, Integer.parseInt(range[0]), Integer.parseInt(range[1]) + 1)));
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the device's package installer
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallStart");
        // The filter matches what the install intent carries (VIEW, the APK type, the default
        // category and a content URI), so resolveActivity at the end finds this installer.
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW, APK_TYPE);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("content");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, view);

        DownloadAppActivity screen = Robolectric.buildActivity(DownloadAppActivity.class,
                new Intent("ucux.intent.action.VIEW", Uri.parse("ucux://app/download?apkid=2"))).setup().get();
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        HomeTestEnv.click(ShadowDialog.getLatestDialog(), "确定"); // not on Wi-Fi: download anyway
        // Robolectric records a started service instead of running it, so the test builds
        // DownloadService from that intent and delivers the start command itself.
        Intent task = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), task.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, task).create().startCommand(0, 1);
        // The install intent is started only when the file is complete, so the test waits for it
        // rather than reading it at once.
        TestServer.await(() -> (install = shadowOf(app).getNextStartedActivity()) != null);

        assertEquals(APK_TYPE, install.getType());
        assertEquals("ucux.app.PigFileProvider", install.getData().getAuthority());
        // Reading back through the content resolver checks the file provider hands out exactly the
        // bytes the server sent.
        try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
        assertEquals("立即安装", ((TextView) screen.findViewById(R.id.tv_download)).getText().toString());
        assertNotNull(install.resolveActivity(app.getPackageManager()));
    }

    @Test
    public void anInstalledNewerVersionCountsAsInstalled() throws Exception {
        // The offer is 1.9.0 while 1.10.0 is installed: as plain strings 1.10.0 sorts first, so
        // the screen shows installed only if versions are compared part by part, where 10 is above
        // 9.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":{\"VersID\":2,\"ApkName\":\"Reading corner\","
                + "\"CurAppVer\":\"1.9.0\",\"PackageName\":\"org.sunshine.reading\",\"Url\":\"" + server.url("/files/reading.apk") + "\"}}"));
        PackageInfo installed = new PackageInfo();
        installed.packageName = "org.sunshine.reading";
        installed.versionName = "1.10.0";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);

        DownloadAppActivity screen = Robolectric.buildActivity(DownloadAppActivity.class,
                new Intent("ucux.intent.action.VIEW", Uri.parse("ucux://app/download?apkid=2"))).setup().get();
        TextView state = screen.findViewById(R.id.tv_download);
        TestServer.await(() -> "已安装".contentEquals(state.getText()));

        assertEquals("已安装", state.getText().toString());
    }

    @Test
    public void aLinkWithoutTheAppIdOpensAndAsksTheServer() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ret\":1,\"msg\":\"应用不存在\"}"));
        Robolectric.buildActivity(DownloadAppActivity.class,
                new Intent("ucux.intent.action.VIEW", Uri.parse("ucux://app/download"))).setup();

        // Without apkid the screen still asks the server, with versId -1.
        assertEquals("/public/v3/Version/GetApkVers?versId=-1", server.awaitRequest().getPath());
    }
}
