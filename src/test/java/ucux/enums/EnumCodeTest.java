/*
 * Runs each code enum through getValue and valueOf(int) and back, checks what valueOf gives for
 * codes no constant uses, checks that toString returns the numeric code, and checks how AppSD
 * turns its stored type code into a kind and a sort number.
 */
package ucux.enums;

import org.junit.Test;

import ucux.entity.session.sd.AppSD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The code enums travel as their numeric codes: screens read them back with valueOf(int), and queries bind
 * them through toString.
 */
public class EnumCodeTest {

    @Test
    public void everyConstantComesBackFromItsCode() {
        // assertSame, since valueOf must return the very constant, for every constant of each
        // enum.
        for (SDType t : SDType.values()) assertSame(t, SDType.valueOf(t.getValue()));
        for (SendState t : SendState.values()) assertSame(t, SendState.valueOf(t.getValue()));
        for (MPFollowStatus t : MPFollowStatus.values()) assertSame(t, MPFollowStatus.valueOf(t.getValue()));
        for (UserRequestScene t : UserRequestScene.values()) assertSame(t, UserRequestScene.valueOf(t.getValue()));
        for (UserRequestStatus t : UserRequestStatus.values()) assertSame(t, UserRequestStatus.valueOf(t.getValue()));
        for (SearchGroupScene t : SearchGroupScene.values()) assertSame(t, SearchGroupScene.valueOf(t.getValue()));
        for (CreateGroupScene t : CreateGroupScene.values()) assertSame(t, CreateGroupScene.valueOf(t.getValue()));
        for (RoomFollowPolicyType t : RoomFollowPolicyType.values()) assertSame(t, RoomFollowPolicyType.valueOf(t.getValue()));
        for (GroupPer t : GroupPer.values()) assertSame(t, GroupPer.valueOf(t.getValue()));
        for (PushCmd t : PushCmd.values()) assertSame(t, PushCmd.valueOf(t.getValue()));
    }

    @Test
    public void anUnknownCodeFallsBackToTheFirstConstant() {
        // -999 and 12345 are codes no constant here uses, so valueOf returns values()[0] instead
        // of null or a throw.
        assertSame(SearchGroupScene.values()[0], SearchGroupScene.valueOf(-999));
        assertSame(UserRequestStatus.values()[0], UserRequestStatus.valueOf(12345));
    }

    @Test
    public void toStringGivesTheStoredCode() {
        assertEquals(String.valueOf(SDType.MP.getValue()), SDType.MP.toString());
        assertEquals(String.valueOf(SendState.Fail.getValue()), SendState.Fail.toString());
    }

    @Test
    public void aSessionRowReadsItsKindFromTheStoredCode() {
        AppSD sd = new AppSD();
        sd.setSDType(SDType.MP.getValue());
        // getSessionType reads the SDType back from the code set just before.
        assertSame(SDType.MP, sd.getSessionType());
        sd.setSDType(SDType.Custom.getValue());
        sd.setSNO(3);
        // Custom sessions always sort last, whatever their SNO.
        assertEquals(Integer.MAX_VALUE, sd.getSessionSNO());
        // For PM the SNO of 3 set above comes back unchanged.
        sd.setSDType(SDType.PM.getValue());
        assertEquals(3, sd.getSessionSNO());
    }
}
