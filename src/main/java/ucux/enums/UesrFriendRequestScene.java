package ucux.enums;

public enum UesrFriendRequestScene {

    Apply(0);

    private int value;

    UesrFriendRequestScene(int value) {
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
     * Codes without a case fall back to Apply.
     */
    public static UesrFriendRequestScene valueOf(int value) {
        switch (value) {
            case 0:
                return Apply;
            default:
                return Apply;
        }
    }
}
