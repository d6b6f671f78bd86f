package ucux.entity.session.blog;

public class Tag {

    private String MenuName;
    private long TagID;
    private long ID;
    private String Name;
    private boolean Selected;

    public Tag() {
    }

    public String getMenuName() {
        return MenuName;
    }

    public void setMenuName(String MenuName) {
        this.MenuName = MenuName;
    }

    public long getTagID() {
        return TagID;
    }

    public void setTagID(long TagID) {
        this.TagID = TagID;
    }

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public boolean isSelected() {
        return Selected;
    }

    public void setSelected(boolean Selected) {
        this.Selected = Selected;
    }
}
