package ucux.enums;

public enum UserMatchAct {

    InviteFriend(0),
    Invite(1),
    AddFriend(2);

    private int value;

    UserMatchAct(int value) {
        this.value = value;
    }

    /**
     * Prints the numeric code, as the other enums of this package do, so that a constant passed to a
     * query stands for its stored value.
     */
    @Override
    public String toString() {
        return String.valueOf(this.value);
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Codes without a case fall back to InviteFriend.
     */
    public static UserMatchAct valueOf(int value) {
        switch (value) {
            case 0:
                return InviteFriend;
            case 1:
                return Invite;
            case 2:
                return AddFriend;
            default:
                return InviteFriend;
        }
    }
}
