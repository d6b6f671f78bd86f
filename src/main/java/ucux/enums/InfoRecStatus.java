package ucux.enums;

public enum InfoRecStatus {

    All(0);

    private int value;

    InfoRecStatus(int value) {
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
     * Codes without a case fall back to All.
     */
    public static InfoRecStatus valueOf(int value) {
        switch (value) {
            case 0:
                return All;
            default:
                return All;
        }
    }
}
