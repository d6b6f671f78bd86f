/*
 * Models a group as the contact book lists it and as a receiver picked from it. The list methods
 * read the group's own fields unless an adapter style or a sticky header style has been set. When
 * set, those style objects supply the picture, the names, the arrow and the header text instead.
 * toGroupPermissionModel turns the group into a GroupPermission carrying its GID, the member type
 * id and name, and a display name, and getMapKey reads its key off that model. Transient fields
 * stay out of the database, getters marked JSONField(serialize = false) stay out of JSON, and the
 * Parcel constructor and writeToParcel must keep one field order.
 */
package ucux.entity.relation.contact;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.annotation.JSONField;

import org.greenrobot.greendao.annotation.Transient;

import ucux.bl.R;
import ucux.enums.GroupPer;
import ucux.impl.IContactBook;
import ucux.impl.IContactBookAdapterStyle;
import ucux.impl.IContactSelect;
import ucux.impl.IContactToGroupPermission;
import ucux.impl.IStickHeader;

/**
 * A group (school, class, company or social group) as the contact book keeps it. GID is its key.
 * Picked as a receiver it stands for its members of the member type it carries (MtypeId).
 */
public class Groups implements IContactBook, Parcelable, IContactSelect, IContactToGroupPermission {

    private long GID;
    private String Name;
    private String RName;
    private String Desc;
    private String Pic;
    private long CardNo;
    private long PGID;
    private boolean InGroup;
    private boolean Recommend;
    private long GTypeID;
    private int JMode;
    private String InCode;
    private int Level;
    private boolean SendStudentInfo;
    private int Grade;
    private int ClassNO;
    private String Phase;
    private long RID;
    private boolean JoinBySelf;
    private String PY;
    /** Whether the notice list shows the group's card above its notices. */
    private boolean ShowHead;

    /** Whether the server keeps home entries (SDs) for the group; a group reload fetches only those; not stored. */
    @Transient
    private boolean HasSD;

    /** The member type that a list of sub groups was picked for; not stored. */
    @Transient
    private long MtypeId;
    /**
     * Name of the member type in MtypeId; when non-empty it replaces RName as the remark and is
     * appended to Name in getSelectName.
     */
    @Transient
    private String MtypeName;
    /**
     * Pick-list selection mark, kept out of the table by Transient and not written to a Parcel, so
     * a copy read back starts unselected.
     */
    @Transient
    private boolean selected;
    /**
     * When set, it decides the default picture, the main and remark names, the arrow and the extra
     * view styling; when null, the group's own fields and placeholder are used.
     */
    @Transient
    private IContactBookAdapterStyle adapterStyle;
    /**
     * When set, it supplies the pinyin code, first character and header text; when null, PY and a
     * single space are used.
     */
    @Transient
    private IStickHeader stickHeaderStyle;

    public Groups() {
    }

    public long getGID() {
        return GID;
    }

    public void setGID(long GID) {
        this.GID = GID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getRName() {
        return RName;
    }

    public void setRName(String RName) {
        this.RName = RName;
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

    public long getCardNo() {
        return CardNo;
    }

    public void setCardNo(long CardNo) {
        this.CardNo = CardNo;
    }

    public long getPGID() {
        return PGID;
    }

    public void setPGID(long PGID) {
        this.PGID = PGID;
    }

    /**
     * isInGroup and getInGroup both return the same InGroup flag, offering both getter spellings.
     */
    public boolean isInGroup() {
        return InGroup;
    }

    public boolean getInGroup() {
        return InGroup;
    }

    public void setInGroup(boolean InGroup) {
        this.InGroup = InGroup;
    }

    public boolean getRecommend() {
        return Recommend;
    }

    public void setRecommend(boolean Recommend) {
        this.Recommend = Recommend;
    }

    public long getGTypeID() {
        return GTypeID;
    }

    public void setGTypeID(long GTypeID) {
        this.GTypeID = GTypeID;
    }

    public int getJMode() {
        return JMode;
    }

    public void setJMode(int JMode) {
        this.JMode = JMode;
    }

    public String getInCode() {
        return InCode;
    }

    public void setInCode(String InCode) {
        this.InCode = InCode;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int Level) {
        this.Level = Level;
    }

    public boolean getSendStudentInfo() {
        return SendStudentInfo;
    }

    public void setSendStudentInfo(boolean SendStudentInfo) {
        this.SendStudentInfo = SendStudentInfo;
    }

    public int getGrade() {
        return Grade;
    }

    public void setGrade(int Grade) {
        this.Grade = Grade;
    }

    public int getClassNO() {
        return ClassNO;
    }

    public void setClassNO(int ClassNO) {
        this.ClassNO = ClassNO;
    }

    public String getPhase() {
        return Phase;
    }

    public void setPhase(String Phase) {
        this.Phase = Phase;
    }

    public long getRID() {
        return RID;
    }

    public void setRID(long RID) {
        this.RID = RID;
    }

    public boolean getJoinBySelf() {
        return JoinBySelf;
    }

    public void setJoinBySelf(boolean JoinBySelf) {
        this.JoinBySelf = JoinBySelf;
    }

    public boolean getShowHead() {
        return ShowHead;
    }

    public void setShowHead(boolean ShowHead) {
        this.ShowHead = ShowHead;
    }

    public String getPY() {
        return PY;
    }

    public boolean getHasSD() {
        return HasSD;
    }

    public void setHasSD(boolean HasSD) {
        this.HasSD = HasSD;
    }

    public void setPY(String PY) {
        this.PY = PY;
    }

    public long getMtypeId() {
        return MtypeId;
    }

    public void setMtypeId(long mtypeId) {
        MtypeId = mtypeId;
    }

    public String getMtypeName() {
        return MtypeName;
    }

    public void setMtypeName(String mtypeName) {
        MtypeName = mtypeName;
    }

    // region IContactBook

    @Override
    public int sourceType() {
        // Fixed at 0 for every group.
        return 0;
    }

    @JSONField(serialize = false)
    @Override
    public long getPrimaryKey() {
        return GID;
    }

    @JSONField(serialize = false)
    @Override
    public String getHead() {
        return Pic;
    }

    @JSONField(serialize = false)
    @Override
    public int getDefResId() {
        // Without a style the fallback is the placeholder_group drawable.
        return adapterStyle != null ? adapterStyle.getDefResId() : R.drawable.placeholder_group;
    }

    @JSONField(serialize = false)
    @Override
    public String getMainName() {
        // Without a style the list shows Name as it is.
        return adapterStyle != null ? adapterStyle.getMainName(this) : Name;
    }

    /** The member type it carries, else its region. */
    @JSONField(serialize = false)
    @Override
    public String getRemarkName() {
        // With no style, MtypeName "Parents" gives "Parents", while a null or empty MtypeName
        // falls back to RName, which may itself be null.
        return adapterStyle != null ? adapterStyle.getRemarkName(this) : TextUtils.isEmpty(MtypeName) ? RName : MtypeName;
    }

    @JSONField(serialize = false)
    @Override
    public int getSortFieldOne() {
        // The sort keys are Level first, then a constant 0 that never tells two groups apart, then
        // PY.
        return Level;
    }

    @JSONField(serialize = false)
    @Override
    public int getSortFieldTwo() {
        return 0;
    }

    @JSONField(serialize = false)
    @Override
    public String getSortFieldThree() {
        return PY;
    }

    @JSONField(serialize = false)
    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean isSelected) {
        this.selected = isSelected;
    }

    @JSONField(serialize = false)
    @Override
    public boolean isShowArrow() {
        // Defaults to false, so an arrow shows only when a style is set and asks for one.
        return adapterStyle != null && adapterStyle.isShowArrow();
    }

    @Override
    public void setOtherViewStyle(View v) {
        // Without a style the view is left exactly as the adapter made it.
        if (adapterStyle != null) {
            adapterStyle.setOtherViewStyle(v);
        }
    }

    @Override
    public void setOtherView2Style(TextView v) {
        if (adapterStyle != null) {
            adapterStyle.setOtherView2Style(v);
        }
    }

    @Override
    public void setStickHeaderStyle(IStickHeader headerStyle) {
        // Stored for the header getters below; passing null returns them to PY and a single space.
        this.stickHeaderStyle = headerStyle;
    }

    @Override
    public void setAdapterStyle(IContactBookAdapterStyle adapterStyle) {
        // Stored for the list getters above; passing null returns them to the group's own fields.
        this.adapterStyle = adapterStyle;
    }

    @JSONField(serialize = false)
    @Override
    public String getPYCode() {
        return stickHeaderStyle != null ? stickHeaderStyle.getPYCode() : PY;
    }

    @JSONField(serialize = false)
    @Override
    public String getFirstChar() {
        // Falls back to a single space, not an empty string, when no header style is set.
        return stickHeaderStyle != null ? stickHeaderStyle.getFirstChar() : " ";
    }

    @JSONField(serialize = false)
    @Override
    public String getHeaderString() {
        return stickHeaderStyle != null ? stickHeaderStyle.getHeaderString() : " ";
    }

    // endregion

    // region IContactSelect, IContactToGroupPermission: the group's members of its member type

    /** The key of the receiver entry it becomes, so that the same group and type is picked once. */
    @JSONField(serialize = false)
    @Override
    public String getMapKey() {
        // Builds a new GroupPermission on every call, so the key always matches what
        // toGroupPermissionModel would hand out for the current GID and MtypeId.
        return toGroupPermissionModel().getMapKey();
    }

    @JSONField(serialize = false)
    @Override
    public String getSelectName() {
        // Name "Class 3" with MtypeName "Parents" gives "Class 3 Parents"; with an empty MtypeName
        // it gives "Class 3" alone.
        return TextUtils.isEmpty(MtypeName) ? Name : Name + " " + MtypeName;
    }

    @Override
    public GroupPermission toGroupPermissionModel() {
        GroupPermission gp = new GroupPermission();
        // Per is set to the GroupPer.Group value, the same for every group.
        gp.setPer(GroupPer.Group.getValue());
        gp.setGID(GID);
        // MtypeId is 0 unless a caller set it, for example after reading it back from a Parcel.
        gp.setMTypeID(MtypeId);
        // Name receives the member type name, not the group name; the group name reaches the model
        // only through Desc.
        gp.setName(MtypeName);
        gp.setDesc(getSelectName());
        return gp;
    }

    // endregion

    /** Screens hand a group to the next one as a Parcelable "extra_data"; the picked member type goes along. */
    protected Groups(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them; adding a field means adding
        // it at the same position in both methods.
        GID = in.readLong();
        Name = in.readString();
        RName = in.readString();
        Desc = in.readString();
        Pic = in.readString();
        CardNo = in.readLong();
        PGID = in.readLong();
        // Booleans come back from single bytes, and any non-zero byte reads as true.
        InGroup = in.readByte() != 0;
        Recommend = in.readByte() != 0;
        GTypeID = in.readLong();
        JMode = in.readInt();
        InCode = in.readString();
        Level = in.readInt();
        SendStudentInfo = in.readByte() != 0;
        Grade = in.readInt();
        ClassNO = in.readInt();
        Phase = in.readString();
        RID = in.readLong();
        JoinBySelf = in.readByte() != 0;
        PY = in.readString();
        ShowHead = in.readByte() != 0;
        // MtypeId and MtypeName are read last because they are written last, so the picked member
        // type survives the hand-over.
        MtypeId = in.readLong();
        MtypeName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // HasSD, selected and both styles are not written, so they come back as false and null.
        dest.writeLong(GID);
        dest.writeString(Name);
        dest.writeString(RName);
        dest.writeString(Desc);
        dest.writeString(Pic);
        dest.writeLong(CardNo);
        dest.writeLong(PGID);
        // true is written as 1 and false as 0, matching the != 0 test in the constructor.
        dest.writeByte((byte) (InGroup ? 1 : 0));
        dest.writeByte((byte) (Recommend ? 1 : 0));
        dest.writeLong(GTypeID);
        dest.writeInt(JMode);
        dest.writeString(InCode);
        dest.writeInt(Level);
        dest.writeByte((byte) (SendStudentInfo ? 1 : 0));
        dest.writeInt(Grade);
        dest.writeInt(ClassNO);
        dest.writeString(Phase);
        dest.writeLong(RID);
        dest.writeByte((byte) (JoinBySelf ? 1 : 0));
        dest.writeString(PY);
        dest.writeByte((byte) (ShowHead ? 1 : 0));
        dest.writeLong(MtypeId);
        dest.writeString(MtypeName);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only longs, ints, bytes and strings.
        return 0;
    }

    /**
     * Android needs this static CREATOR to rebuild the group; createFromParcel goes through the
     * protected Parcel constructor.
     */
    public static final Creator<Groups> CREATOR = new Creator<Groups>() {
        @Override
        public Groups createFromParcel(Parcel in) {
            return new Groups(in);
        }

        @Override
        public Groups[] newArray(int size) {
            // Returns an array of the given size filled with nulls.
            return new Groups[size];
        }
    };
}
