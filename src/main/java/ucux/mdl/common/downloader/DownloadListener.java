package ucux.mdl.common.downloader;

/**
 * Callbacks of one download, keyed by its remote url; DownloadMediator calls them on the main
 * thread.
 */
public interface DownloadListener {
    void onProgress(String remoteUrl, double progress);

    void onError(String remoteUrl, Throwable error);

    void onComplete(String remoteUrl);
}
