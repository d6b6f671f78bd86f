/*
 * One album photo or video as the album screens and the image viewer use it. It acts as an
 * IAlbumPhotoItem for lists, as an IImageScanItem for the full-screen viewer, and as a Parcelable
 * for passing between screens. The fields are public and also have getters. The getters tagged
 * serialize=false derive their values from Url, Name and Desc and are left out of fastjson output.
 * writeToParcel and the Parcel constructor must list the fields in the same order.
 */
package ucux.entity.common.album;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

import ms.frame.imagescan.IImageScanItem;
import ucux.impl.IAlbumPhotoItem;

public class AlbumPhoto implements IAlbumPhotoItem, IImageScanItem, Parcelable {

    public long PhotoID;
    public long UID;
    public long AlbumID;
    /** The large picture; its thumbnail is the same address without the "l" before the suffix. */
    public String Url;
    public String Name;
    public String Desc;
    public int Width;
    public int Height;
    /** Nonzero for a video: the file id that ShowVideoActivity plays. */
    public long Fid;
    public int CommentCnt;
    public int PraiseCnt;
    public Date ExifDate;
    public Date Date;

    public AlbumPhoto() {
    }

    public long getPhotoID() {
        return PhotoID;
    }

    public void setPhotoID(long PhotoID) {
        this.PhotoID = PhotoID;
    }

    public long getUID() {
        return UID;
    }

    public void setUID(long UID) {
        this.UID = UID;
    }

    public long getAlbumID() {
        return AlbumID;
    }

    public void setAlbumID(long AlbumID) {
        this.AlbumID = AlbumID;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public int getWidth() {
        return Width;
    }

    public void setWidth(int Width) {
        this.Width = Width;
    }

    public int getHeight() {
        return Height;
    }

    public void setHeight(int Height) {
        this.Height = Height;
    }

    public long getFid() {
        return Fid;
    }

    public void setFid(long Fid) {
        this.Fid = Fid;
    }

    @Override
    public int getCommentCnt() {
        return CommentCnt;
    }

    public void setCommentCnt(int CommentCnt) {
        this.CommentCnt = CommentCnt;
    }

    @Override
    public int getPraiseCnt() {
        return PraiseCnt;
    }

    public void setPraiseCnt(int PraiseCnt) {
        this.PraiseCnt = PraiseCnt;
    }

    @Override
    public Date getExifDate() {
        // Falls back to the upload Date when there is no EXIF date, so the caller gets null only
        // when both are missing.
        return ExifDate == null ? Date : ExifDate;
    }

    public void setExifDate(Date ExifDate) {
        this.ExifDate = ExifDate;
    }

    public Date getDate() {
        return Date;
    }

    public void setDate(Date Date) {
        this.Date = Date;
    }

    @JSONField(serialize = false)
    public String getLargeImageUrl() {
        return Url;
    }

    @JSONField(serialize = false)
    @Override
    public String getThumbImageUrl() {
        // Finds the last "l." in the url. For "a/123l.jpg", i is 5 and the result is "a/123" +
        // ".jpg" = "a/123.jpg". A null Url, or one with no "l.", is returned unchanged.
        int i = Url == null ? -1 : Url.lastIndexOf("l.");
        return i < 0 ? Url : Url.substring(0, i) + Url.substring(i + 1);
    }

    /** The image viewer shows the photo's name and description. */
    @JSONField(serialize = false)
    @Override
    public String getImageScanTitle() {
        return Name;
    }

    @JSONField(serialize = false)
    @Override
    public String getImageScanDesc() {
        return Desc;
    }

    @Override
    public boolean showDetailButton() {
        // Only null hides the button; an empty name or description still counts as present.
        return Name != null || Desc != null;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(PhotoID);
        dest.writeLong(UID);
        dest.writeLong(AlbumID);
        dest.writeString(Url);
        dest.writeString(Name);
        dest.writeString(Desc);
        dest.writeInt(Width);
        dest.writeInt(Height);
        dest.writeLong(Fid);
        dest.writeInt(CommentCnt);
        dest.writeInt(PraiseCnt);
        // Dates are written as epoch milliseconds, with -1 standing for null; the constructor
        // turns -1 back into null.
        dest.writeLong(ExifDate == null ? -1 : ExifDate.getTime());
        dest.writeLong(Date == null ? -1 : Date.getTime());
    }

    protected AlbumPhoto(Parcel in) {
        PhotoID = in.readLong();
        UID = in.readLong();
        AlbumID = in.readLong();
        Url = in.readString();
        Name = in.readString();
        Desc = in.readString();
        Width = in.readInt();
        Height = in.readInt();
        Fid = in.readLong();
        CommentCnt = in.readInt();
        PraiseCnt = in.readInt();
        // Reads in exactly the order writeToParcel wrote; reading one value out of place would
        // shift every value after it.
        long exif = in.readLong();
        ExifDate = exif == -1 ? null : new Date(exif);
        long date = in.readLong();
        Date = date == -1 ? null : new Date(date);
    }

    /**
     * Android looks up this static CREATOR to rebuild an AlbumPhoto, or an array of them, from a
     * Parcel through the protected constructor.
     */
    public static final Creator<AlbumPhoto> CREATOR = new Creator<AlbumPhoto>() {
        @Override
        public AlbumPhoto createFromParcel(Parcel in) {
            return new AlbumPhoto(in);
        }

        @Override
        public AlbumPhoto[] newArray(int size) {
            return new AlbumPhoto[size];
        }
    };
}
