package ucux.entity.relation.contact;

import ucux.mgr.cpt.ISnoCpt;

public class GroupButton implements ISnoCpt {

    private int SNO;

    private long Gid;

    private Long id;

    public String Name;

    public GroupButton() {
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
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
