package ucux.enums;

public enum AdminLevel {

    Manager(0),
    ClassManager(1),
    Master(2);

    private int value;

    AdminLevel(int value) {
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
     * Codes without a case fall back to Manager.
     */
    public static AdminLevel valueOf(int value) {
        switch (value) {
            case 0:
                return Manager;
            case 1:
                return ClassManager;
            case 2:
                return Master;
            default:
                return Manager;
        }
    }
}
