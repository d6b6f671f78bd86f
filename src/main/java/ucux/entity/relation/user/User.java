/*
 * Holds a user's profile fields and shows the user in two kinds of rows. As an IContactBook entry
 * it is keyed by UID, uses the default avatar, has no remark and sorts by MainName. As an
 * IMenuWithImg row it shows Pic, Name and a one-line Desc with a right arrow. It is Serializable,
 * so it travels whole in an Intent extra.
 */
package ucux.entity.relation.user;

import com.alibaba.fastjson.annotation.JSONField;

import ucux.bl.R;
import ucux.impl.IContactBook;
import ucux.impl.IMenuWithImg;

/**
 * A user; the contact detail screen takes it as a Serializable "EXTRA_EXTRA".
 */
public class User implements IContactBook, IMenuWithImg, java.io.Serializable {

    /**
     * Head is a separate field from Pic; getHead returns Head, while the menu row's picture comes
     * from Pic.
     */
    private String Head;

    private long RID;

    private String Key;

    private String Email;

    private long UID;
    private String Name;
    private String Desc;
    private String Pic;
    private String Code;
    private String RName;
    private String Register;
    private String Tel;
    private String Mine;
    private boolean IsHideTelToStranger;
    private String MainName;

    public User() {
    }

    public long getUID() {
        return UID;
    }

    public void setUID(long UID) {
        this.UID = UID;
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

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getRName() {
        return RName;
    }

    public void setRName(String RName) {
        this.RName = RName;
    }

    public String getRegister() {
        return Register;
    }

    public void setRegister(String Register) {
        this.Register = Register;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public String getMine() {
        return Mine;
    }

    public void setMine(String Mine) {
        this.Mine = Mine;
    }

    public boolean getIsHideTelToStranger() {
        return IsHideTelToStranger;
    }

    public void setIsHideTelToStranger(boolean IsHideTelToStranger) {
        this.IsHideTelToStranger = IsHideTelToStranger;
    }

    public String getMainName() {
        return MainName;
    }

    public void setMainName(String MainName) {
        this.MainName = MainName;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public long getRID() {
        return RID;
    }

    public void setRID(long RID) {
        this.RID = RID;
    }

    /**
     * Returns the Head field, which toUser in UserFriend never sets, so a User built that way has
     * a null Head.
     */
    public String getHead() {
        return Head;
    }

    public void setHead(String Head) {
        this.Head = Head;
    }

    // region IContactBook: a user in a contact list (e.g. a search result), listed by its name

    @JSONField(serialize = false, deserialize = false)
    private boolean isSelected = false;

    @Override
    @JSONField(serialize = false)
    public long getPrimaryKey() {
        // Keyed by UID, matching UserFriend's FUID key for the same person.
        return UID;
    }

    @Override
    @JSONField(serialize = false)
    public int getDefResId() {
        return R.drawable.skin_ph_avatar;
    }

    @Override
    @JSONField(serialize = false)
    public String getRemarkName() {
        // Always null, so a user row shows no remark line.
        return null;
    }

    @Override
    public boolean isSelected() {
        // isSelected is skipped by fastjson through JSONField, but as a plain field it is still
        // written by Java serialization.
        return isSelected;
    }

    @Override
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    @JSONField(serialize = false)
    public String getPYCode() {
        // Returns MainName, which stays null unless it is set explicitly.
        return MainName;
    }

    // endregion

    // region IMenuWithImg: a user as a row with its picture, its name and its description (e.g. the black list)

    @Override
    @JSONField(serialize = false)
    public String getTitle() {
        // The menu row titles by Name, not MainName.
        return Name;
    }

    @Override
    @JSONField(serialize = false)
    public String getSubTitle() {
        return Desc;
    }

    @Override
    @JSONField(serialize = false)
    public String getPicUrl() {
        // The menu row's picture is Pic, not Head.
        return Pic;
    }

    @Override
    public int getDescMaxLines() {
        // The description is held to a single line.
        return 1;
    }

    @Override
    public boolean showRightArrow() {
        // Every user row shows the right arrow.
        return true;
    }

    // endregion
}
