/*
 * Maps integer group identity codes to named roles, covering members, groups, staff, parents,
 * students and other group types. The constructor stores each constant's code, getValue and
 * toString expose it, and valueOf(int) turns a code back into a constant.
 */
package ucux.enums;

public enum  GroupPer {

    /**
     * Fallback for any code valueOf(int) does not recognise, as well as for -1 itself.
     */
    Other(-1),
    /// 圈子成员
    Member(1),
    /// 群
    Group(2),
    /// 教职员工
    GroupStaff(20),
    /// 圈子家长
    GroupParent(22),
    /// 班级家长
    GradeParent(24),
    /// 圈子学生
    GroupStudent(31),
    /// 班级学生
    GradeStudent(32),
    /// 其他圈子类型
    OtherGroup(40);

    private int value;

    GroupPer(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Yields the numeric code as text, so GradeParent prints "24" rather than its name.
        return String.valueOf(this.value);
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Overloads the built-in name-based valueOf(String) with a code-based lookup. Unknown codes,
     * such as 0 or 23, fall to Other instead of throwing.
     */
    public static GroupPer valueOf(int value){
        switch (value){
            case 1:
                return Member;
            case 2:
                return Group;
            case 20:
                return GroupStaff;
            case 22:
                return GroupParent;
            case 24:
                return GradeParent;
            case 31:
                return GroupStudent;
            case 32:
                return GradeStudent;
            case 40:
                return OtherGroup;
            default:
                return Other;
        }

    }
}
