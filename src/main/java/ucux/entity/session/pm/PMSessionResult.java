package ucux.entity.session.pm;

import java.util.Date;
import java.util.List;

/**
 * Holds the data of one chat session as a flat bean: identity and display fields, status and
 * policy numbers, member and creator ids, flags such as no disturb, saved, member and pinned, and
 * a date. Several nested values (AppSD, PmSession, PMSMembers, PMSessionResult) are kept as
 * strings rather than objects, so turning them into objects is left to callers. Each accessor only
 * reads or writes its own field.
 */
public class PMSessionResult {

    /**
     * Declared first, but its accessors sit at the end of the class; like every other int here, it
     * is 0 until set.
     */
    private int GExtType;

    /**
     * These two strings share names with other session types but hold only text; nothing here
     * parses them.
     */
    private String AppSD;
    private String PmSession;
    /**
     * Primitive long, so a result with no id set reads as 0 rather than null.
     */
    private long PMSID;
    private String Name;
    private String Desc;
    private String Pic;
    private String No;
    private String MyNickName;
    private int Status;
    private long CUID;
    /**
     * Read through both isNoDisturb and getNoDisturb; both return this same field.
     */
    private boolean NoDisturb;
    private String ScenceID;
    /**
     * Public, so it can be changed without setPMSMembers; the same holds for PMSessionResult
     * below, whose name matches the class.
     */
    public String PMSMembers;
    public String PMSessionResult;
    private int CurUserCnt;
    /**
     * Type, Status, InitType and GroupPolicy are plain ints whose values this class does not check
     * or limit.
     */
    private int Type;
    private String ExtTargetID;
    private long GID;
    private int GroupPolicy;
    private String InvCode;
    /**
     * IsSave, IsMember and IsTop use getIs getters rather than is getters; all three are false
     * until set.
     */
    private boolean IsSave;
    private boolean IsMember;
    /**
     * USERID and CUID are separate longs; this class sets up no link between them.
     */
    private long USERID;
    private boolean IsTop;
    /**
     * The field is named like its type java.util.Date; it is null until set, and the getter
     * returns the same Date object that the setter stored.
     */
    private Date Date;
    private int InitType;
    /**
     * A free string slot; the class puts no format on it.
     */
    private String StringAttribute;

    public PMSessionResult() {
    }

    public String getAppSD() {
        return AppSD;
    }

    public void setAppSD(String AppSD) {
        this.AppSD = AppSD;
    }

    public String getPmSession() {
        return PmSession;
    }

    public void setPmSession(String PmSession) {
        this.PmSession = PmSession;
    }

    public long getPMSID() {
        return PMSID;
    }

    public void setPMSID(long PMSID) {
        this.PMSID = PMSID;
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

    public String getPic() {
        return Pic;
    }

    public void setPic(String Pic) {
        this.Pic = Pic;
    }

    public String getNo() {
        return No;
    }

    public void setNo(String No) {
        this.No = No;
    }

    public String getMyNickName() {
        return MyNickName;
    }

    public void setMyNickName(String MyNickName) {
        this.MyNickName = MyNickName;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public long getCUID() {
        return CUID;
    }

    public void setCUID(long CUID) {
        this.CUID = CUID;
    }

    public boolean isNoDisturb() {
        return NoDisturb;
    }

    public boolean getNoDisturb() {
        return NoDisturb;
    }

    public void setNoDisturb(boolean NoDisturb) {
        this.NoDisturb = NoDisturb;
    }

    public String getScenceID() {
        return ScenceID;
    }

    public void setScenceID(String ScenceID) {
        this.ScenceID = ScenceID;
    }

    public String getPMSMembers() {
        return PMSMembers;
    }

    public void setPMSMembers(String PMSMembers) {
        this.PMSMembers = PMSMembers;
    }

    public String getPMSessionResult() {
        return PMSessionResult;
    }

    public void setPMSessionResult(String PMSessionResult) {
        this.PMSessionResult = PMSessionResult;
    }

    public int getCurUserCnt() {
        return CurUserCnt;
    }

    public void setCurUserCnt(int CurUserCnt) {
        this.CurUserCnt = CurUserCnt;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getExtTargetID() {
        return ExtTargetID;
    }

    public void setExtTargetID(String ExtTargetID) {
        this.ExtTargetID = ExtTargetID;
    }

    public long getGID() {
        return GID;
    }

    public void setGID(long GID) {
        this.GID = GID;
    }

    public int getGroupPolicy() {
        return GroupPolicy;
    }

    public void setGroupPolicy(int GroupPolicy) {
        this.GroupPolicy = GroupPolicy;
    }

    public String getInvCode() {
        return InvCode;
    }

    public void setInvCode(String InvCode) {
        this.InvCode = InvCode;
    }

    public boolean getIsSave() {
        return IsSave;
    }

    public void setIsSave(boolean IsSave) {
        this.IsSave = IsSave;
    }

    public boolean getIsMember() {
        return IsMember;
    }

    public void setIsMember(boolean IsMember) {
        this.IsMember = IsMember;
    }

    public long getUSERID() {
        return USERID;
    }

    public void setUSERID(long USERID) {
        this.USERID = USERID;
    }

    public boolean getIsTop() {
        return IsTop;
    }

    public void setIsTop(boolean IsTop) {
        this.IsTop = IsTop;
    }

    public Date getDate() {
        return Date;
    }

    public void setDate(Date Date) {
        this.Date = Date;
    }

    public int getInitType() {
        return InitType;
    }

    public void setInitType(int InitType) {
        this.InitType = InitType;
    }

    public String getStringAttribute() {
        return StringAttribute;
    }

    public void setStringAttribute(String StringAttribute) {
        this.StringAttribute = StringAttribute;
    }

    public int getGExtType() {
        return GExtType;
    }

    public void setGExtType(int GExtType) {
        this.GExtType = GExtType;
    }
}
