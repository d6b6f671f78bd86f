package ucux.enums;

public enum SearchGroupScene {

    Other(0),
    Company(1),
    School(2),
    SchoolAndClass(3),
    SchoolClasses(4),
    SchoolGroups(5);

    private int value;

    SearchGroupScene(int value) {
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
     * Codes without a case fall back to Other.
     */
    public static SearchGroupScene valueOf(int value) {
        switch (value) {
            case 0:
                return Other;
            case 1:
                return Company;
            case 2:
                return School;
            case 3:
                return SchoolAndClass;
            case 4:
                return SchoolClasses;
            case 5:
                return SchoolGroups;
            default:
                return Other;
        }
    }
}
