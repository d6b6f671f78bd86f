/*
 * A saved favorite whose payload arrives as a content type code plus a serialized string, sortable
 * by ID or by date through the comparator interfaces. getContent turns the string into a
 * BaseContent on first use and caches it. When parsing fails it falls back to plain text.
 */
package ucux.entity.common;

import andme.lang.StringsKm;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;
import java.util.List;

import ucux.entity.content.BaseContent;
import ucux.entity.content.InfoContent;
import ucux.entity.relation.user.UserTag;
import ucux.impl.DateComparator;
import ucux.impl.IDComparator;

public class Favorite implements IDComparator,DateComparator {
    private long favID;
    private long UID;
    private int Scence;
    private long BID;
    private long BUID;
    private String BUName;
    private String BUPic;
    private int contType;
    private String cont;
    private Date date;
    /**
     * Tags is public and the constructor does not set it, so it stays null until fastjson or a
     * caller assigns it.
     */
    public List<UserTag> Tags;

    public Favorite(long fav_id, long uid, int scence, long bid, long buid, String buname, String bupic, int cont_type, String cont, Date date) {
        this.favID = fav_id;
        this.UID = uid;
        this.Scence = scence;
        this.BID = bid;
        this.BUID = buid;
        this.BUName = buname;
        this.BUPic = bupic;
        this.contType = cont_type;
        this.cont = cont;
        this.date = date;
    }

    public Favorite() {

    }

    @Override
    @JSONField(serialize = false)
    public long getComparatorID() {
        // The favorite's ID is the comparison key, and it is kept out of serialized JSON.
        return favID;
    }

    @Override
    public Date getDate() {
        return date;
    }

    @JSONField(serialize = false, deserialize = false)
    private BaseContent _realContent;

    @JSONField(deserialize = false)
    public BaseContent getContent() {
        // This returns null and builds nothing when cont is null or empty. Once a result is made,
        // it is returned for all later calls even if cont or contType change.
        if (_realContent == null && !StringsKm.isNullOrEmptyJava(cont)) {
            try {
                _realContent = BaseContent.toRealContent(contType, cont);
            } catch (Exception e) {
                // Any exception from parsing is printed and swallowed. The content becomes an
                // InfoContent whose Desc is the raw cont string, so callers get an object rather
                // than an error.
                e.printStackTrace();

                _realContent = new InfoContent();
                ((InfoContent) _realContent).setDesc(cont);
            }
        }
        return this._realContent;
    }

    public long getFavID() {
        return favID;
    }

    public void setFavID(long fav_id) {
        this.favID = fav_id;
    }

    public long getUID() {
        return UID;
    }

    public void setUID(long UID) {
        this.UID = UID;
    }

    public int getScence() {
        return Scence;
    }

    public void setScence(int scence) {
        this.Scence = scence;
    }

    public long getBID() {
        return BID;
    }

    public void setBID(long bid) {
        this.BID = bid;
    }

    public long getBUID() {
        return BUID;
    }

    public void setBUID(long buid) {
        this.BUID = buid;
    }

    public String getBUName() {
        return BUName;
    }

    public void setBUName(String buname) {
        this.BUName = buname;
    }

    public String getBUPic() {
        return BUPic;
    }

    public void setBUPic(String bupic) {
        this.BUPic = bupic;
    }

    public int getContType() {
        return contType;
    }

    public void setContType(int cont_type) {
        this.contType = cont_type;
    }

    public String getCont() {
        return cont;
    }

    public void setCont(String cont) {
        this.cont = cont;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public boolean isAsc() {
        // Returns false for every instance regardless of its fields, and is hidden from JSON in
        // both directions.
        return false;
    }
}
