// Stand-in for the Easemob/Hyphenate IM SDK (com.hyphenate): the IM's file downloader. It fetches the
// address with plain java.net on a background thread (the chat server's files are not reachable here).
package com.hyphenate.cloud;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

/**
 * Each download starts its own thread, which copies the address to localPath with java.net and
 * first creates any missing parent folders. The callbacks run on that thread. Progress is reported
 * only when the length is known, and only when its percentage changes. An exception goes to
 * onError, as the text "null" when it has no message.
 */
public class EMHttpClient {
    private static final EMHttpClient INSTANCE = new EMHttpClient();

    private EMHttpClient() {
    }

    public static EMHttpClient getInstance() {
        return INSTANCE;
    }

    public void downloadFile(final String remoteUrl, final String localPath, final Map<String, String> headers,
                             final EMCloudOperationCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(remoteUrl, localPath, headers, callback);
            }
        }, "EMHttpClient-download").start();
    }

    private static void download(String remoteUrl, String localPath, Map<String, String> headers,
                                 EMCloudOperationCallback callback) {
        try {
            URLConnection connection = new URL(remoteUrl).openConnection();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            long total = connection.getContentLengthLong();
            File target = new File(localPath);
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastProgress = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        int progress = (int) (done * 100 / total);
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            callback.onProgress(progress);
                        }
                    }
                }
            }
            callback.onSuccess(localPath);
        } catch (Exception e) {
            callback.onError(String.valueOf(e.getMessage()));
        }
    }
}
