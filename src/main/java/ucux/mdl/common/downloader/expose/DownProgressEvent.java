package ucux.mdl.common.downloader.expose;

/**
 * Posted by DownloadService under its progress tag; progress runs from 0 to 1.
 */
public class DownProgressEvent {
    public final String url;
    public final double progress;

    public DownProgressEvent(String url, double progress) {
        this.url = url;
        this.progress = progress;
    }
}
