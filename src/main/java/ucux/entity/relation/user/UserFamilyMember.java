package ucux.entity.relation.user;

public class UserFamilyMember {

    private long ChildMID;

    public UserFamilyMember() {
    }

    public long getChildMID() {
        return ChildMID;
    }

    public void setChildMID(long ChildMID) {
        this.ChildMID = ChildMID;
    }
}
