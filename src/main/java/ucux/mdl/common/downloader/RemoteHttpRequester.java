package ucux.mdl.common.downloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Remote side over plain HTTP: HEAD for the size, Range requests for the blocks.
 */
class RemoteHttpRequester extends AbsRemoteRequester {

    RemoteHttpRequester(String url) {
        super(url);
    }

    @Override
    long getFileSize(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("HEAD");
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_NOT_FOUND) throw new DownException(DownException.ERROR_SERVER_404);
            long size = code == HttpURLConnection.HTTP_OK ? conn.getContentLengthLong() : -1;
            // the mediator takes a size of 0 as nothing to fetch: an unknown or empty file is no finished download
            if (size <= 0) throw new IOException("no file size (HTTP " + code + ")");
            return size;
        } finally {
            conn.disconnect();
        }
    }

    @Override
    BlockResult getBlockResult(String url, long rangeFrom, long rangeTo) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestProperty("Range", "bytes=" + rangeFrom + "-" + rangeTo);
        int code = conn.getResponseCode();
        return new BlockResult(code, code >= 200 && code < 300 ? conn.getInputStream() : null);
    }
}
