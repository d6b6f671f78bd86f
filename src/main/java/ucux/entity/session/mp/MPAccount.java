/*
 * Serializable record of one account: ids, display text, several boolean flags, Url, Token and
 * AESKey strings, and a JSON string of menus. Beyond plain getters and setters, the only logic is
 * the menu list. setMenus stores the JSON and drops the cached parse, and getmMPApiMenuList parses
 * it lazily with FastJsonKt and reuses the result.
 */
package ucux.entity.session.mp;

import java.io.Serializable;
import java.util.List;

import ucux.lib.convert.FastJsonKt;

public class MPAccount implements Serializable {
    /**
     * Fixed stream id for Java serialization. Changing it makes previously serialized instances
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -788371495010389375L;

    private long AccountID;
    public long getAccountID() {
        return AccountID;
    }
    public void setAccountID(long value) {
        AccountID = value;
    }

    private int Type;
    public int getType() {
        return Type;
    }
    public void setType(int value) {
        Type = value;
    }

    private String No;
    public String getNo() {
        return No;
    }
    public void setNo(String value) {
        No = value;
    }

    private String Name;
    public String getName() {
        return Name;
    }
    public void setName(String value) {
        Name = value;
    }

    private String PY;
    public String getPY() {
        return PY;
    }
    public void setPY(String value) {
        PY = value;
    }

    private String Pic;
    public String getPic() {
        return Pic;
    }
    public void setPic(String value) {
        Pic = value;
    }

    private String Desc;
    public String getDesc() {
        return Desc;
    }
    public void setDesc(String value) {
        Desc = value;
    }

    private String Tel;
    public String getTel() {
        return Tel;
    }
    public void setTel(String value) {
        Tel = value;
    }

    private long RID;
    public long getRID() {
        return RID;
    }
    public void setRID(long value) {
        RID = value;
    }

    private String RName;
    public String getRName() {
        return RName;
    }
    public void setRName(String value) {
        RName = value;
    }

    private int FollowST;
    public int getFollowST() {
        return FollowST;
    }
    public void setFollowST(int value) {
        FollowST = value;
    }

    private boolean FoldSD;
    public boolean getFoldSD() {
        return FoldSD;
    }
    public void setFoldSD(boolean value) {
        FoldSD = value;
    }

    private boolean FoldContact;
    public boolean getFoldContact() {
        return FoldContact;
    }
    public void setFoldContact(boolean value) {
        FoldContact = value;
    }

    private boolean AllowCancel;
    public boolean getAllowCancel() {
        return AllowCancel;
    }
    public void setAllowCancel(boolean value) {
        AllowCancel = value;
    }

    private boolean AllowDel;
    public boolean getAllowDel() {
        return AllowDel;
    }
    public void setAllowDel(boolean value) {
        AllowDel = value;
    }

    private boolean AllowReply;
    public boolean getAllowReply() {
        return AllowReply;
    }
    public void setAllowReply(boolean value) {
        AllowReply = value;
    }

    private long PMSID;
    public long getPMSID() {
        return PMSID;
    }
    public void setPMSID(long value) {
        PMSID = value;
    }

    private String Url;
    public String getUrl() {
        return Url;
    }
    public void setUrl(String value) {
        Url = value;
    }

    private String Token;
    public String getToken() {
        return Token;
    }
    public void setToken(String value) {
        Token = value;
    }

    private String AESKey;
    public String getAESKey() {
        return AESKey;
    }
    public void setAESKey(String value) {
        AESKey = value;
    }

    private boolean RvMsg;
    public boolean getRvMsg() {
        return RvMsg;
    }
    public void setRvMsg(boolean value) {
        RvMsg = value;
    }

    private String Menus;
    public String getMenus() {
        return Menus;
    }
    public void setMenus(String value) {
        Menus = value;
        // Drops the list parsed from the old JSON. Without this, the getter would keep returning
        // the old menus after a new Menus value is set.
        mMPApiMenuList = null;
    }
    /**
     * Cache of the parsed Menus, where null means not parsed yet. It is not transient, so Java
     * serialization writes it along with Menus.
     */
    private List<MPApiMenu> mMPApiMenuList;
    /**
     * Returns null when Menus is null. Otherwise it parses on the first call and returns that same
     * cached list until setMenus stores new JSON.
     */
    public List<MPApiMenu> getmMPApiMenuList(){
        if (Menus == null) {
            return null;
        }
        // An empty list from an earlier parse also counts as cached; only null triggers parsing.
        if (mMPApiMenuList == null) {
            mMPApiMenuList = FastJsonKt.toObjectList(Menus, MPApiMenu.class);
        }
        return mMPApiMenuList;
    }

    private String Reply;
    public String getReply() {
        return Reply;
    }
    public void setReply(String value) {
        Reply = value;
    }

    private String HisUrl;
    public String getHisUrl() {
        return HisUrl;
    }
    public void setHisUrl(String value) {
        HisUrl = value;
    }

    private boolean MsgNotify;
    public boolean getMsgNotify() {
        return MsgNotify;
    }
    public void setMsgNotify(boolean value) {
        MsgNotify = value;
    }


    private int Ver;
    public int getVer() {
        return Ver;
    }
    public void setVer(int value) {
        Ver = value;
    }

    /**
     * Assigns each stored field from the argument of the same name, in field order. The menu cache
     * stays null, so the first getmMPApiMenuList call parses Menus.
     */
    public MPAccount(long accountID, int Type, String No,
                     String Name, String PY, String Pic,
                     String Desc, String Tel, long RID,

                     String RName, int FollowST, boolean FoldSD,
                     boolean FoldContact, boolean AllowCancel,
                     boolean AllowDel, boolean AllowReply, long PMSID,

                     String Url, String Token, String AESKey,
                     boolean RvMsg, String Menus, String Reply,
                     String HisUrl, boolean MsgNotify, int Ver) {

        this.AccountID = accountID;
        this.Type = Type;
        this.No = No;

        this.Name = Name;
        this.PY = PY;
        this.Pic = Pic;

        this.Desc = Desc;
        this.Tel = Tel;
        this.RID = RID;

        this.RName = RName;
        this.FollowST = FollowST;
        this.FoldSD = FoldSD;

        this.FoldContact = FoldContact;
        this.AllowCancel = AllowCancel;
        this.AllowDel = AllowDel;
        this.AllowReply = AllowReply;

        this.PMSID = PMSID;
        this.Url = Url;
        this.Token = Token;

        this.AESKey = AESKey;
        this.RvMsg = RvMsg;
        this.Menus = Menus;

        this.Reply = Reply;
        this.HisUrl = HisUrl;
        this.MsgNotify = MsgNotify;

        this.Ver = Ver;
    }

    /**
     * Leaves every field at its Java default: ids and counters 0, flags false, and strings and the
     * menu cache null.
     */
    public MPAccount(){}
}
