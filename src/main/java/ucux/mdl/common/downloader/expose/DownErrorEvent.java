package ucux.mdl.common.downloader.expose;

/**
 * Posted by DownloadService under its error tag.
 */
public class DownErrorEvent {
    public final String url;
    public final Throwable error;

    public DownErrorEvent(String url, Throwable error) {
        this.url = url;
        this.error = error;
    }
}
