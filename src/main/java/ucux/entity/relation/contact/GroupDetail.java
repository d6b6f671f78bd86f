package ucux.entity.relation.contact;

import java.util.List;

/** A group with what its detail screen shows: display rows and buttons. */
public class GroupDetail {

    public Groups Group;
    public List<GroupDisplay> GroupDisplay;
    public List<GroupButton> GroupButtons;

    public GroupDetail() {
    }
}
