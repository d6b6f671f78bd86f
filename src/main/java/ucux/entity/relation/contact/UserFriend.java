/*
 * Models a friend and shows it in two lists: the contact book through IContactBook and contact
 * search through IContactSearchDisplay. Both lists key it by FUID and take its picture from Pic.
 * The book sorts it by MainName, and search titles it by MainName, falling back to FName. toUser
 * copies it into a User for screens that take one.
 */
package ucux.entity.relation.contact;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import ucux.bl.R;
import ucux.entity.relation.IContactSearchDisplay;
import ucux.entity.relation.user.User;
import ucux.impl.IContactBook;

public class UserFriend implements IContactBook, IContactSearchDisplay {

    private long FUID;
    private String FName;
    private String Desc;
    private long FID;
    private String RName;
    private String Remark;
    private String Tel;
    private String FCode;
    private String MainName;
    private String Pic;
    private String PicUrl;
    private String CategoryList;

    public UserFriend() {
    }

    public long getFUID() {
        return FUID;
    }

    public void setFUID(long FUID) {
        this.FUID = FUID;
    }

    public String getFName() {
        return FName;
    }

    public void setFName(String FName) {
        this.FName = FName;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public long getFID() {
        return FID;
    }

    public void setFID(long FID) {
        this.FID = FID;
    }

    public String getRName() {
        return RName;
    }

    public void setRName(String RName) {
        this.RName = RName;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public String getFCode() {
        return FCode;
    }

    public void setFCode(String FCode) {
        this.FCode = FCode;
    }

    public String getMainName() {
        return MainName;
    }

    public void setMainName(String MainName) {
        this.MainName = MainName;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String Pic) {
        this.Pic = Pic;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String PicUrl) {
        this.PicUrl = PicUrl;
    }

    public String getCategoryList() {
        return CategoryList;
    }

    public void setCategoryList(String CategoryList) {
        this.CategoryList = CategoryList;
    }

    /**
     * The friend as a user, for the screens that show a user.
     */
    public User toUser() {
        // Copies FUID, FName, RName, Desc, Pic, Tel and FCode. Remark, MainName, PicUrl, FID and
        // CategoryList are not copied, so the User's getPYCode returns null.
        User user = new User();
        user.setUID(FUID);
        user.setName(FName);
        user.setRName(RName);
        user.setDesc(Desc);
        user.setPic(Pic);
        user.setTel(Tel);
        // The friend's code lands in the User's Code field.
        user.setCode(FCode);
        return user;
    }

    // region IContactBook: a friend in the contact book, listed by its name

    @JSONField(serialize = false, deserialize = false)
    private boolean isSelected = false;

    @Override
    @JSONField(serialize = false)
    public long getPrimaryKey() {
        // Keyed by FUID, so a friend and the User built from it by toUser share one primary key.
        return FUID;
    }

    @Override
    @JSONField(serialize = false)
    public String getHead() {
        return Pic;
    }

    @Override
    @JSONField(serialize = false)
    public int getDefResId() {
        // The same default avatar drawable that User uses.
        return R.drawable.skin_ph_avatar;
    }

    @Override
    @JSONField(serialize = false)
    public String getRemarkName() {
        // Returns Remark as is; it may be null or empty.
        return Remark;
    }

    @Override
    public boolean isSelected() {
        // The isSelected flag above is excluded from JSON both ways by JSONField and starts false.
        return isSelected;
    }

    @Override
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    @JSONField(serialize = false)
    public String getPYCode() {
        // Returns MainName, the same value that titles the friend in search when it is non-empty.
        return MainName;
    }

    // endregion

    /** A friend in the contact search list: friends and searched users share the "U_" + user id key. */
    @Override
    @JSONField(serialize = false)
    public String getContactSearchHead() {
        return Pic;
    }

    @Override
    @JSONField(serialize = false)
    public String getContactSearchTitle() {
        // An empty or null MainName falls back to FName.
        return TextUtils.isEmpty(MainName) ? FName : MainName;
    }

    @Override
    @JSONField(serialize = false)
    public String getContactSearchDesc() {
        return Desc;
    }

    @Override
    @JSONField(serialize = false)
    public String getContactSearchTypeText() {
        // Returns the same fixed label for every friend.
        return "好友";
    }

    @Override
    @JSONField(serialize = false)
    public String getContactSearchKey() {
        // FUID 56 gives "U_56", the same key a MemberSearch user hit with UID 56 produces.
        return "U_" + FUID;
    }
}
