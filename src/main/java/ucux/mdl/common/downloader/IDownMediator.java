package ucux.mdl.common.downloader;

/**
 * What the remote and local parts of one download see of the DownloadMediator that joins them.
 */
interface IDownMediator {
    boolean isStop();

    String getRemoteUrl();

    String getLocalUrl();

    void increaseBytesWritten(long write, long total);
}
