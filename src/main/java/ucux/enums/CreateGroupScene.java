package ucux.enums;

public enum CreateGroupScene {

    TeacherGroup(0),
    Other(1),
    StaffGroup(2),
    Class(3),
    SocialGroup(4);

    private int value;

    CreateGroupScene(int value) {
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
     * Codes without a case fall back to TeacherGroup.
     */
    public static CreateGroupScene valueOf(int value) {
        switch (value) {
            case 0:
                return TeacherGroup;
            case 1:
                return Other;
            case 2:
                return StaffGroup;
            case 3:
                return Class;
            case 4:
                return SocialGroup;
            default:
                return TeacherGroup;
        }
    }
}
