package andme.core.exception

/** An error whose message is meant to be shown to the user as a toast. */
open class ToastException(message: String?) : RuntimeException(message)
