package ucux.mdl.common.downloader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import ucux.entity.common.fileshare.FileEntity;

/**
 * Downloads files kept in the cloud object store, in blocks, one task per remote url.
 */
public class OssDownloadManager {

    private static final OssDownloadManager INSTANCE = new OssDownloadManager();

    private final Executor mExecutor = Executors.newCachedThreadPool();
    private final Map<String, DownloadMediator> mTasks = new ConcurrentHashMap<>();

    public static OssDownloadManager getInstance() {
        return INSTANCE;
    }

    public void start(FileEntity fileEntity, DownloadListener listener) {
        stop(fileEntity.remoteUrl);
        DownloadMediator mediator = new DownloadMediator(mExecutor, new RemoteOssRequester(fileEntity),
                new LocalRecorder(fileEntity.localUrl),
                new CommonDownloadManager.TaskListener(mTasks, listener));
        mTasks.put(fileEntity.remoteUrl, mediator);
        mediator.start();
    }

    public void stop(String remoteUrl) {
        if (remoteUrl == null) return;
        DownloadMediator mediator = mTasks.remove(remoteUrl);
        if (mediator != null) mediator.stop();
    }
}
