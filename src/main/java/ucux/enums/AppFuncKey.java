package ucux.enums;

public enum AppFuncKey {

;

    private int value;

    AppFuncKey(int value) {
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
    public static AppFuncKey valueOf(int value) {
        switch (value) {
            default:
                return null;
        }
    }
}
