package ucux.enums;

public enum RoomFollowPolicyType {

    NeverAllowed(0),
    ByInvCode(1),
    ByAdmPermit(2),
    AutoAllowed(3);

    private int value;

    RoomFollowPolicyType(int value) {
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
     * Codes without a case fall back to NeverAllowed.
     */
    public static RoomFollowPolicyType valueOf(int value) {
        switch (value) {
            case 0:
                return NeverAllowed;
            case 1:
                return ByInvCode;
            case 2:
                return ByAdmPermit;
            case 3:
                return AutoAllowed;
            default:
                return NeverAllowed;
        }
    }
}
