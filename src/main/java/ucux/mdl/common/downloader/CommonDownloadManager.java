package ucux.mdl.common.downloader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Downloads plain HTTP files in blocks, one task per remote url.
 */
public class CommonDownloadManager {

    private static final CommonDownloadManager INSTANCE = new CommonDownloadManager();

    private final Executor mExecutor = Executors.newCachedThreadPool();
    private final Map<String, DownloadMediator> mTasks = new ConcurrentHashMap<>();

    public static CommonDownloadManager getInstance() {
        return INSTANCE;
    }

    public void start(String remoteUrl, String localUrl, final DownloadListener listener) {
        stop(remoteUrl);
        DownloadMediator mediator = new DownloadMediator(mExecutor, new RemoteHttpRequester(remoteUrl),
                new LocalRecorder(localUrl), new TaskListener(mTasks, listener));
        mTasks.put(remoteUrl, mediator);
        mediator.start();
    }

    public void stop(String remoteUrl) {
        if (remoteUrl == null) return;
        DownloadMediator mediator = mTasks.remove(remoteUrl);
        if (mediator != null) mediator.stop();
    }

    public boolean isDownloading(String remoteUrl) {
        return remoteUrl != null && mTasks.containsKey(remoteUrl);
    }

    /**
     * Drops the task once it has ended, then hands the event on.
     */
    static class TaskListener implements DownloadListener {
        private final Map<String, DownloadMediator> tasks;
        private final DownloadListener listener;

        TaskListener(Map<String, DownloadMediator> tasks, DownloadListener listener) {
            this.tasks = tasks;
            this.listener = listener;
        }

        @Override
        public void onProgress(String remoteUrl, double progress) {
            if (listener != null) listener.onProgress(remoteUrl, progress);
        }

        @Override
        public void onError(String remoteUrl, Throwable error) {
            tasks.remove(remoteUrl);
            if (listener != null) listener.onError(remoteUrl, error);
        }

        @Override
        public void onComplete(String remoteUrl) {
            tasks.remove(remoteUrl);
            if (listener != null) listener.onComplete(remoteUrl);
        }
    }
}
