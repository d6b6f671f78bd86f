/*
 * Serializable holder of version data: CurAppVer and MinAppVer with their texts CurVerWords and
 * MinVerWords, plus an ApkName, Size, Date, Icon, PackageName, Url and an ImgList of strings.
 */
package ucux.entity.base;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class implements Serializable, Java serialization writes all eleven fields; ImgList
 * serializes only when the List passed to setImgList is itself serializable, as ArrayList is.
 */
public class VersionInfo implements Serializable {

    private String CurVerWords;
    private String Icon;
    private String ApkName;
    /**
     * Size is kept as text, not as a number, and nothing in this class parses it.
     */
    private String Size;
    /**
     * CurAppVer and MinAppVer are plain strings; this class never compares them, so any ordering
     * of versions is left to the caller.
     */
    private String CurAppVer;
    /**
     * Date is a String field, not java.util.Date, and nothing here parses it.
     */
    private String Date;
    /**
     * ImgList is null until it is set, and getImgList returns that same list reference, so a
     * caller's changes to it show up here.
     */
    private List<String> ImgList;
    private String Url;
    private String PackageName;
    private String MinAppVer;
    private String MinVerWords;

    public VersionInfo() {
    }

    public String getCurVerWords() {
        return CurVerWords;
    }

    public void setCurVerWords(String CurVerWords) {
        this.CurVerWords = CurVerWords;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String Icon) {
        this.Icon = Icon;
    }

    public String getApkName() {
        return ApkName;
    }

    public void setApkName(String ApkName) {
        this.ApkName = ApkName;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String Size) {
        this.Size = Size;
    }

    public String getCurAppVer() {
        return CurAppVer;
    }

    public void setCurAppVer(String CurAppVer) {
        this.CurAppVer = CurAppVer;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public List<String> getImgList() {
        return ImgList;
    }

    public void setImgList(List<String> ImgList) {
        this.ImgList = ImgList;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String PackageName) {
        this.PackageName = PackageName;
    }

    public String getMinAppVer() {
        return MinAppVer;
    }

    public void setMinAppVer(String MinAppVer) {
        this.MinAppVer = MinAppVer;
    }

    public String getMinVerWords() {
        return MinVerWords;
    }

    public void setMinVerWords(String MinVerWords) {
        this.MinVerWords = MinVerWords;
    }
}
