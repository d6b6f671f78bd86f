/*
 * Parcelable model for one image entry: small and large sources, a placeholder drawable id, a
 * source type, and an optional key, title and description. newInstance builds one from an
 * ImageContent by taking the first non-empty of thumbnail, local path and schema path as the small
 * source and falling back from the large URL to that small source. writeToParcel and CREATOR
 * rebuild the item field by field, so both must list the fields in the same order.
 */
package ucux.core.model;

import andme.lang.StringsKm;

import android.os.Parcel;
import android.os.Parcelable;

import ucux.core.R;
import ucux.entity.content.ImageContent;
import ucux.lib.configs.UiConfig;

public class ScanItem implements Parcelable {
    private int key;
    private String title;
    private String desc;
    private String smallData;
    private String largeData;
    private int defaultImg;

    /**
     * newInstance sets 1 for both a local path and a schema path, and 0 only when a thumbnail URL
     * exists.
     */
    private int type;//0=网络路径 ;1=本地路径

    public ScanItem() {
        // Only the no-arg constructor takes UiConfig.imagePlaceHolder; the others require the
        // caller to pass a placeholder.
        defaultImg = UiConfig.imagePlaceHolder;
    }

    /**
     * largeData stays null here, and key, title and desc keep their defaults.
     */
    public ScanItem(int defaultImg, String smallData, int type) {
        this.defaultImg = defaultImg;
        this.smallData = smallData;
        this.type = type;
    }

    public ScanItem(int defaultImg, String smallData, String largeData, int type) {
        this.defaultImg = defaultImg;
        this.smallData = smallData;
        this.largeData = largeData;
        this.type = type;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSmallData() {
        return smallData;
    }

    public void setSmallData(String smallData) {
        this.smallData = smallData;
    }

    public String getLargeData() {
        return largeData;
    }

    public void setLargeData(String largeData) {
        this.largeData = largeData;
    }

    public int getDefaultImg() {
        return defaultImg;
    }

    public void setDefaultImg(int defaultImg) {
        this.defaultImg = defaultImg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel exactly; a field added to
        // one side must be added to the other at the same position.
        dest.writeInt(key);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(smallData);
        dest.writeString(largeData);
        dest.writeInt(defaultImg);
        dest.writeInt(type);
    }

    public static final Creator<ScanItem> CREATOR = new Creator<ScanItem>() {
        @Override
        public ScanItem createFromParcel(Parcel in) {
            // The no-arg constructor sets the UiConfig placeholder, which the parcel's defaultImg
            // then replaces.
            ScanItem item = new ScanItem();
            item.key = in.readInt();
            item.title = in.readString();
            item.desc = in.readString();
            item.smallData = in.readString();
            item.largeData = in.readString();
            item.defaultImg = in.readInt();
            item.type = in.readInt();
            return item;
        }

        @Override
        public ScanItem[] newArray(int size) {
            return new ScanItem[size];
        }
    };


    public static ScanItem newInstance(ImageContent imgContent, int placeHolder) {
        String small = imgContent.getThumbImg();
        int type = 0;
        // Example: with an empty thumbnail and local path "p", small becomes "p" and type becomes
        // 1.
        if (StringsKm.isNullOrEmptyJava(small)) {
            small = imgContent.getLocalPath();
            type = 1;
        }
        // If the thumbnail and local path are both empty, the schema path is used as-is, even if
        // it is empty too, and type is 1.
        if (StringsKm.isNullOrEmptyJava(small)) {
            small = imgContent.getSchemaPath();
            type = 1;
        }

        String large = imgContent.getLUrl();
        // Example: thumbnail "a" with an empty large URL gives "a" for both small and large.
        if (StringsKm.isNullOrEmptyJava(large)) {
            large = small;
        }

        return new ScanItem(placeHolder, small, large, type);
    }

    public static ScanItem newInstance(ImageContent imgContent) {
        // Uses R.drawable.ph_square_img as the default placeholder.
        return newInstance(imgContent, R.drawable.ph_square_img);
    }
}
