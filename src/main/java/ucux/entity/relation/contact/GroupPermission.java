package ucux.entity.relation.contact;

public class GroupPermission implements java.io.Serializable {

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
}
