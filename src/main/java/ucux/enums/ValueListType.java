package ucux.enums;

public enum ValueListType {

    Phase(0),
    InviteSmsSuffix(1),
    Grade(2),
    ClassNO(3);

    private int value;

    ValueListType(int value) {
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
     * Codes without a case fall back to Phase.
     */
    public static ValueListType valueOf(int value) {
        switch (value) {
            case 0:
                return Phase;
            case 1:
                return InviteSmsSuffix;
            case 2:
                return Grade;
            case 3:
                return ClassNO;
            default:
                return Phase;
        }
    }
}
