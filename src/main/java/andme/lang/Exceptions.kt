package andme.lang

/** Stops a flow without telling the user anything. */
open class IgnoreException @JvmOverloads constructor(message: String? = null) : RuntimeException(message)

/** Asks the caller to run the failed operation again. */
open class RetryException @JvmOverloads constructor(message: String? = null) : RuntimeException(message)
