/*
 * Maps integer session status codes to named states and back, with Normal as the catch-all.
 * getValue and toString expose the stored code, and valueOf(int) decodes it.
 */
package ucux.enums;

/**
 * 会话的各种状态(包含自己和他人的状态)
 */
public enum PMSStatus {

    /// 正常
    Normal(0),
    /// 取消已创建的会话
    Close(-2),
    /// 所有人禁止
    AllForbid(-3),
    /// 此人在我的黑名单
    InMyBlackList(-11),
    /// 我在他的黑名单
    InHisBlackList(-12);

    private int value;

    PMSStatus(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Returns the code as text, so InMyBlackList prints "-11".
        return String.valueOf(this.value);
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Only the four negative codes have cases. Zero and any unrecognised value both decode to
     * Normal, so an unknown status is treated as a normal session.
     */
    public static PMSStatus valueOf(int value){
        switch (value){
            case -2:
                return Close;
            case -3:
                return AllForbid;
            case -11:
                return InMyBlackList;
            case -12:
                return InHisBlackList;
            default:
                return Normal;
        }

    }

}
