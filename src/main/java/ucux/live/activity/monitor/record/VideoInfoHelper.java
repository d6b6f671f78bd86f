/*
 * Builds MediaInfo records for recorded files, taking size and modification time from the file
 * system and duration from media metadata. It works either on a single path or on every entry in a
 * folder, sorted newest first.
 */
package ucux.live.activity.monitor.record;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoInfoHelper {

    /**
     * Takes every entry in the folder without filtering by type; a missing or unreadable folder
     * makes listFiles return null, which yields an empty list.
     */
    public static List<MediaInfo> findVideoPathList(File dirFile){
        File[] files = dirFile.listFiles();
        List<MediaInfo> infoList = new ArrayList<>();
        if(files == null || files.length == 0){
            return infoList;
        }

        for(File f : files){
            MediaInfo videoInfo = new MediaInfo();
            videoInfo.filePath = f.getAbsolutePath();
            videoInfo.fileName = f.getName();
            videoInfo.lastModified = f.lastModified();
            videoInfo.fileSize = f.length();
            videoInfo.duration = getFileDuration(f);

            infoList.add(videoInfo);
        }

        Collections.sort(infoList, new Comparator<MediaInfo>() {
            @Override
            public int compare(MediaInfo info1, MediaInfo info2) {
                // Sorts by descending modification time, so a file modified at 2000 comes before
                // one modified at 1000; equal times keep their listed order, since
                // Collections.sort is stable.
                if (info1.lastModified > info2.lastModified) {
                    return -1;
                } else if (info1.lastModified < info2.lastModified) {
                    return 1;
                }
                return 0;
            }
        });

        return infoList;
    }

    /**
     * Reads the duration metadata in milliseconds. Any runtime failure gives 0, such as a file
     * that is not media or a missing duration that makes parseLong throw. The retriever is
     * released on every path.
     */
    private static long getFileDuration(File file){
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(file.getAbsolutePath());
            return Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Returns null when no file exists at the path.
     */
    public static MediaInfo getFileInfo(String filePath){
        File file = new File(filePath);
        MediaInfo mediaInfo = null;

        if(file.exists()){
            mediaInfo = new MediaInfo();
            mediaInfo.filePath = file.getAbsolutePath();
            mediaInfo.fileName = file.getName();
            mediaInfo.lastModified = file.lastModified();
            mediaInfo.fileSize = file.length();
            mediaInfo.duration = getFileDuration(file);
        }

        return mediaInfo;
    }
}
