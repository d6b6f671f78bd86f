package ucux.enums;

public enum EntranceType {

    Grp(0),
    User(1),
    Found(2);

    private int value;

    EntranceType(int value) {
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
     * Codes without a case fall back to Grp.
     */
    public static EntranceType valueOf(int value) {
        switch (value) {
            case 0:
                return Grp;
            case 1:
                return User;
            case 2:
                return Found;
            default:
                return Grp;
        }
    }
}
