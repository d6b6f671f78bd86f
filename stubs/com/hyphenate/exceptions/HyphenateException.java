// Stand-in for the Easemob/Hyphenate IM SDK (com.hyphenate): the checked error of IM calls.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    private final int errorCode;

    public HyphenateException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public HyphenateException(String message) {
        this(com.hyphenate.EMError.GENERAL_ERROR, message);
    }

}
