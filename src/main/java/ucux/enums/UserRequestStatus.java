package ucux.enums;

public enum UserRequestStatus {

    Normal(0),
    Agree(1),
    Reject(2);

    private int value;

    UserRequestStatus(int value) {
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
     * Codes without a case fall back to Normal.
     */
    public static UserRequestStatus valueOf(int value) {
        switch (value) {
            case 0:
                return Normal;
            case 1:
                return Agree;
            case 2:
                return Reject;
            default:
                return Normal;
        }
    }
}
