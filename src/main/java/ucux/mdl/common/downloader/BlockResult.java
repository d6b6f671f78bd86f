package ucux.mdl.common.downloader;

import java.io.InputStream;

/**
 * The answer to one range request: its HTTP status and the body stream, which the reader closes.
 */
class BlockResult {
    final int code;
    final InputStream stream;

    BlockResult(int code, InputStream stream) {
        this.code = code;
        this.stream = stream;
    }
}
