/*
 * Holds a button on a group's detail screen: its name, its operation code, the id of the group it
 * belongs to, and an SNO order number. getCptSNO returns SNO, so any ordering done through ISnoCpt
 * orders buttons by SNO.
 */
package ucux.entity.relation.contact;

import ucux.mgr.cpt.ISnoCpt;

public class GroupButton implements ISnoCpt {

    private int SNO;

    private long Gid;

    /**
     * The id is a boxed Long and can be null, unlike the primitive Gid, which defaults to 0.
     */
    private Long id;

    public String Name;

    /** What the button does: 1 dissolve the group, 2 join it, 3 leave it. */
    public int Operate;

    public GroupButton() {
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getOperate() {
        return Operate;
    }

    public void setOperate(int Operate) {
        this.Operate = Operate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getGid() {
        return Gid;
    }

    public void setGid(long Gid) {
        this.Gid = Gid;
    }

    public int getSNO() {
        return SNO;
    }

    public void setSNO(int SNO) {
        this.SNO = SNO;
    }

    @Override
    public int getCptSNO() {
        return SNO;
    }
}
