package ucux.enums;

public enum AttachmentType {

    Voice(0),
    File(1),
    Avatar(2),
    Picture(3);

    private int value;

    AttachmentType(int value) {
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
     * Codes without a case fall back to Voice.
     */
    public static AttachmentType valueOf(int value) {
        switch (value) {
            case 0:
                return Voice;
            case 1:
                return File;
            case 2:
                return Avatar;
            case 3:
                return Picture;
            default:
                return Voice;
        }
    }
}
