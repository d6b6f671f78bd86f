/*
 * Static helpers for group files. They convert between FileEntity and the message contents
 * FileContent and VideoContent, start the upload screen for a local path or a picked Uri, open a
 * file, and format sizes and icons for display. Database lookups go through FileShareBiz. A
 * "fileshare" folder under the app cache holds copies of provider files and video thumbnails, and
 * deleteFileCache empties it. Name suffix parsing is shared by getFileDrawByName and toFileEntity,
 * lowercasing so that "A.PDF" and "a.pdf" match alike.
 */
package ucux.app.info.fileshare.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import halo.android.pig.content.PigIntent;
import ucux.app.R;
import ucux.app.info.fileshare.FileUploadListActivity;
import ucux.biz.FileShareBiz;
import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.content.FileContent;
import ucux.entity.content.VideoContent;
import ucux.frame.util.AppUtil;
import ucux.mdl.common.alioss.processor.AliOssFactory;

/**
 * Group files: conversions between files and message contents, upload, open, and display.
 */
public class FileShareUtil {

    /**
     * Upload screen module for videos, their object-store scene (files use the screen's default).
     */
    public static final int MODULE_VIDEO = AliOssFactory.SCENE_VIDEO;

    /**
     * Subfolder of the app cache shared by Uri copies and video thumbnails.
     */
    private static final String SHARE_CACHE_DIR = "fileshare";

    public static FileContent toFileContent(FileEntity entity) {
        FileContent content = new FileContent();
        content.FID = entity.fid;
        content.FileUrl = entity.remoteUrl;
        content.FileSize = entity.size;
        content.LocalFileUrl = entity.localUrl;
        content.setTitle(entity.name);
        return content;
    }

    /**
     * Returns a stored entity when one matches: first by a positive FID, then by local path. Only
     * when neither is found does it build a new, unsaved entity from the content's fields.
     */
    public static FileEntity toFileEntity(FileContent content) {
        FileEntity entity = null;
        if (content.FID > 0)
            entity = FileShareBiz.queryFileByFid(content.FID);
        if (entity == null && !TextUtils.isEmpty(content.LocalFileUrl))
            entity = FileShareBiz.queryFileByLocalUrl(content.LocalFileUrl);
        if (entity != null)
            return entity;
        entity = new FileEntity(content.FileUrl, content.LocalFileUrl);
        entity.fid = content.FID;
        entity.size = content.FileSize;
        entity.name = content.getTitle();
        // Stored lowercased and without the dot, and empty when the title has no usable suffix.
        entity.extension = getSuffix(content.getTitle());
        return entity;
    }

    /**
     * A video file that was uploaded as a group file, as a video message content with a
     * thumbnail cut from its first frame.
     */
    public static VideoContent toVideoContent(Context ctx, FileEntity entity) {
        VideoContent content = new VideoContent();
        content.setFid(entity.fid);
        content.setDataUrl(entity.remoteUrl);
        content.setLocalDataUrl(entity.localUrl);
        content.setTitle(entity.name);
        content.setLength(entity.size);
        // Nothing below runs without an existing local file, so a remote-only video gets no
        // duration, size or thumbnail.
        if (!TextUtils.isEmpty(entity.localUrl) && new File(entity.localUrl).exists()) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // Any failure while reading metadata is swallowed, so the content is still
                // returned with whatever fields were filled before it.
                retriever.setDataSource(entity.localUrl);
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (duration != null)
                    content.setDuration(Long.parseLong(duration) / 1000f);
                String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                if (w != null && h != null) {
                    content.setWidth(Integer.parseInt(w));
                    content.setHeight(Integer.parseInt(h));
                }
            } catch (Exception ignored) {
            } finally {
                try {
                    // Released in finally so the retriever's native resources are freed even after
                    // a parse error.
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(entity.localUrl, MediaStore.Images.Thumbnails.MINI_KIND);
            if (thumb != null) {
                // Named after the video's file name, so a second video with the same name
                // overwrites this thumbnail.
                File file = new File(getCacheDir(ctx), new File(entity.localUrl).getName() + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    // If writing fails, the local thumb url stays unset instead of pointing at a
                    // broken file.
                    thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
                    content.setLocalThumbUrl(file.getAbsolutePath());
                } catch (Exception ignored) {
                }
            }
        }
        return content;
    }

    public static void uploadFile(Activity act, String localPath, int requestCode) {
        ArrayList<String> files = new ArrayList<>();
        files.add(localPath);
        act.startActivityForResult(FileUploadListActivity.newIntent(act, files), requestCode);
    }

    /**
     * A file picked from a document provider: copied into the app's cache first when it has no
     * path of its own.
     */
    public static void uploadFile(Activity act, Uri uri, int requestCode) {
        try {
            // A failed copy shows the error to the user and no upload screen opens.
            uploadFile(act, toLocalPath(act, uri), requestCode);
        } catch (Exception e) {
            AppUtil.showExceptionMsg(act, e);
        }
    }

    public static void uploadVideo(Activity act, String localPath, int requestCode) {
        ArrayList<String> files = new ArrayList<>();
        files.add(localPath);
        // Same screen as uploadFile, but with the video module so the upload uses the video scene.
        act.startActivityForResult(FileUploadListActivity.newIntent(act, files, MODULE_VIDEO), requestCode);
    }

    public static void openFile(Context ctx, String path) {
        PigIntent.openFile(ctx, new File(path));
    }

    public static void deleteFileCache(Context ctx) {
        deleteFiles(getCacheDir(ctx));
    }

    private static void deleteFiles(File dir) {
        // listFiles gives null when the path is not a readable folder, which ends this branch of
        // the recursion.
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File f : files) {
            // Folders are emptied before their own delete, because a non-empty folder cannot be
            // deleted.
            if (f.isDirectory())
                deleteFiles(f);
            f.delete();
        }
    }

    public static String formatFileSize(long size) {
        // Zero and negative sizes both read "0B".
        if (size <= 0)
            return "0B";
        final String[] units = {"B", "KB", "MB", "GB", "TB"};
        // The unit comes from log base 1024. For example, 1536 gives 1.06, which truncates to 1,
        // so the output is "1.5KB". 1023 gives 0, so the output is "1,023B".
        int group = (int) (Math.log10(size) / Math.log10(1024));
        if (group >= units.length)
            group = units.length - 1;
        // Up to two decimals, with grouping separators from the default locale.
        return new DecimalFormat("#,##0.##").format(size / Math.pow(1024, group)) + units[group];
    }

    public static String getNameWithoutSuffix(String name) {
        if (name == null)
            return "";
        int dot = name.lastIndexOf('.');
        // A name that begins with its only dot, like ".profile", is kept whole.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static String getSuffix(String name) {
        if (name == null)
            return "";
        int dot = name.lastIndexOf('.');
        // A trailing dot gives "", while a leading dot counts as a suffix, so ".txt" maps to
        // "txt".
        return dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
    }

    /**
     * The icon of a file, by the type its name ends with.
     */
    public static int getFileDrawByName(String name) {
        // Types not listed, and names with no suffix, fall to the default file icon.
        switch (getSuffix(name)) {
            case "doc":
            case "docx":
            case "wps":
                return R.drawable.file_type_word;
            case "xls":
            case "xlsx":
            case "et":
                return R.drawable.file_type_excel;
            case "ppt":
            case "pptx":
            case "dps":
                return R.drawable.file_type_ppt;
            case "pdf":
                return R.drawable.file_type_pdf;
            case "txt":
            case "log":
                return R.drawable.file_type_txt;
            case "zip":
            case "rar":
            case "7z":
                return R.drawable.file_type_zip;
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
                return R.drawable.file_type_image;
            case "mp4":
            case "3gp":
            case "avi":
            case "mov":
            case "mkv":
                return R.drawable.file_type_video;
            case "mp3":
            case "amr":
            case "wav":
            case "aac":
                return R.drawable.file_type_audio;
            default:
                return R.drawable.chat_default_file;
        }
    }

    private static File getCacheDir(Context ctx) {
        File dir = new File(ctx.getCacheDir(), SHARE_CACHE_DIR);
        // Created on demand, so callers can always write into the folder this returns.
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    private static String toLocalPath(Context ctx, Uri uri) throws Exception {
        if ("file".equals(uri.getScheme()))
            return uri.getPath();
        String name = null;
        try (Cursor cursor = ctx.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst())
                name = cursor.getString(0);
        }
        if (name != null)
            name = new File(name).getName();
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name))
            name = String.valueOf(System.currentTimeMillis());
        // A copy with the same name as an earlier one overwrites it.
        File file = new File(getCacheDir(ctx), name);
        try (InputStream in = ctx.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // Copies in 8 KB chunks, and the try-with-resources closes both streams even when a
            // read or write fails.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0)
                out.write(buf, 0, n);
        }
        return file.getAbsolutePath();
    }
}
