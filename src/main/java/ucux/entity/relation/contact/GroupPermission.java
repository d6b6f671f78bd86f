package ucux.entity.relation.contact;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import ucux.bl.R;
import ucux.impl.IContactBook;
import ucux.impl.IContactSelect;
import ucux.impl.IContactToGroupPermission;

/**
 * What a user may send to in a group (Per: a member, a group's members of a type, all staff, all class parents
 * ...); picked as a receiver it is sent as it is.
 */
public class GroupPermission implements java.io.Serializable, IContactBook, IContactSelect, IContactToGroupPermission {

    private Long id;

    private int Per;
    private long GID;
    private long MTypeID;
    private long Param1;
    private long Param2;
    private String Name;
    private String Desc;
    private String OtherGIDs;

    public GroupPermission() {
    }

    public int getPer() {
        return Per;
    }

    public void setPer(int Per) {
        this.Per = Per;
    }

    public long getGID() {
        return GID;
    }

    public void setGID(long GID) {
        this.GID = GID;
    }

    public long getMTypeID() {
        return MTypeID;
    }

    public void setMTypeID(long MTypeID) {
        this.MTypeID = MTypeID;
    }

    public long getParam1() {
        return Param1;
    }

    public void setParam1(long Param1) {
        this.Param1 = Param1;
    }

    public long getParam2() {
        return Param2;
    }

    public void setParam2(long Param2) {
        this.Param2 = Param2;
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

    public String getOtherGIDs() {
        return OtherGIDs;
    }

    public void setOtherGIDs(String OtherGIDs) {
        this.OtherGIDs = OtherGIDs;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    // region IContactBook: a whole member category of a group (e.g. to @ all of it), listed by its name

    @JSONField(serialize = false, deserialize = false)
    private transient boolean isSelected = false;

    @Override
    @JSONField(serialize = false)
    public long getPrimaryKey() {
        return MTypeID;
    }

    @Override
    @JSONField(serialize = false)
    public String getHead() {
        return null;
    }

    @Override
    @JSONField(serialize = false)
    public int getDefResId() {
        return R.drawable.placeholder_group;
    }

    @Override
    @JSONField(serialize = false)
    public String getMainName() {
        return Name;
    }

    @Override
    @JSONField(serialize = false)
    public String getRemarkName() {
        return Desc;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    @JSONField(serialize = false)
    public String getPYCode() {
        return Name;
    }

    // endregion

    // region IContactSelect, IContactToGroupPermission

    @Override
    @JSONField(serialize = false)
    public String getMapKey() {
        return Per + "_" + GID + "_" + MTypeID + "_" + Param1 + "_" + Param2;
    }

    /** Its description (e.g. the group and type it names), else its name. */
    @Override
    @JSONField(serialize = false)
    public String getSelectName() {
        return TextUtils.isEmpty(Desc) ? Name : Desc;
    }

    @Override
    public GroupPermission toGroupPermissionModel() {
        return this;
    }

    // endregion
}
