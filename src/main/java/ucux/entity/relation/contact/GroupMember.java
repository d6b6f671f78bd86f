package ucux.entity.relation.contact;

public class GroupMember {

    private String GroupSD;
    private String Members;

    public GroupMember() {
    }

    public String getGroupSD() {
        return GroupSD;
    }

    public void setGroupSD(String GroupSD) {
        this.GroupSD = GroupSD;
    }

    public String getMembers() {
        return Members;
    }

    public void setMembers(String Members) {
        this.Members = Members;
    }
}
