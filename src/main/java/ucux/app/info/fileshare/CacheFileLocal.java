package ucux.app.info.fileshare;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ucux.biz.FileShareBiz;
import ucux.entity.common.fileshare.FileEntity;

/**
 * The group files this device holds a copy of, by file id: read once from the stored files, then kept up to date
 * with each download the cabinet screens get back. The lists use it to mark the files that open without a
 * download.
 */
public class CacheFileLocal {

    private static CacheFileLocal sInstance;

    private Map<Long, String> mLocalUrls;

    public static synchronized CacheFileLocal instance() {
        if (sInstance == null)
            sInstance = new CacheFileLocal();
        return sInstance;
    }

    private synchronized Map<Long, String> localUrls() {
        if (mLocalUrls == null) {
            mLocalUrls = new HashMap<>();
            List<FileEntity> stored = FileShareBiz.queryAll();
            if (stored != null) {
                for (FileEntity entity : stored) {
                    if (entity.localUrl != null)
                        mLocalUrls.put(entity.fid, entity.localUrl);
                }
            }
        }
        return mLocalUrls;
    }

    /** A downloaded file (the download screen has stored it already). */
    public synchronized void add(FileEntity entity) {
        if (entity == null || entity.localUrl == null)
            return;
        localUrls().put(entity.fid, entity.localUrl);
    }

    /** The local copy of the file, or null when there is none (or it was deleted). */
    public synchronized String getLocalUrl(long fid) {
        String path = localUrls().get(fid);
        return path != null && new File(path).exists() ? path : null;
    }
}
