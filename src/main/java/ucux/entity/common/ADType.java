package ucux.entity.common;

public enum ADType {

;

    private int value;

    ADType(int value) {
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
     * Codes without a case fall back to .
     */
    public static ADType valueOf(int value) {
        switch (value) {
            default:
                return null;
        }
    }
}
