/*
 * Declares no fields and only a no-argument constructor, so it carries no data.
 */
package ucux.entity.push.msg;

public class UserPushMsg {


    public UserPushMsg() {
    }
}
