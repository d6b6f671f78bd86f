/*
 * Drives DownloadService under Robolectric against a local mock HTTP server. Setup fills a
 * 40,000-byte body and installs a dispatcher for /doc.pdf that answers HEAD with the length and
 * ranged GET with the requested slice. Every other path gets 404. Each test builds the start
 * intent through the service's own static helper and starts the service with it. It then polls the
 * shadow notification manager until the latest notification carries a final text, and checks the
 * file on disk along with the notification's title or failure text.
 */
package ucux.mdl.common.downloader;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import ucux.mdl.common.downloader.expose.TaskParams;
import ucux.test.TestServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The download service: a started task fetches the file and shows its progress and end as a notification. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Rule
    public final TestServer server = new TestServer();
    /**
     * Served body, filled in setup with (byte) (i * 7), so bytes vary by offset and a misplaced
     * range fails the array comparison; for example, index 37 gives 259, which wraps to byte 3.
     */
    private final byte[] content = new byte[40_000];

    @Before
    public void serve() throws Exception {
        for (int i = 0; i < content.length; i++) content[i] = (byte) (i * 7);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any other path, such as /gone.pdf in the failure test, gets 404 whatever the
                // method.
                if (!request.getPath().equals("/doc.pdf")) return new MockResponse().setResponseCode(404);
                if (request.getMethod().equals("HEAD")) {
                    // HEAD replies carry only the length and no body.
                    return new MockResponse().setHeader("Content-Length", content.length);
                }
                // Expects a header of the form bytes=from-to with both bounds present, since
                // bounds[0] and bounds[1] are both parsed as integers.
                String[] bounds = request.getHeader("Range").substring("bytes=".length()).split("-");
                int from = Integer.parseInt(bounds[0]);
                int to = Integer.parseInt(bounds[1]);
                // The range end is inclusive while copyOfRange's end is exclusive, hence to + 1:
                // bytes=0-9999 yields the first 10,000 bytes.
                return new MockResponse().setResponseCode(206)
                        .setBody(new Buffer().write(Arrays.copyOfRange(content, from, to + 1)));
            }
        });
    }

    /**
     * Robolectric records startService calls instead of running them, and getNextStartedService
     * pops the one just recorded, so buildService can then start the service by hand with exactly
     * that intent.
     */
    private static Intent startIntent(TaskParams task) {
        // DownloadService.startDownload builds this intent and hands it to startService.
        Context ctx = RuntimeEnvironment.getApplication();
        DownloadService.startDownload(ctx, task);
        return Shadows.shadowOf((android.app.Application) ctx).getNextStartedService();
    }

    /**
     * The last entry of getAllNotifications is read as the latest state; the result is null when
     * nothing has been posted yet or that notification has no text.
     */
    private static String lastText(ShadowNotificationManager notifications) {
        List<Notification> all = notifications.getAllNotifications();
        if (all.isEmpty()) return null;
        CharSequence text = all.get(all.size() - 1).extras.getCharSequence(Notification.EXTRA_TEXT);
        return text == null ? null : text.toString();
    }

    @Test
    public void aStartedTaskDownloadsTheFileAndNotifiesTheEnd() throws Exception {
        File target = new File(dir.getRoot(), "doc.pdf");
        TaskParams task = new TaskParams.Builder()
                .remoteUrl(server.url("/doc.pdf").toString())
                .localUrl(target.getAbsolutePath())
                .showNotify(true)
                .fileDisplayName("doc.pdf")
                .build();

        // startCommand(0, 1) delivers the captured intent to onStartCommand; the download finishes
        // later, which is why the test polls below.
        ServiceController<DownloadService> controller =
                Robolectric.buildService(DownloadService.class, startIntent(task)).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = Shadows.shadowOf(nm);

        // Earlier notifications carry progress, so the wait ends only once the text equals the
        // completion message.
        TestServer.await(() -> "下载完成".equals(lastText(notifications)));

        assertEquals("下载完成", lastText(notifications));
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        // The very first notification posted already uses fileDisplayName as its title.
        assertEquals("doc.pdf", notifications.getAllNotifications().get(0).extras
                .getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void aMissingFileShowsTheFailure() throws Exception {
        File target = new File(dir.getRoot(), "gone.pdf");
        TaskParams task = new TaskParams.Builder()
                .remoteUrl(server.url("/gone.pdf").toString())
                .localUrl(target.getAbsolutePath())
                .showNotify(true)
                .build();
        ServiceController<DownloadService> controller =
                Robolectric.buildService(DownloadService.class, startIntent(task)).create().startCommand(0, 1);
        ShadowNotificationManager notifications = Shadows.shadowOf(
                (NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE));

        // Any text ends the wait, so a wrong message fails the assertion below rather than timing
        // out.
        TestServer.await(() -> lastText(notifications) != null);

        assertEquals("下载失败", lastText(notifications));
        // After the 404 no partial file is left at the local path.
        assertFalse(target.exists());
    }
}
