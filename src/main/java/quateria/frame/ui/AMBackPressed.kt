package quateria.frame.ui

/** Hands back presses to its observers before handling them itself. */
interface AMBackPressedDispatcher {
    fun addBackPressedObserver(observer: AMBackPressedObserver)
    fun removeBackPressedObserver(observer: AMBackPressedObserver)
}

/** May take a back press from its dispatcher. */
interface AMBackPressedObserver {
    /** True when the press is consumed here. */
    fun onBackPressedIntercept(dispatcher: AMBackPressedDispatcher): Boolean
}
