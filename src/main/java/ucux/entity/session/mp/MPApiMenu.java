package ucux.entity.session.mp;

public class MPApiMenu {

    private long MenuID;

    public MPApiMenu() {
    }

    public long getMenuID() {
        return MenuID;
    }

    public void setMenuID(long MenuID) {
        this.MenuID = MenuID;
    }
}
