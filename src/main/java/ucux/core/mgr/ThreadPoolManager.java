package ucux.core.mgr;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared pool for background work that is not part of an Rx chain.
 */
public class ThreadPoolManager {

    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void start(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
