package ucux.app.hxchat;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

import andme.lang.Encoders;
import halo.android.content.PigStorage;

/**
 * Video helpers of the chat: a video's size and length, its first-frame thumbnail, its entry in
 * the media store, and the local file a remote video is downloaded to.
 */
public class MediaUtil {

    /** Width and height in pixels and length in milliseconds; 0 where the file does not tell. */
    public static class VideoMetadata {
        private final int width;
        private final int height;
        private final int duration;

        VideoMetadata(int width, int height, int duration) {
            this.width = width;
            this.height = height;
            this.duration = duration;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getDuration() {
            return duration;
        }
    }

    public static VideoMetadata getVideoMetadata(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return new VideoMetadata(
                    parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)),
                    parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)),
                    parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
        } catch (Exception e) {
            e.printStackTrace();
            return new VideoMetadata(0, 0, 0);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int parse(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Saves the video's first frame as a JPEG in the video cache and returns its path, or null
     * when no frame can be read.
     */
    public static String createVideoThumbnail(Context context, String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) return null;
            File file = new File(PigStorage.getVideoCacheDirectory(), "th" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            try {
                frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Lists a recorded video in the device's media store, so galleries show it.
     */
    public static void insertVideoToMediaStore(Context context, String videoPath) {
        File file = new File(videoPath);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
        try {
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The local file for a remote video: the video cache directory and a name made from the
     * URL, so the same URL always maps to the same file. The URL's extension is kept (mp4 when
     * it has none).
     */
    public static String createVideoLocalPath(String remotePath) {
        String ext = "mp4";
        if (remotePath != null) {
            String path = remotePath;
            int query = path.indexOf('?');
            if (query >= 0) path = path.substring(0, query);
            int dot = path.lastIndexOf('.');
            if (dot > path.lastIndexOf('/') && dot < path.length() - 1) {
                ext = path.substring(dot + 1);
            }
        }
        String name = Encoders.toMd5(remotePath == null ? "" : remotePath) + "." + ext;
        return new File(PigStorage.getVideoCacheDirectory(), name).getAbsolutePath();
    }
}
