/*
 * A delegated property that returns null once more than validMillis have passed since the value
 * was last set.
 */
package pritaria.data

import android.os.SystemClock
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A property whose value is forgotten [validMillis] ms after it was set. */
class TimerData<T>(private val validMillis: Long) : ReadWriteProperty<Any?, T?> {

    private var value: T? = null
    private var setAt = 0L

    override fun getValue(thisRef: Any?, property: KProperty<*>): T? {
        // Expiry is checked only when the value is read. Example: validMillis 1000, set at 5000,
        // read at 6001 gives null. elapsedRealtime keeps counting through sleep and ignores clock
        // changes.
        if (value != null && SystemClock.elapsedRealtime() - setAt > validMillis) value = null
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        this.value = value
        // Any set, null included, restarts the timer.
        setAt = SystemClock.elapsedRealtime()
    }
}
