package ucux.enums;

public enum MPFollowStatus {

    UnFollow(0),
    FollowBySelf(1),
    FollowBySys(2);

    private int value;

    MPFollowStatus(int value) {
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
     * Codes without a case fall back to UnFollow.
     */
    public static MPFollowStatus valueOf(int value) {
        switch (value) {
            case 0:
                return UnFollow;
            case 1:
                return FollowBySelf;
            case 2:
                return FollowBySys;
            default:
                return UnFollow;
        }
    }
}
