package ucux.enums;

public enum RoomStatus {

    Approved(0),
    Close(1);

    private int value;

    RoomStatus(int value) {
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
     * Codes without a case fall back to Approved.
     */
    public static RoomStatus valueOf(int value) {
        switch (value) {
            case 0:
                return Approved;
            case 1:
                return Close;
            default:
                return Approved;
        }
    }
}
