/*
 * Turns one server search hit into the rows the contact search list shows through
 * IContactSearchDisplay. The title comes from MName, the description joins the parent group and
 * group names, and the type text comes from View. The key depends on SourseType, so that hits can
 * be matched against local rows.
 */
package ucux.entity.relation.contact;

import com.alibaba.fastjson.annotation.JSONField;

import ucux.entity.relation.IContactSearchDisplay;

public class MemberSearch implements IContactSearchDisplay {

    public long UID;
    public String UCode;
    /**
     * View is private, unlike its siblings, and is reached only through getView and setView; it is
     * shown as the hit's type text.
     */
    private String View;
    public int SourseType;
    public long GID;
    public long MID;
    public String MName;
    public String GName;
    public String PGName;

    public MemberSearch() {
    }

    public long getUID() {
        return UID;
    }

    public void setUID(long UID) {
        this.UID = UID;
    }

    public String getUCode() {
        return UCode;
    }

    public void setUCode(String UCode) {
        this.UCode = UCode;
    }

    public String getView() {
        return View;
    }

    public void setView(String View) {
        this.View = View;
    }

    public int getSourseType() {
        return SourseType;
    }

    public void setSourseType(int SourseType) {
        this.SourseType = SourseType;
    }

    public long getGID() {
        return GID;
    }

    public void setGID(long GID) {
        this.GID = GID;
    }

    public long getMID() {
        return MID;
    }

    public void setMID(long MID) {
        this.MID = MID;
    }

    public String getMName() {
        return MName;
    }

    public void setMName(String MName) {
        this.MName = MName;
    }

    public String getGName() {
        return GName;
    }

    public void setGName(String GName) {
        this.GName = GName;
    }

    public String getPGName() {
        return PGName;
    }

    public void setPGName(String PGName) {
        this.PGName = PGName;
    }

    /**
     * A server search hit. A member (SourseType 1) has the key of the local Member row, GID_MID,
     * and a user the key of the local friend row, so local rows hide the same server hits.
     */
    @Override
    @JSONField(serialize = false)
    public String getContactSearchHead() {
        // Always null, since a hit carries no picture field.
        return null;
    }

    @Override
    @JSONField(serialize = false)
    public String getContactSearchTitle() {
        return MName;
    }

    @Override
    @JSONField(serialize = false)
    public String getContactSearchDesc() {
        // A null or empty PGName leaves GName alone, which may be null.
        if (PGName == null || PGName.isEmpty()) return GName;
        // PGName "School" with GName "Class 2" gives "School Class 2"; with a null GName it gives
        // "School".
        return GName == null ? PGName : PGName + " " + GName;
    }

    @Override
    @JSONField(serialize = false)
    public String getContactSearchTypeText() {
        return View;
    }

    @Override
    @JSONField(serialize = false)
    public String getContactSearchKey() {
        // SourseType 1 with GID 12 and MID 34 gives "12_34"; any other SourseType with UID 56
        // gives "U_56".
        return SourseType == 1 ? GID + "_" + MID : "U_" + UID;
    }
}
