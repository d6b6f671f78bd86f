/*
 * Numeric codes for contact-scene actions, each constant keeping its code for getValue(). The int
 * overload of valueOf turns a code back into a constant and falls back to Return for any code it
 * does not list.
 */
package ucux.app.entity;

public enum ContactSceneActionType {

    Return(1),
    PMGroupInvite(2),
    PMGroupCreate(3),
    RaiseChat(4),
    AddUserFriend(10),

    RoomAddManager(50),
    RoomAddFollow(51),

    GroupAddMemeber(61),

    ForwordToPM(101),
    GetContactVCard(102);

    private int value;

    ContactSceneActionType(int value) {
        this.value = value;
    }

    /**
     * Case 1 has no branch of its own, yet 1 still yields Return through the fallback; e.g. 51
     * gives RoomAddFollow and 7 gives Return.
     */
    public static ContactSceneActionType valueOf(int value) {
        switch (value) {
            case 2:
                return PMGroupInvite;
            case 3:
                return PMGroupCreate;
            case 4:
                return RaiseChat;
            case 10:
                return AddUserFriend;
            case 50:
                return RoomAddManager;
            case 51:
                return RoomAddFollow;
            case 61:
                return GroupAddMemeber;
            case 101:
                return ForwordToPM;
            case 102:
                return GetContactVCard;
        }
        return Return;

    }

    public int getValue() {
        return value;
    }
}
