package ucux.entity.relation.user;

import com.alibaba.fastjson.annotation.JSONField;

import ucux.impl.ITwoLine;

public class UserAddress implements ITwoLine {

    private long RID;
    private String Name;
    private String Tel;
    private String Addr;
    private String PostCode;
    private String RName;
    private long UID;
    private long AddrID;

    public UserAddress() {
    }

    public long getRID() {
        return RID;
    }

    public void setRID(long RID) {
        this.RID = RID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public String getAddr() {
        return Addr;
    }

    public void setAddr(String Addr) {
        this.Addr = Addr;
    }

    public String getPostCode() {
        return PostCode;
    }

    public void setPostCode(String PostCode) {
        this.PostCode = PostCode;
    }

    public String getRName() {
        return RName;
    }

    public void setRName(String RName) {
        this.RName = RName;
    }

    public long getUID() {
        return UID;
    }

    public void setUID(long UID) {
        this.UID = UID;
    }

    public long getAddrID() {
        return AddrID;
    }

    public void setAddrID(long AddrID) {
        this.AddrID = AddrID;
    }

    /** The address list's first line: the receiver's name and phone. */
    @JSONField(serialize = false, deserialize = false)
    @Override
    public String getTitle() {
        return (Name == null ? "" : Name) + (Tel == null ? "" : "  " + Tel);
    }

    /** The address list's second line: the region and the address. */
    @JSONField(serialize = false, deserialize = false)
    @Override
    public String getSubTitle() {
        return (RName == null ? "" : RName) + (Addr == null ? "" : Addr);
    }
}
