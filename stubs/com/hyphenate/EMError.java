// Stand-in for the Easemob/Hyphenate IM SDK (com.hyphenate): error codes reported to the callbacks.
package com.hyphenate;

public class EMError {
    public static final int GENERAL_ERROR = 1;
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    public static final int USER_REMOVED = 207;
    public static final int MESSAGE_INVALID = 500;
    public static final int CHATROOM_INVALID_ID = 700;
    public static final int FILE_NOT_FOUND = 401;

    private EMError() {
    }
}
