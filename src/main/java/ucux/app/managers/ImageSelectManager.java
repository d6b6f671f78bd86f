/*
 * Keeps the app-wide state of an image picker and reads the device's image library. A single
 * shared instance holds the caller's limit and the list of selected images. Every add, remove or
 * toggle posts a new bottom-button label on the default EventBus under EVENT_TAG_BOTTOM_CHANGE.
 * Separately, getFolders queries MediaStore for non-empty images, groups them by parent directory
 * and keeps the result behind a static soft reference. An init overload must run before the
 * selection methods, because the list stays null until then.
 */
package ucux.app.managers;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.SparseArray;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import ucux.app.UXApp;
import ucux.app.entity.ImageFolder;
import ucux.arch.exception.UxException;
import ucux.frame.bean.ImageItem;

public class ImageSelectManager {
    public static final String EVENT_TAG_BOTTOM_CHANGE = "EVENT_TAG_BOTTOM_CHANGE";
    public static final String EVENT_TAG_FOLDER_CLICK = "EVENT_TAG_FOLDER_CLICK";
    /**
     * Static, so one folder scan is shared by every caller. The garbage collector may clear it,
     * after which getFolders scans again.
     */
    private static SoftReference<List<ImageFolder>> foldeReference;
    private List<ImageItem> selectedDatas;
    /**
     * Upper bound checked only by switchItem; addSelectedItem adds without looking at it.
     */
    int maxCnt;


    /**
     * Starts an empty selection without posting a label, unlike the two-argument overload.
     */
    public void init(int maxCnt) {
        this.maxCnt = maxCnt;
        selectedDatas = new ArrayList<>();

    }

    /**
     * Adopts the caller's list object itself, so changes made here show in the caller's list. It
     * also posts the label at once: 2 items with maxCnt 9 gives "确定\n2/9".
     */
    public void init(int maxCnt, List<ImageItem> selectedDatas) {
        this.maxCnt = maxCnt;
        this.selectedDatas = selectedDatas;
        onSelectedCntChange();
    }


    private ImageSelectManager() {
    }

    private static class SingtonHolder {
        private static ImageSelectManager instance = new ImageSelectManager();
    }

    public static ImageSelectManager instance() {
        return SingtonHolder.instance;
    }

    public List<ImageItem> getSelectedDatas() {
        return selectedDatas;
    }

    /**
     * Matches on schema path, not object identity, so a newly built ImageItem for the same
     * MediaStore row counts as selected.
     */
    public boolean isContainImage(ImageItem item){
        boolean isContain = false;
        for (ImageItem select: selectedDatas) {
            if (select.getSchemaPath().equals(item.getSchemaPath())) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }
 
    public void addSelectedItem(ImageItem item) {
        selectedDatas.add(item);
        onSelectedCntChange();
    }

    /**
     * 切换图片的选中状态，返回切换后是否为选中
     */
    public boolean switchItem(ImageItem item) throws UxException {
        // Finds the selected entry with the same schema path; index stays -1 when there is none.
        int index = -1;
        for (int i = 0; i < selectedDatas.size(); i++) {
            if (selectedDatas.get(i).getSchemaPath().equals(item.getSchemaPath())) {
                index = i;
                break;
            }
        }
        boolean isContain = false;
        if (index >= 0) {
            removeSelectedItem(index);
        } else {
            // Only adding can hit the limit. With maxCnt 9 and 9 selected, a new item throws
            // UxException carrying the limit and leaves the selection unchanged, while deselecting
            // still works.
            if (selectedDatas.size() == maxCnt) {
                throw new UxException(String.format("最多选择%d张图片", maxCnt));
            }
            addSelectedItem(item);
            isContain = true;
        }
        return isContain;
    }

    /**
     * Uses ImageItem.equals, whereas switchItem and isContainImage compare schema paths.
     */
    public void removeSelectedItem(ImageItem item) {
        selectedDatas.remove(item);
        onSelectedCntChange();
    }

    public void removeSelectedItem(int index) {
        selectedDatas.remove(index);
        onSelectedCntChange();
    }

    /**
     * A null or empty selection gives the plain confirm text. Otherwise the count and limit follow
     * on a new line, so 3 of 9 posts "确定\n3/9".
     */
    public void onSelectedCntChange() {
        //底边发生变化
        if (selectedDatas == null || selectedDatas.size() == 0) {
            EventBus.getDefault().post("确定", EVENT_TAG_BOTTOM_CHANGE);
            return;
        }
        String bottomChangeText = String.format("确定\n%d/%d", selectedDatas.size(), maxCnt);
        EventBus.getDefault().post(bottomChangeText, EVENT_TAG_BOTTOM_CHANGE);
    }


    /**
     * Reuses the list while the soft reference still holds it and rescans otherwise. A null result
     * (no images) is not cached, so the next call queries again.
     */
    public List<ImageFolder> getFolders() {
        if (foldeReference == null || foldeReference.get() == null) {
            List<ImageFolder> imageFolders = getImageFolder();
            if (imageFolders == null) {
                return null;
            }
            foldeReference = new SoftReference<List<ImageFolder>>(imageFolders);
            return imageFolders;
        }
        return foldeReference.get();
    }

    /**
     * 获取按所在目录分组的本地图片文件夹
     */
    private List<ImageFolder> getImageFolder() {
        List<ImageFolder> folders;
        String[] columnName = new String[]{MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DATE_ADDED,
                MediaStore.Images.ImageColumns.DISPLAY_NAME
        };
        ContentResolver contentResolver = UXApp.mInstance.getContentResolver();
        // Rows of size zero are excluded and results come newest first, so the first image seen in
        // each folder is its newest.
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columnName, "_size > 0", null, "date_added DESC");
        if (cursor.getCount() <= 0) {
            cursor.close();
            return null;
        }
        int columnIdxData = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
        int columnIdxDisplayName = cursor.getColumnIndexOrThrow(columnName[3]);
        int columnIdxId = cursor.getColumnIndexOrThrow(columnName[0]);
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        List<String> formats = new ArrayList<>(4);
        formats.add("jpg");
        formats.add("jpeg");
        formats.add("png");
        formats.add("gif");

        SparseArray<ImageFolder> folderList = new SparseArray<>();
        cursor.moveToFirst();
        ImageItem prototypeItem = new ImageItem();
        do {
            String path = cursor.getString(columnIdxData);
            // With no dot, lastIndexOf gives -1, so idx is 0 and the row is skipped. For
            // "/sdcard/DCIM/a.JPG", the lowercased extension "jpg" passes the filter below.
            int idx = path.lastIndexOf(".") + 1;
            // A continue inside do-while jumps to the moveToNext condition, so skipped rows still
            // advance the cursor.
            if (idx <= 0)
                continue;

            String ext = path.substring(idx, path.length()).toLowerCase();
            if (formats.contains(ext) == false)
                continue;

            String name = cursor.getString(columnIdxDisplayName);
            long id = cursor.getLong(columnIdxId);
            String schema = Uri.withAppendedPath(uri, Long.toString(id)).toString();
            ImageItem item = prototypeItem.clone();
            item.setId(id);
            item.setName(name);
            item.setSchemaPath(schema);
            item.setType(1);
            item.setLocalPath(path);

            File parent = new File(path).getParentFile();
            String dir = parent.getAbsolutePath();
            // Folders are keyed by the hash of the absolute directory path.
            ImageFolder folder = folderList.get(dir.hashCode());
            // The first image met in a directory becomes the folder's cover and first member.
            if (folder == null) {
                folder = new ImageFolder(parent.getName(), dir, item);
                folder.setName(parent.getName());
                folder.setCover(item);
                folder.getIamges().add(item);
                folderList.put(dir.hashCode(), folder);
            } else {
                folder.getIamges().add(item);
            }
        } while (cursor.moveToNext());
        cursor.close();

        // SparseArray iterates in ascending key order, so folders come out ordered by path hash,
        // not by date. Images inside each folder stay newest first.
        folders = new ArrayList<>(folderList.size());
        for (int i = 0; i < folderList.size(); i++) {
            folders.add(folderList.valueAt(i));
        }
        return folders;
    }

}
