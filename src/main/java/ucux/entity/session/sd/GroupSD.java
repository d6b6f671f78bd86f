package ucux.entity.session.sd;

public class GroupSD {

    private String Group;
    private String SD;

    public GroupSD() {
    }

    public String getGroup() {
        return Group;
    }

    public void setGroup(String Group) {
        this.Group = Group;
    }

    public String getSD() {
        return SD;
    }

    public void setSD(String SD) {
        this.SD = SD;
    }
}
