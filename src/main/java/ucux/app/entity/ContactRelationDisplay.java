package ucux.app.entity;

import java.util.List;

import ucux.entity.relation.user.UserFamilyMember;

/**
 * One child of the user's family with the child's parents, as a row of the family contact screen.
 * The parents list is the row's own: removing a parent from it removes it from the row.
 */
public class ContactRelationDisplay {

    private final UserFamilyMember child;
    private final List<UserFamilyMember> parents;

    public ContactRelationDisplay(UserFamilyMember child, List<UserFamilyMember> parents) {
        this.child = child;
        this.parents = parents;
    }

    public UserFamilyMember getChild() {
        return child;
    }

    public List<UserFamilyMember> getParents() {
        return parents;
    }
}
