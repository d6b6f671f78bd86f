/*
 * Stores and looks up shared-file records keyed by fid in the app database, stamping each write
 * with the current time so queryAll lists them newest first. insertOrUpdateFileByFid is the write
 * path, also offered as an Rx task on the io scheduler. The query methods return the first
 * matching row or null, and deleteAll also clears the download file and block tables.
 */
package ucux.biz;

import java.util.Date;
import java.util.List;

import pritaria.collections.CollectionsKm;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.dao.DownFileBlockDao;
import ucux.entity.dao.DownFileDao;
import ucux.entity.dao.FileEntityDao;
import ucux.mgr.db.DBManager;

public class FileShareBiz {

    public static boolean insertOrUpdateFileByFid(FileEntity fileEntity){
        try {
            FileEntityDao dao = DBManager.instance().getDaoSession().getFileEntityDao();
            List<FileEntity> list = dao.queryBuilder().where(FileEntityDao.Properties.Fid.eq(fileEntity.fid)).list();
            // No row with this fid yet, so a new one is inserted; otherwise the first match is
            // overwritten.
            if (CollectionsKm.isNullOrEmptyJava(list)) {
                fileEntity.setUpdateTimestamp(new Date().getTime());
                dao.insert(fileEntity);
            } else {
                // Copying the stored row's id makes the update target that row; if several rows
                // share the fid, only the first is rewritten.
                fileEntity.setId(list.get(0).getId());//必须先设置id
                fileEntity.setUpdateTimestamp(new Date().getTime());
                dao.update(fileEntity);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static Observable<Boolean> insertOrUpdateFileByFidTask(final FileEntity fileEntity){
        // Does nothing until subscribed, and each subscription repeats the write; it emits one
        // Boolean, with failures arriving as false.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(insertOrUpdateFileByFid(fileEntity));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    public static List<FileEntity> queryAll() {
        FileEntityDao  dao = DBManager.instance().getDaoSession().getFileEntityDao();
        return dao.queryBuilder().orderDesc(FileEntityDao.Properties.UpdateTimestamp).list();
    }

    public static void deleteAll() {
        FileEntityDao  dao = DBManager.instance().getDaoSession().getFileEntityDao();
        DownFileBlockDao  blockDao = DBManager.instance().getDaoSession().getDownFileBlockDao();
        DownFileDao  fileDao = DBManager.instance().getDaoSession().getDownFileDao();
        // Each table is cleared by its own call, so an exception partway leaves the tables before
        // it already emptied.
        blockDao.deleteAll();
        fileDao.deleteAll();
        dao.deleteAll();
    }

    public static FileEntity queryFileByFid(long fileId) {
        FileEntityDao dao = DBManager.instance().getDaoSession().getFileEntityDao();
        List<FileEntity> fileEntityList = dao.queryBuilder().where(FileEntityDao.Properties.Fid.eq(fileId)).list();
        if (!CollectionsKm.isNullOrEmptyJava(fileEntityList)) {
            return fileEntityList.get(0);
        }
        return null;
    }

    public static FileEntity queryFileByLocalUrl(String url) {
        FileEntityDao dao = DBManager.instance().getDaoSession().getFileEntityDao();
        List<FileEntity> fileEntityList = dao.queryBuilder().where(FileEntityDao.Properties.LocalUrl.eq(url)).list();
        if (!CollectionsKm.isNullOrEmptyJava(fileEntityList)) {
            return fileEntityList.get(0);
        }
        return null;
    }

    public static long queryFidByLocalUrl(String url) {
        FileEntity fileEntity = queryFileByLocalUrl(url);
        if (fileEntity != null) {
            return fileEntity.fid;
        }
        // 0 stands for no record with this local path.
        return 0l;
    }



}
