/*
 * Codes for the kinds of item a selection can hold; valueOf(int) matches 10, 20, 21, 30, 40 and 50
 * to their constants and sends any other code, 99 included, to Other through the default branch.
 */
package ucux.app.entity;

public enum SelectionType {

    PGroup(10),
    Group(20),
    GroupPermission(21),
    Member(30),
    Friend(40),
    MP(50),
    Other(99);

    private int value;
    SelectionType(int value) {
        this.value = value;
    }

    public static SelectionType valueOf(int value) {
        switch (value) {
            case 10:
                return PGroup;
            case 20:
                return Group;
            case 21:
                return GroupPermission;
            case 30:
                return Member;
            case 40:
                return Friend;
            case 50:
                return MP;
            default:
                return Other;
        }
    }
}
