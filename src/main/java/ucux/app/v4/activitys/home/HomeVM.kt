/*
 * Runs a daily data loader and fetches a floating setting from the server when the view model is
 * created, and publishes that setting through a single-delivery event. The shouldAssociateMember
 * flag gates the fetch: it starts true and is cleared after each fetch request. A double back
 * press sets it again, so the next onResume fetches once more with scene 3.
 * dispatchDoubleBackPressed keeps the last two press times to tell a double press from a single
 * one.
 */
package ucux.app.v4.activitys.home

import andme.arch.app.launch
import andme.core.AMCore
import andme.core.lifecycle.SingleLiveEvent
import android.app.Application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.newFixedThreadPoolContext
import kotlinx.coroutines.withContext
import ucux.app.v4.activitys.login.DailyDataLoader
import ucux.arch.BaseViewModel
import ucux.core.api.CommonApi
import ucux.core.api.checkResult
import ucux.entity.base.FloatSetting
import ucux.mgr.cache.AppDataCache

class HomeVM(application: Application) : BaseViewModel(application) {

    /**
     * Both slots start at zero, so the first press compares against zero and always counts as a
     * single press.
     */
    private var backPressedTimePoint: LongArray = LongArray(2)
    private var shouldAssociateMember: Boolean = true
    val onSysFloatSettingResult = SingleLiveEvent<FloatSetting>()

    override fun onCreate() {
        super.onCreate()

        startDailyTask()
        startSysFloatSetting()
    }

    private fun startSysFloatSetting() {
        if (shouldAssociateMember) {
            if (AppDataCache.instance().isInitFromLogin) {
                // Scene 2 is used when the cache was initialized from login; otherwise scene 3.
                getSysFloatSetting(2)
            } else {
                getSysFloatSetting(3)
            }
            shouldAssociateMember = false
        }
    }

    override fun onResume() {
        super.onResume()

        val debuggable = AMCore.isDebuggable
        try {
            if (shouldAssociateMember) {
                getSysFloatSetting(3)
                shouldAssociateMember = false
            }
        } catch (t: Throwable) {
            if (debuggable) {
                t.printStackTrace()
            }
            AMCore.exceptionHandlerAM.handleCatchException(t)
        }
    }

    private fun getSysFloatSetting(scene: Int) {
        launch {
            val debuggable = AMCore.isDebuggable
            try {
                // A null data field posts nothing, and a failed check is caught below like any
                // other error.
                withContext(Dispatchers.IO) { CommonApi.service.getSysFloatSetting(scene).checkResult() }.data?.let {
                    onSysFloatSettingResult.value = it
                }
            } catch (t: Throwable) {
                if (debuggable) {
                    t.printStackTrace()
                }
                AMCore.exceptionHandlerAM.handleCatchException(t)
            }
        }
    }

    private fun startDailyTask() {
        launch {
            // use closes the two-thread pool once withContext returns, releasing its threads after
            // start runs.
            newFixedThreadPoolContext(2, "DailyTask").use { dispatcher ->
                withContext(dispatcher) {
                    DailyDataLoader().apply { start() }
                }
            }
        }
    }

    fun dispatchDoubleBackPressed(onDoubleClick: () -> Unit) {

        // keep the latest press times; two presses within 2 seconds count as a double press
        System.arraycopy(backPressedTimePoint, 1, backPressedTimePoint, 0, backPressedTimePoint.size - 1)

        backPressedTimePoint[backPressedTimePoint.size - 1] = System.currentTimeMillis()
        // Example: presses at 10000 and 11500 leave [10000, 11500], a gap of 1500, which is a
        // double press; a gap of 2000 or more shows the toast instead.
        if (backPressedTimePoint[backPressedTimePoint.size - 1] - backPressedTimePoint[0] < 2000) {
            shouldAssociateMember = true
            onDoubleClick()
        } else toast("再按一次回到桌面")

    }

}
