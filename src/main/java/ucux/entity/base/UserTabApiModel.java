package ucux.entity.base;

import java.util.List;

/** The user's tabs as the server sends them. */
public class UserTabApiModel {

    private List<TabApiModel> Tabs;

    public UserTabApiModel() {
    }

    public List<TabApiModel> getTabs() {
        return Tabs;
    }

    public void setTabs(List<TabApiModel> Tabs) {
        this.Tabs = Tabs;
    }
}
