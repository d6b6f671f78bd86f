package ucux.enums;

public enum SendState {

    Success(0),
    Sending(1),
    Fail(2),
    Pending(3);

    private int value;

    SendState(int value) {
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
     * Codes without a case fall back to Success.
     */
    public static SendState valueOf(int value) {
        switch (value) {
            case 0:
                return Success;
            case 1:
                return Sending;
            case 2:
                return Fail;
            case 3:
                return Pending;
            default:
                return Success;
        }
    }
}
