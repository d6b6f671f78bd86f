/*
 * Null-safe friendlyMessage extension on Throwable, plus an exception printing switch.
 */
package ucux.core

import ucux.core.util.ExceptionUtil

/**
 * Null gives an empty string; any other Throwable takes its text from ExceptionUtil.getMessage.
 */
val Throwable?.friendlyMessage: String
    get() = if (this == null) "" else ExceptionUtil.getMessage(this)

/**
 * 异常打印开关
 */
const val EXCEPTION_PRINT_ENABLE = true
