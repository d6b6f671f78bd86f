/*
 * Holds ADID, ADSpaceID and UID, a DevID, an OpType and a Cnt, a CreateDate, the DeeplinkUrl and
 * LinkUrl strings, a boxed id and an IsUpload flag, all with getters and setters.
 */
package ucux.entity.common;

import java.util.Date;
import java.util.List;

public class ADResponse {

    /**
     * IsUpload is false on every new instance and changes only through setIsUpload.
     */
    private boolean IsUpload;

    /**
     * id is a boxed Long that is null until set, while the primitive ADID and ADSpaceID read 0
     * when unset.
     */
    private Long id;

    public long ADID;
    public long ADSpaceID;
    public long UID;
    public String DevID;
    public int OpType;
    public int Cnt;
    /**
     * CreateDate is returned by reference, so mutating the Date from getCreateDate changes this
     * record.
     */
    public Date CreateDate;
    /**
     * These fields share their names with AD's getDeeplinkUrl and getLinkUrl, but nothing here
     * copies them from an AD; the class only stores what a caller sets.
     */
    private String DeeplinkUrl;
    private String LinkUrl;

    public ADResponse() {
    }

    public long getADID() {
        return ADID;
    }

    public void setADID(long ADID) {
        this.ADID = ADID;
    }

    public long getADSpaceID() {
        return ADSpaceID;
    }

    public void setADSpaceID(long ADSpaceID) {
        this.ADSpaceID = ADSpaceID;
    }

    public long getUID() {
        return UID;
    }

    public void setUID(long UID) {
        this.UID = UID;
    }

    public String getDevID() {
        return DevID;
    }

    public void setDevID(String DevID) {
        this.DevID = DevID;
    }

    public int getOpType() {
        return OpType;
    }

    public void setOpType(int OpType) {
        this.OpType = OpType;
    }

    public int getCnt() {
        return Cnt;
    }

    public void setCnt(int Cnt) {
        this.Cnt = Cnt;
    }

    public Date getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(Date CreateDate) {
        this.CreateDate = CreateDate;
    }

    public String getDeeplinkUrl() {
        return DeeplinkUrl;
    }

    public void setDeeplinkUrl(String DeeplinkUrl) {
        this.DeeplinkUrl = DeeplinkUrl;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String LinkUrl) {
        this.LinkUrl = LinkUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getIsUpload() {
        return IsUpload;
    }

    public void setIsUpload(boolean IsUpload) {
        this.IsUpload = IsUpload;
    }
}
