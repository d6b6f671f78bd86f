@file:JvmName("ThrowableKt")

package ucux.core

/**
 * Function form of [friendlyMessage]: a null throwable yields an empty string.
 */
fun Throwable?.getFriendlyMessage(): String = friendlyMessage
