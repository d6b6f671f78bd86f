package ucux.entity.relation.contact;

public class GroupDetail {


    public GroupDetail() {
    }
}
