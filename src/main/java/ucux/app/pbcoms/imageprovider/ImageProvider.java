/*
 * Builds the list of image folders from the device's MediaStore. It queries JPEG, PNG and BMP
 * images with a nonzero size, newest first. Each image's parent directory becomes one ImageFolder,
 * whose count and items come from listing that directory on disk. Optionally, a synthetic "latest"
 * folder holding the newest images is placed at the front.
 */
package ucux.app.pbcoms.imageprovider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ImageProvider {

    private static String[] getImageFilterMimeTypes() {
        return new String[]{"image/jpeg", "image/png", "image/bmp"};
    }

    /**
     * Used to filter files when listing a folder on disk; the match is case-sensitive, so a name
     * ending in ".JPG" is not counted.
     */
    private static String[] getImageFilterSuffixs() {
        return new String[]{".jpg", ".png", ".jpeg", ".bmp"};
    }

    private static Cursor getImageCursor(Context context) {
        String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DISPLAY_NAME};
        // Three MIME placeholders are filled, in order, from getImageFilterMimeTypes. Zero-byte
        // entries are excluded.
        String selection = "("+MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?)"+" and " + MediaStore.Images.Media.SIZE + " > 0";
        String[] selectionArgs = getImageFilterMimeTypes();
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Sorting by DATE_ADDED descending is what makes the first row seen per folder, and the
        // first rows overall, the newest images.
        Cursor cursor = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC");

        return cursor;
    }

    public static List<ImageFolder> getImageFolderList(Context context) {
        // No latest folder is built with these arguments.
        return getImageFolderList(context, false,0,null);
    }

    public static List<ImageFolder> getImageFolderList(Context context, boolean containsLatest, int latestCount, String latestDirName) {

        Cursor cursor = getImageCursor(context);

        // Returns null, not an empty list, when the query fails or matches nothing, so callers
        // must handle null.
        if (cursor == null) return null;
        if (cursor.getCount() <= 0) {
            cursor.close();
            return null;
        }
        int columnIndexPath = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED);

        Map<String,ImageFolder> folderMap = new HashMap<String,ImageFolder>();
        List<ImageFolder> folderList = new ArrayList<ImageFolder>();

        List<String> folderImageList = null;
        ImageFolder latestFolderInfo = null;
        int latestFolderIndex = -1;

        ImageItem imageBaseTemplate = new ImageItem();

        String[] imageFilterSuffixs = getImageFilterSuffixs();

        while (cursor.moveToNext()) {
            String filePath = cursor.getString(columnIndexPath);
            File imageFile = new File(filePath);
            // MediaStore rows can point to files that no longer exist on disk. Such rows are
            // skipped, so they are neither counted nor used as a cover.
            if(!imageFile.exists())continue;

            // New items are copies of one empty template, so each starts with default fields
            // before Path and Name are set.
            ImageItem fileInfo = (ImageItem) imageBaseTemplate.clone();
            fileInfo.Path = filePath;
            fileInfo.Name = imageFile.getName();

            // The latest folder is created from the first existing image, which also becomes its
            // cover. Its name and path are both latestDirName.
            if (containsLatest) {
                if (latestFolderInfo == null) {
                    latestFolderIndex = 0;
                    latestFolderInfo = new ImageFolder();
                    latestFolderInfo.Name = latestDirName;
                    latestFolderInfo.Path = latestDirName;
                    latestFolderInfo.Cover = fileInfo;

                    folderImageList = new ArrayList<String>();
                }
                // Keeps the newest latestCount paths: with latestCount 2 and rows a, b, c, only a
                // and b are kept. With latestCount 0, none are kept.
                if (folderImageList.size() < latestCount) {
                    folderImageList.add(filePath);
                }
            }

            File folderFile=imageFile.getParentFile();

            if(folderFile==null){
                continue;
            }

            String folderPath= folderFile.getAbsolutePath();

            // Only the first, and newest, image seen in a directory creates its folder, so that
            // image becomes the cover and later rows from the same directory add nothing.
            if (folderMap.containsKey(folderPath)) {
                //如果Map有该文件夹位置的Image数据，则跳过
                continue;
            }

            // The folder's contents come from the file system, not from MediaStore, so Count can
            // include files that the query filtered out, such as zero-byte files or names that
            // merely end in a listed suffix.
            String[] itemNames= folderFile.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    for (String suffix : imageFilterSuffixs) {
                        if(filename.endsWith(suffix))
                            return true;
                    }
                    return false;
                }
            });

            // list returns null when the directory cannot be read, and such folders are left out.
            if(itemNames==null)continue;

            int count=itemNames.length;

            ImageFolder imageFolderInfo = new ImageFolder();
            imageFolderInfo.Path = folderPath;// 当前文件夹的路径
            imageFolderInfo.Count = count;// 当前文件夹下的图片个数
            imageFolderInfo.Cover = fileInfo;// 默认把当前图片设置成封面
            imageFolderInfo.Name = folderFile.getName();
            imageFolderInfo.setImageItemsByItemNames(itemNames);

            folderMap.put(folderPath, imageFolderInfo);// 把当前文件夹信息以key=folderPath,value=imageFolderInfo的格式添加到Map中；
            folderList.add(imageFolderInfo); // 因为也需要把Map里添加的ImageFolder放到folderList里
        }
        cursor.close();

        // The latest folder is added only when at least one real folder was found and at least one
        // latest path was collected.
        if (containsLatest && folderList.size() > 0) {
            if(folderImageList!=null && folderImageList.size()>0) {
                List<ImageItem> latestFolderImages=new ArrayList<>(folderImageList.size());
                for (String filePath : folderImageList) {
                    // Latest items get only a Path; Name stays unset.
                    ImageItem fileInfo= (ImageItem) imageBaseTemplate.clone();
                    fileInfo.Path=filePath;
                    latestFolderImages.add(fileInfo);
                }
                latestFolderInfo.setImageItems(latestFolderImages);
                latestFolderInfo.Count = folderImageList.size();
                // latestFolderIndex is 0 whenever the latest folder exists, so it always goes
                // first.
                folderList.add(latestFolderIndex, latestFolderInfo);
            }
        }
        return folderList;
    }
}
