package ucux.mdl.common.downloader;

import ucux.entity.common.fileshare.DownFile;

/**
 * The local side of a download: the target path and the record of its blocks, kept so that a
 * stopped download resumes.
 */
abstract class AbsLocalRecorder {

    private final String mUrl;
    protected IDownMediator mMediator;

    AbsLocalRecorder(String localUrl) {
        mUrl = localUrl;
    }

    void setMediator(IDownMediator mediator) {
        mMediator = mediator;
    }

    String getUrl() {
        return mUrl;
    }

    abstract DownFile getFileRecord();

    abstract void saveFileRecord(DownFile record);

    abstract void deleteFileRecord(String remoteUrl);

    abstract void deleteFileBlocksRecord(String remoteUrl);
}
