package quateria.frame.lifecycle

/** The same one-shot LiveData as andme's. */
typealias SingleLiveEvent<T> = andme.core.lifecycle.SingleLiveEvent<T>

typealias SingleEvent = andme.core.lifecycle.SingleEvent
