package ucux.entity.common;

public class SubAppCategory {

    private int EntrType;

    private Long id;

    private String Name;
    private String SubAppList;
    public String Icon;
    private boolean ShowName;
    private int SNO;
    private long SubAppID;
    private long CatgID;

    public SubAppCategory() {
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getSubAppList() {
        return SubAppList;
    }

    public void setSubAppList(String SubAppList) {
        this.SubAppList = SubAppList;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String Icon) {
        this.Icon = Icon;
    }

    public boolean isShowName() {
        return ShowName;
    }

    public void setShowName(boolean ShowName) {
        this.ShowName = ShowName;
    }

    public int getSNO() {
        return SNO;
    }

    public void setSNO(int SNO) {
        this.SNO = SNO;
    }

    public long getSubAppID() {
        return SubAppID;
    }

    public void setSubAppID(long SubAppID) {
        this.SubAppID = SubAppID;
    }

    public long getCatgID() {
        return CatgID;
    }

    public void setCatgID(long CatgID) {
        this.CatgID = CatgID;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getEntrType() {
        return EntrType;
    }

    public void setEntrType(int EntrType) {
        this.EntrType = EntrType;
    }
}
