/*
 * A read-only property delegate that caches a value and calls acquirer again once refreshTime
 * milliseconds have passed since the last fetch.
 */
package pritaria.data

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * 可刷新的数据，当需要数据内容时，会检查当前数据的刷新时间，当前时间与刷新时间的间隔达到
 * [refreshTime]就会调用[acquirer]重新获取一份数据
 */
class RefreshableData<out T>(val refreshTime: Long, val acquirer:()-> T): ReadOnlyProperty<Any?, T> {
    private var _data: T? = null
    /**
     * Left at 0 by the primary constructor, so the first read fetches unless refreshTime exceeds
     * the current epoch time.
     */
    private var _currentDataSetupTime: Long = 0

    constructor(refreshTime: Long, data: T, acquirer:()-> T):this(refreshTime, acquirer){
        this._data = data
        _currentDataSetupTime = System.currentTimeMillis()
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // With refreshTime 5000 and a fetch at 10000, a read at 14999 returns the cache and a read
        // at 15000 fetches again.
        if (System.currentTimeMillis() - _currentDataSetupTime >= refreshTime) {
            _data = acquirer()
            _currentDataSetupTime = System.currentTimeMillis()
        }
        @Suppress("UNCHECKED_CAST")
        return _data as T
    }
}
