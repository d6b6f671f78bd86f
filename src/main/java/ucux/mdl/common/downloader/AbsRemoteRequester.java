package ucux.mdl.common.downloader;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import ucux.entity.common.fileshare.DownFileBlock;

/**
 * The remote side of a download: asks the size of the file and fetches byte ranges of it, which
 * downloadBlock writes into the local file at their offset.
 */
abstract class AbsRemoteRequester {

    private final String mUrl;
    protected IDownMediator mMediator;

    AbsRemoteRequester(String url) {
        mUrl = url;
    }

    void setMediator(IDownMediator mediator) {
        mMediator = mediator;
    }

    String getUrl() {
        return mUrl;
    }

    abstract long getFileSize(String url) throws Exception;

    abstract BlockResult getBlockResult(String url, long rangeFrom, long rangeTo) throws Exception;

    /**
     * Fetches the part of the block not yet written and writes it at its offset; the block's
     * progress is kept so a stopped download resumes where it stopped.
     */
    void downloadBlock(DownFileBlock block, String localUrl, long total) throws Exception {
        long from = block.getStart() + block.getProgress();
        if (from > block.getEnd()) return;
        BlockResult result = getBlockResult(mUrl, from, block.getEnd());
        if (result.code == 404) throw new DownException(DownException.ERROR_SERVER_404);
        if (result.code < 200 || result.code >= 300 || result.stream == null
                || (result.code == 200 && from > 0)) {
            if (result.stream != null) result.stream.close();
            throw new IOException("unexpected response code " + result.code);
        }
        InputStream in = result.stream;
        RandomAccessFile out;
        try {
            out = new RandomAccessFile(localUrl, "rw");
        } catch (IOException e) {
            in.close();
            throw e;
        }
        try {
            out.seek(from);
            byte[] buffer = new byte[8 * 1024];
            int len;
            while (!mMediator.isStop() && (len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                block.setProgress(block.getProgress() + len);
                mMediator.increaseBytesWritten(len, total);
            }
        } finally {
            out.close();
            in.close();
        }
    }
}
