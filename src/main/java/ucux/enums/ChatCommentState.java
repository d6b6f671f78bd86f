package ucux.enums;

public enum ChatCommentState {

    CHAT(0),
    GROUP(1),
    MPCHAT(2),
    VIDOECALL(3),
    VOICECALL(4),
    TAKEPHOTO(5),
    PIC(6),
    VOTE(7),
    FILE(8),
    VIDOE(9),
    QUESTIONNAIRE(10),
    VCARD(11),
    LOCATION(12);

    private int value;

    ChatCommentState(int value) {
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
     * Codes without a case fall back to CHAT.
     */
    public static ChatCommentState valueOf(int value) {
        switch (value) {
            case 0:
                return CHAT;
            case 1:
                return GROUP;
            case 2:
                return MPCHAT;
            case 3:
                return VIDOECALL;
            case 4:
                return VOICECALL;
            case 5:
                return TAKEPHOTO;
            case 6:
                return PIC;
            case 7:
                return VOTE;
            case 8:
                return FILE;
            case 9:
                return VIDOE;
            case 10:
                return QUESTIONNAIRE;
            case 11:
                return VCARD;
            case 12:
                return LOCATION;
            default:
                return CHAT;
        }
    }
}
