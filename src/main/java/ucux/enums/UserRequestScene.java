package ucux.enums;

public enum UserRequestScene {

    JoinGroupInvite(0),
    JoinGroupRequest(1),
    ApplyGrpPMS(2),
    ApplyRoomFollow(3),
    JoinGroupNotify(4),
    RejectGroupInvite(5),
    RejectGroupRequest(6),
    ApproveGroupRequest(7),
    RejectGrpPMSApply(8),
    ApproveGrpPMSApply(9),
    RejectRoomFollowApply(10),
    ApproveRoomFollowApply(11);

    private int value;

    UserRequestScene(int value) {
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
     * Codes without a case fall back to JoinGroupInvite.
     */
    public static UserRequestScene valueOf(int value) {
        switch (value) {
            case 0:
                return JoinGroupInvite;
            case 1:
                return JoinGroupRequest;
            case 2:
                return ApplyGrpPMS;
            case 3:
                return ApplyRoomFollow;
            case 4:
                return JoinGroupNotify;
            case 5:
                return RejectGroupInvite;
            case 6:
                return RejectGroupRequest;
            case 7:
                return ApproveGroupRequest;
            case 8:
                return RejectGrpPMSApply;
            case 9:
                return ApproveGrpPMSApply;
            case 10:
                return RejectRoomFollowApply;
            case 11:
                return ApproveRoomFollowApply;
            default:
                return JoinGroupInvite;
        }
    }
}
