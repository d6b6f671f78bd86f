package ucux.enums;

public enum SDType {

    MP(0),
    Info(1),
    ScienceGroup(2),
    CloudCustom(3),
    PM(4),
    Custom(5),
    /** The sessions this app keeps itself: system messages (SDID 99), friend (100) and group (200) requests. */
    Local(6);

    private int value;

    SDType(int value) {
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
     * Codes without a case fall back to MP.
     */
    public static SDType valueOf(int value) {
        switch (value) {
            case 0:
                return MP;
            case 1:
                return Info;
            case 2:
                return ScienceGroup;
            case 3:
                return CloudCustom;
            case 4:
                return PM;
            case 5:
                return Custom;
            case 6:
                return Local;
            default:
                return MP;
        }
    }
}
