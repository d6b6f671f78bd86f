package ucux.entity.relation.contact;

import ucux.entity.dns.TopViewModel;
import ucux.entity.session.sd.GroupSD;

/**
 * A group, its session list row and a page of its members.
 */
public class GroupMember {

    private GroupSD GroupSD;
    private TopViewModel<Member> Members;

    public GroupMember() {
    }

    public GroupSD getGroupSD() {
        return GroupSD;
    }

    public void setGroupSD(GroupSD GroupSD) {
        this.GroupSD = GroupSD;
    }

    public TopViewModel<Member> getMembers() {
        return Members;
    }

    public void setMembers(TopViewModel<Member> Members) {
        this.Members = Members;
    }
}
