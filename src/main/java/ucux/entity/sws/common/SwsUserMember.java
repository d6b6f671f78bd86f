/*
 * Declares no fields or methods beyond a public no-argument constructor.
 */
package ucux.entity.sws.common;

public class SwsUserMember {


    public SwsUserMember() {
    }
}
