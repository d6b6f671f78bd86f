/*
 * Singleton upload queue for album pictures. enqueueTask groups items by album, adds their count
 * to that album's finished and total pair, and hands each batch to one background thread, so
 * batches upload one after another in the order they were queued. upload sends each picture's
 * bytes as an attachment, then one call adds all sent attachments to the album. markDone sets each
 * item's final state and counts it, whether it failed alone or with the whole batch. Progress, and
 * the photo-changed event after a successful batch, are posted to the main looper; the count
 * getters can be called from any thread.
 */
package ucux.app.activitys.album;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ucux.core.util.BitmapUtilKt;
import ucux.entity.base.AttachmentApi;
import ucux.entity.common.AlbumImageItem;
import ucux.entity.common.album.AlbumPhotoSimple;
import ucux.entity.common.album.AlbumPhotoUpload;
import ucux.enums.Scence;
import ucux.enums.SendState;
import ucux.frame.api.AlbumApi;
import ucux.frame.api.BaseApi;

/**
 * Uploads album pictures in the background, one album batch at a time: each picture is sent as an
 * attachment, then the batch is added to its album. Items are marked Sending, Success or Fail in
 * the database as they go; listeners hear of progress on the main thread.
 */
public class AlbumImageUploadQueue {

    public interface OnAlbumUploaderListener {
        /**
         * finished of total items of the album's queued batches are done; running tells whether
         * more are still to upload.
         */
        void onAlbumUploadProgress(long albumId, int finished, int total, boolean running);
    }

    /**
     * Created lazily under the class lock in instance().
     */
    private static AlbumImageUploadQueue sInstance;

    public static synchronized AlbumImageUploadQueue instance() {
        if (sInstance == null) {
            sInstance = new AlbumImageUploadQueue();
        }
        return sInstance;
    }

    /**
     * A single worker thread, so two batches never run at the same time.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lets the main thread iterate while listeners are added or removed.
     */
    private final List<OnAlbumUploaderListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * count[0] is finished and count[1] is total; both are read and changed only while holding
     * this map's lock.
     */
    private final Map<Long, int[]> mCounts = new HashMap<>(); // albumId -> {finished, total}

    /**
     * Items of several albums: each album's items go as one batch.
     */
    public void enqueueTask(List<AlbumImageItem> tasks) {
        // Items are grouped by album id and keep their order within each album.
        Map<Long, List<AlbumImageItem>> byAlbum = new HashMap<>();
        for (AlbumImageItem item : tasks) {
            List<AlbumImageItem> list = byAlbum.get(item.getAlbumId());
            if (list == null) {
                list = new ArrayList<>();
                byAlbum.put(item.getAlbumId(), list);
            }
            list.add(item);
        }
        for (Map.Entry<Long, List<AlbumImageItem>> e : byAlbum.entrySet()) {
            enqueueTask(e.getKey(), e.getValue());
        }
    }

    public void enqueueTask(final long albumId, final List<AlbumImageItem> tasks) {
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        synchronized (mCounts) {
            int[] count = mCounts.get(albumId);
            // Counts restart once the previous run has finished: {5,5} becomes {0,0} and a batch
            // of 3 makes it {0,3}, while {2,5} still running plus 3 more becomes {2,8}.
            if (count == null || count[0] >= count[1]) {
                count = new int[]{0, 0};
                mCounts.put(albumId, count);
            }
            // Total grows before the batch is queued, so isUploadTaskRunning is true from this
            // moment.
            count[1] += tasks.size();
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                upload(albumId, tasks);
            }
        });
    }

    private void upload(long albumId, List<AlbumImageItem> tasks) {
        List<AlbumPhotoSimple> photos = new ArrayList<>();
        List<AlbumImageItem> sent = new ArrayList<>();
        String desc = null;
        // Each item is marked Sending before its upload; a failure marks only that item Fail, and
        // the rest of the batch goes on.
        for (AlbumImageItem item : tasks) {
            try {
                AlbumImageUploadHelper.setAlbumImageItemState(item, SendState.Sending);
                AttachmentApi attachment = BaseApi.uploadPictureAsync(Scence.Album, item.getName(),
                        BitmapUtilKt.getBitmapData(item.getPath())).toBlocking().first();
                photos.add(AlbumBizKtKt.toAlbumPhotoSimple(attachment));
                sent.add(item);
                // The batch is added with the description of the last item that uploaded.
                desc = item.getDesc();
            } catch (Exception e) {
                e.printStackTrace();
                markDone(albumId, item, SendState.Fail);
            }
        }
        // When every attachment failed, nothing is sent to the album; those items were already
        // counted by markDone.
        if (!photos.isEmpty()) {
            SendState state = SendState.Success;
            try {
                AlbumApi.uploadAlbumPhotosAsync(new AlbumPhotoUpload(albumId, desc, photos), true)
                        .toBlocking().first();
            } catch (Exception e) {
                e.printStackTrace();
                state = SendState.Fail;
            }
            // Sent items share the outcome of the single album call: all Success or all Fail.
            for (AlbumImageItem item : sent) {
                markDone(albumId, item, state);
            }
            if (state == SendState.Success) {
                // The event is posted through the main-thread handler, so its subscribers are
                // called on the main thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AlbumEvent.postAlbumPhotoChanged(AlbumEvent.TYPE_ADD);
                    }
                });
            }
        }
    }

    private void markDone(final long albumId, AlbumImageItem item, SendState state) {
        try {
            // A failure to store the state is printed, and the item still counts as done, so
            // finished can reach total.
            AlbumImageUploadHelper.setAlbumImageItemState(item, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final int finished, total;
        synchronized (mCounts) {
            int[] count = mCounts.get(albumId);
            // The pair exists because enqueueTask created it before queueing. For example, 3 of 8
            // reports running as true, and 8 of 8 reports it as false.
            count[0]++;
            finished = count[0];
            total = count[1];
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnAlbumUploaderListener l : mListeners) {
                    // finished and total were captured under the lock, so each listener call sees
                    // one consistent pair.
                    l.onAlbumUploadProgress(albumId, finished, total, finished < total);
                }
            }
        });
    }

    public int getTotalTaskCount(long albumId) {
        synchronized (mCounts) {
            int[] count = mCounts.get(albumId);
            return count == null ? 0 : count[1];
        }
    }

    public int getFinishedTaskCount(long albumId) {
        synchronized (mCounts) {
            int[] count = mCounts.get(albumId);
            return count == null ? 0 : count[0];
        }
    }

    public boolean isUploadTaskRunning(long albumId) {
        synchronized (mCounts) {
            int[] count = mCounts.get(albumId);
            // False once finished reaches total, and for any album never queued.
            return count != null && count[0] < count[1];
        }
    }

    public void addAlbumUploaderListener(OnAlbumUploaderListener l) {
        // Null listeners and listeners already present are ignored.
        if (l != null && !mListeners.contains(l)) {
            mListeners.add(l);
        }
    }

    public void removeAlbumUploaderListener(OnAlbumUploaderListener l) {
        mListeners.remove(l);
    }
}
