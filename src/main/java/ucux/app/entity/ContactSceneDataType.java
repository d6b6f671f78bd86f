/*
 * Numeric codes for the kinds of contact data a scene works on, each constant storing its code for
 * getValue(). valueOf(int) maps a code back to its constant through an explicit switch and
 * otherwise returns Customer.
 */
package ucux.app.entity;

public enum ContactSceneDataType {

    All(1),
    AllAndFilter(2),
    UserFriend(3),
    NoUserFriend(4),
    UserFriendAndMemeber(32),
    SendInfoInnerOrgan(40),
    SendInfoInnerOrganSubGroup(401),
    SendHomeWorkInnerOrganSubGroup(402),
    SendInfoInnerGroup(41),
    AddInnerOrgan(42),
    AddInnerGroup(43),
    AddInnerOrganButGroup(44),
    AllButGroup(51),
    OnlyGroup(61),
    PMGroup(105),
    PM(106),
    Customer(99),
    ;

    private int value;

    ContactSceneDataType(int value) {
        this.value = value;
    }

    /**
     * Customer (99) has no case of its own, so 99 and every unlisted code, such as 0 or 400, end
     * at the final return. The three-digit codes 401 and 402 are matched exactly, not by their
     * leading digits.
     */
    public static ContactSceneDataType valueOf(int value) {

        switch (value) {
            case 1:
                return All;
            case 2:
                return AllAndFilter;
            case 3:
                return UserFriend;
            case 4:
                return NoUserFriend;
            case 32:
                return UserFriendAndMemeber;
            case 40:
                return SendInfoInnerOrgan;
            case 401:
                return SendInfoInnerOrganSubGroup;
            case 402:
                return SendHomeWorkInnerOrganSubGroup;
            case 41:
                return SendInfoInnerGroup;
            case 42:
                return AddInnerOrgan;
            case 43:
                return AddInnerGroup;
            case 44:
                return AddInnerOrganButGroup;
            case 51:
                return AllButGroup;
            case 61:
                return OnlyGroup;
            case 105:
                return PMGroup;
            case 106:
                return PM;
        }

        return Customer;
    }

    public int getValue() {
        return value;
    }
}
