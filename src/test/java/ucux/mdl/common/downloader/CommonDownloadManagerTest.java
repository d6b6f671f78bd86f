/*
 * Runs the CommonDownloadManager singleton against a TestServer. The server answers HEAD with the
 * file size and GET with the Range slice it names, and records each Range header. The listener
 * records progress values and sets done on completion or on error. waitForEnd blocks on done, then
 * drains the main looper so callbacks posted there have run. The tests cover a whole download, a
 * server that ignores ranges, a 404, a zero-length file and a complete file already in place.
 */
package ucux.mdl.common.downloader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import ucux.test.TestServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The file downloader: a file fetched in ranged blocks, written whole, reported on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class CommonDownloadManagerTest {

    /**
     * Each test gets a fresh folder, so one test's output never sits at another test's target
     * path.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Rule
    public final TestServer server = new TestServer();
    /**
     * 250,000 bytes is more than two 102,400-byte blocks, so the last block is short.
     */
    private final byte[] content = new byte[250_000];
    /**
     * Range headers in arrival order; HEAD adds nothing, so an empty list means no block was
     * fetched.
     */
    private final List<String> ranges = new ArrayList<>();

    /**
     * Set by both onError and onComplete, so waiting on it ends either way.
     */
    private boolean done;
    private Throwable error;
    private final List<Double> progress = new ArrayList<>();

    private final DownloadListener listener = new DownloadListener() {
        @Override
        public void onProgress(String remoteUrl, double value) {
            progress.add(value);
        }

        @Override
        public void onError(String remoteUrl, Throwable e) {
            error = e;
            done = true;
        }

        @Override
        public void onComplete(String remoteUrl) {
            done = true;
        }
    };

    @Before
    public void serve() throws Exception {
        // Fills the content with (byte)(i * 31), so the final file compare checks actual bytes,
        // not just the length.
        for (int i = 0; i < content.length; i++) content[i] = (byte) (i * 31);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any method on this path gets the same empty answer, so size and body are both 0.
                if (request.getPath().equals("/empty.apk")) return new MockResponse(); // Content-Length 0
                if (!request.getPath().equals("/file.bin")) return new MockResponse().setResponseCode(404);
                // HEAD answers with the size only and is never recorded in ranges.
                if (request.getMethod().equals("HEAD")) {
                    return new MockResponse().setHeader("Content-Length", content.length);
                }
                String range = request.getHeader("Range");
                ranges.add(range);
                // Parses an inclusive range: bytes=102400-204799 gives from 102400 and to 204799,
                // hence to + 1 as copyOfRange's exclusive end.
                String[] bounds = range.substring("bytes=".length()).split("-");
                int from = Integer.parseInt(bounds[0]);
                int to = Integer.parseInt(bounds[1]);
                // 206 is the status a server sends when it honours Range.
                return new MockResponse().setResponseCode(206)
                        .setBody(new Buffer().write(Arrays.copyOfRange(content, from, to + 1)));
            }
        });
    }

    private void waitForEnd() throws InterruptedException {
        TestServer.await(() -> done);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void downloadsTheFileInBlocksAndReportsCompletion() throws Exception {
        File target = new File(dir.getRoot(), "files/file.bin");
        String url = server.url("/file.bin").toString();

        CommonDownloadManager.getInstance().start(url, target.getAbsolutePath(), listener);
        // isDownloading reports the url as soon as start returns.
        assertTrue(CommonDownloadManager.getInstance().isDownloading(url));
        waitForEnd();

        assertEquals(null, error);
        // 250,000 bytes are below three 100 KiB blocks, so three fixed-size blocks are fetched.
        assertEquals(Arrays.asList("bytes=0-102399", "bytes=102400-204799", "bytes=204800-249999"), ranges);
        // The three blocks join back into exactly the served bytes.
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        // The .downloading working file next to the target is gone once the download ends.
        assertFalse(new File(dir.getRoot(), "files/file.bin.downloading").exists());
        // The last progress value reported is exactly 1.0.
        assertEquals(1.0, progress.get(progress.size() - 1), 0.0);
        // A finished url is no longer reported as downloading.
        assertFalse(CommonDownloadManager.getInstance().isDownloading(url));
    }

    @Test
    public void aServerIgnoringTheRangeGivesAnErrorNotAMixedFile() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // HEAD still gives the real size, so the failure can only come from the 200 body
                // answering a ranged GET.
                if (request.getMethod().equals("HEAD")) return new MockResponse().setHeader("Content-Length", content.length);
                return new MockResponse().setBody(new Buffer().write(content)); // 200, the whole file for any range
            }
        });
        File target = new File(dir.getRoot(), "whole.bin");

        CommonDownloadManager.getInstance().start(server.url("/whole.bin").toString(), target.getAbsolutePath(), listener);
        waitForEnd();

        // A 200 where 206 was expected ends in a DownException, and no target file is left behind.
        assertTrue(error instanceof DownException);
        assertFalse(target.exists());
    }

    @Test
    public void aMissingFileEndsWithAnError() throws Exception {
        File target = new File(dir.getRoot(), "missing.bin");
        String url = server.url("/missing.bin").toString();

        CommonDownloadManager.getInstance().start(url, target.getAbsolutePath(), listener);
        waitForEnd();

        assertTrue(error instanceof DownException);
        assertFalse(target.exists());
        // The 404 on HEAD stops the download before any ranged GET is made.
        assertTrue(ranges.isEmpty());
    }

    @Test
    public void aFileOfSizeZeroIsNoFinishedDownload() throws Exception {
        File target = new File(dir.getRoot(), "empty.apk");

        CommonDownloadManager.getInstance().start(server.url("/empty.apk").toString(), target.getAbsolutePath(), listener);
        waitForEnd();

        // A size of 0 ends as an error, not as an empty completed file.
        assertTrue(error instanceof DownException);
        assertFalse(target.exists());
    }

    @Test
    public void aCompleteFileAlreadyThereCountsAsDownloaded() throws Exception {
        // A file with the full content already sits at the target path.
        File target = dir.newFile("file.bin");
        Files.write(target.toPath(), content);
        String url = server.url("/file.bin").toString();

        CommonDownloadManager.getInstance().start(url, target.getAbsolutePath(), listener);
        waitForEnd();

        assertEquals(null, error);
        // No block is requested, and the existing file is left exactly as it was.
        assertTrue(ranges.isEmpty());
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
    }
}
