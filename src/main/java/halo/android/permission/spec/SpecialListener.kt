package halo.android.permission.spec

/** The outcome of a request for a special permission granted in a settings screen. */
interface SpecialListener {
    fun onSpecialGrand()
    fun onSpecialDeny()
}
