/*
 * Stores one session row as plain fields that fastjson reads and writes, and lets the session list
 * use the same object through the ISessionAdapter and IMSessionAdapter getters. Those getters are
 * derived from the stored fields and marked serialize=false, so a serialized row carries only its
 * stored properties. They turn null text into empty strings, map the stored SDType code to the
 * enum and combine type and id into a key.
 */
package ucux.entity.session.sd;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.Date;
import pritaria.util.DatesKm;
import ucux.impl.IMSessionAdapter;
import ucux.impl.ISessionAdapter;

/**
 * One row of the session list: a chat, group, notice or official account session. SDID is its key, SDType its kind
 * (see {@link ucux.enums.SDType}) and BID the id of what it is about (the chat, the group or the account). A positive SNO
 * pins the row to the top.
 */
public class AppSD implements java.io.Serializable, ISessionAdapter, IMSessionAdapter {

    private long SDID;
    private int SDType;
    public long BID;
    private String Title;
    private String Pic;
    private String Desc;
    private Date Date;
    private int UnReadCnt;
    /**
     * Kept as a short: getSNO widens it to int, while setSNO(int) narrows it with a cast.
     */
    public short SNO;
    private int FollowST;
    private int CmdType;
    private String Cmd;
    private String SDWarn;
    private int TipLevel;
    private Date CusDate;

    public AppSD() {
    }

    public long getSDID() {
        return SDID;
    }

    public void setSDID(long SDID) {
        this.SDID = SDID;
    }

    public int getSDType() {
        return SDType;
    }

    public void setSDType(int SDType) {
        this.SDType = SDType;
    }

    public long getBID() {
        return BID;
    }

    public void setBID(long BID) {
        this.BID = BID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String Pic) {
        this.Pic = Pic;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public Date getDate() {
        return Date;
    }

    public void setDate(Date Date) {
        this.Date = Date;
    }

    public int getUnReadCnt() {
        return UnReadCnt;
    }

    public void setUnReadCnt(int UnReadCnt) {
        this.UnReadCnt = UnReadCnt;
    }

    @Override
    public int getSNO() {
        return SNO;
    }

    @Override
    public void setSNO(short SNO) {
        this.SNO = SNO;
    }

    public int getFollowST() {
        return FollowST;
    }

    public void setFollowST(int FollowST) {
        this.FollowST = FollowST;
    }

    public int getCmdType() {
        return CmdType;
    }

    public void setCmdType(int CmdType) {
        this.CmdType = CmdType;
    }

    public String getCmd() {
        return Cmd;
    }

    public void setCmd(String Cmd) {
        this.Cmd = Cmd;
    }

    public String getSDWarn() {
        return SDWarn;
    }

    public void setSDWarn(String SDWarn) {
        this.SDWarn = SDWarn;
    }

    public int getTipLevel() {
        return TipLevel;
    }

    public void setTipLevel(int TipLevel) {
        this.TipLevel = TipLevel;
    }
    /**
     * The cast keeps only the low 16 bits, so values outside -32768..32767 wrap. A positive 40000
     * is stored as -25536 and no longer counts as positive.
     */
    public void setSNO(int SNO) {
        this.SNO = (short) SNO;
    }

    // region session list

    @JSONField(serialize = false)
    @Override
    public long getID() {
        // This identifies a row by SDID alone; getSessionKey adds the type.
        return SDID;
    }

    @JSONField(serialize = false)
    @Override
    public ucux.enums.SDType getSessionType() {
        // Unknown codes map to MP through SDType.valueOf, so a row with SDType 9 reports itself as
        // an MP session.
        return ucux.enums.SDType.valueOf(this.SDType);
    }

    @JSONField(serialize = false)
    @Override
    public int getSessionSNO() {
        // Custom sessions ignore their stored SNO and report Integer.MAX_VALUE, the largest int.
        // Every other type, including unknown codes read as MP, reports SNO widened to int.
        return getSessionType() == ucux.enums.SDType.Custom ? Integer.MAX_VALUE : SNO;
    }

    @JSONField(serialize = false)
    @Override
    public int getSessionBadgeType() {
        return TipLevel;
    }

    @JSONField(serialize = false)
    @Override
    public int getSessionUnreadCnt() {
        return UnReadCnt;
    }

    @JSONField(serialize = false)
    @Override
    public String getSessionDesc() {
        // Null text becomes an empty string here and in the title, icon and mark getters, so
        // callers can use the result without a null check.
        return Desc == null ? "" : Desc;
    }

    @JSONField(serialize = false)
    @Override
    public int getSessionBgColor() {
        return 0;
    }

    @JSONField(serialize = false)
    @Override
    public String getSessionKey() {
        // Joins the numeric type code and SDID: SDType 5 and SDID 123 give "5_123". Two rows that
        // share an SDID but differ in type therefore get different keys.
        return this.SDType + "_" + SDID;
    }

    @JSONField(serialize = false)
    @Override
    public String getSessionTitle() {
        return Title == null ? "" : Title;
    }

    @JSONField(serialize = false)
    @Override
    public String getSessionTitleColor() {
        return "";
    }

    @JSONField(serialize = false)
    @Override
    public String getSessionIconUrl() {
        return Pic == null ? "" : Pic;
    }

    @JSONField(serialize = false)
    @Override
    public String getSessionMarkText() {
        return SDWarn == null ? "" : SDWarn;
    }

    @JSONField(serialize = false)
    @Override
    public String getSessionMarkBackgroundColor() {
        return null;
    }

    @JSONField(serialize = false)
    @Override
    public String getSessionDateText() {
        // A missing date yields an empty string instead of calling DatesKm.friendlyString.
        return Date == null ? "" : DatesKm.friendlyString(Date);
    }

    // endregion

    public Date getCusDate() {
        return CusDate;
    }

    public void setCusDate(Date CusDate) {
        this.CusDate = CusDate;
    }
}
