/*
 * Signals that a message body has an invalid length; each constructor passes its arguments to
 * UxException.
 */
package ucux.frame.biz

import ucux.arch.exception.UxException

/**
 * 消息正文长度不合法时使用的异常
 */
class InfoContentLengthInvalidException : UxException {

    constructor() : super()

    constructor(msg: String) : super(msg)

    constructor(detailMessage: String, throwable: Throwable) : super(detailMessage, throwable)
}
