package ucux.entity.session.sd;

import java.util.Date;
import java.util.List;

public class AppSD {

    private String SessionDesc;
    private long SDID;
    public long BID;
    private int UnReadCnt;
    private Date Date;
    private String Desc;
    private int SessionType;
    private String Title;
    private String Sd;
    private int CmdType;
    private int Cmd;
    public int SNO;
    private int FollowST;
    private int SDType;
    private String Pic;
    private String SDWarn;
    private int TipLevel;
    private boolean OrganAppSd;

    public AppSD() {
    }

    public String getSessionDesc() {
        return SessionDesc;
    }

    public void setSessionDesc(String SessionDesc) {
        this.SessionDesc = SessionDesc;
    }

    public long getSDID() {
        return SDID;
    }

    public void setSDID(long SDID) {
        this.SDID = SDID;
    }

    public long getBID() {
        return BID;
    }

    public void setBID(long BID) {
        this.BID = BID;
    }

    public int getUnReadCnt() {
        return UnReadCnt;
    }

    public void setUnReadCnt(int UnReadCnt) {
        this.UnReadCnt = UnReadCnt;
    }

    public Date getDate() {
        return Date;
    }

    public void setDate(Date Date) {
        this.Date = Date;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public int getSessionType() {
        return SessionType;
    }

    public void setSessionType(int SessionType) {
        this.SessionType = SessionType;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getSd() {
        return Sd;
    }

    public void setSd(String Sd) {
        this.Sd = Sd;
    }

    public int getCmdType() {
        return CmdType;
    }

    public void setCmdType(int CmdType) {
        this.CmdType = CmdType;
    }

    public int getCmd() {
        return Cmd;
    }

    public void setCmd(int Cmd) {
        this.Cmd = Cmd;
    }

    public int getSNO() {
        return SNO;
    }

    public void setSNO(int SNO) {
        this.SNO = SNO;
    }

    public int getFollowST() {
        return FollowST;
    }

    public void setFollowST(int FollowST) {
        this.FollowST = FollowST;
    }

    public int getSDType() {
        return SDType;
    }

    public void setSDType(int SDType) {
        this.SDType = SDType;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String Pic) {
        this.Pic = Pic;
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

    public boolean isOrganAppSd() {
        return OrganAppSd;
    }

    public void setOrganAppSd(boolean OrganAppSd) {
        this.OrganAppSd = OrganAppSd;
    }
}
