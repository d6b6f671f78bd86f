/*
 * Turns picked media files into stored album upload records and hands them to the
 * AlbumImageUploadQueue singleton, whose counts, running state and listeners are passed straight
 * through. Each record starts as Pending with a file path and a timestamp, and is inserted through
 * AlbumImageItemDao before it is queued. Records are read back later when their state is anything
 * but Success, and state changes are written to the same table.
 */
package ucux.app.activitys.album;

import andme.integration.media.MediaFile;
import andme.integration.support.media.UtilKt;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ucux.entity.common.AlbumImageItem;
import ucux.entity.dao.AlbumImageItemDao;
import ucux.enums.SendState;
import ucux.mgr.db.DBManager;

public class AlbumImageUploadHelper {

    /**
     * Queues the items as given, without inserting them, unlike the overload below.
     */
    public static void startUpload(List<AlbumImageItem> tasks){
        AlbumImageUploadQueue.instance().enqueueTask(tasks);
    }

    /**
     * Records are saved first, so they exist in the table before the queue receives them.
     */
    public static void startUpload(String desc, final long albumId, List<MediaFile> medias){
        List<AlbumImageItem> tasks = saveAndToAlbumImageItems(desc, albumId, medias);
        AlbumImageUploadQueue.instance().enqueueTask(albumId, tasks);
    }

    public static int getTotalTaskCount(long albumId) {
        return AlbumImageUploadQueue.instance().getTotalTaskCount(albumId);
    }

    public static int getFinishedTaskCount(long albumId) {
        return AlbumImageUploadQueue.instance().getFinishedTaskCount(albumId);
    }

    public static boolean isUploadTaskRunning(long albumId) {
        return AlbumImageUploadQueue.instance().isUploadTaskRunning(albumId);
    }

    public static void addAlbumUploaderListener(AlbumImageUploadQueue.OnAlbumUploaderListener l) {
        AlbumImageUploadQueue.instance().addAlbumUploaderListener(l);
    }

    public static void removeAlbumUploaderListener(AlbumImageUploadQueue.OnAlbumUploaderListener l) {
        AlbumImageUploadQueue.instance().removeAlbumUploaderListener(l);
    }

    /**
     * medias must not be null; a file with neither a large nor a regular path is skipped, so three
     * files where one lacks both paths give two records, and an empty input gives an empty list.
     */
    public static List<AlbumImageItem> saveAndToAlbumImageItems(String desc, final long albumId, List<MediaFile> medias){
        List<AlbumImageItem> tasks = new ArrayList<>();
        for (MediaFile media : medias){
            AlbumImageItem task = new AlbumImageItem();
            task.setAlbumId(albumId);
            task.setDesc(desc);
            task.setState(SendState.Pending.getValue());
            task.setName(media.getFileName());
            // The large path is preferred, and the plain valid path is used only as a fallback.
            String filePath = UtilKt.getValidLargePath(media);
            if (TextUtils.isEmpty(filePath)){
                filePath = UtilKt.getValidPath(media);
            }
            if (TextUtils.isEmpty(filePath)){
                continue;
            }
            task.setPath(filePath);
            task.setData(new Date());
            tasks.add(task);
        }
        // All built records are written together, and the same objects are returned for queuing.
        insertAlbumImageItems(tasks);
        return tasks;
    }

    public static void insertAlbumImageItems(List<AlbumImageItem> tasks){
        AlbumImageItemDao dao = DBManager.instance().getDaoSession().getAlbumImageItemDao();
        dao.insertInTx(tasks);
    }

    /**
     * Counts every record of the album whose state differs from Success, so pending and failed
     * records both count.
     */
    public static long getUnSuccessAlbumImageItemsCount(long albumId) {
        AlbumImageItemDao dao = DBManager.instance().getDaoSession().getAlbumImageItemDao();
        return dao.queryBuilder()
                .where(AlbumImageItemDao.Properties.AlbumId.eq(albumId),
                        AlbumImageItemDao.Properties.State.notEq(SendState.Success.getValue())).count();

    }

    public static List<AlbumImageItem> getUnSuccessAlbumImageItemsList(long albumId) {
        AlbumImageItemDao dao = DBManager.instance().getDaoSession().getAlbumImageItemDao();
        List<AlbumImageItem> items = dao.queryBuilder()
                .where(AlbumImageItemDao.Properties.AlbumId.eq(albumId),
                        AlbumImageItemDao.Properties.State.notEq(SendState.Success.getValue()))
                .list();
        return items;
    }

    /**
     * The passed object is changed in memory as well, and insertOrReplace overwrites its stored
     * row or inserts it if absent.
     */
    public static void setAlbumImageItemState(AlbumImageItem item, SendState state){
        AlbumImageItemDao dao = DBManager.instance().getDaoSession().getAlbumImageItemDao();
        item.setState(state.getValue());
        dao.insertOrReplace(item);
    }
}
