@file:JvmName("ThrowableKt")

package ucux.core

/**
 * Function form of [friendlyMessage]: a null throwable yields an empty string.
 */
fun Throwable?.getFriendlyMessage(): String = friendlyMessage

/** The same, with the throwable as argument. */
@JvmName("friendlyMessageOf")
fun getFriendlyMessage(e: Throwable?): String = e.friendlyMessage
