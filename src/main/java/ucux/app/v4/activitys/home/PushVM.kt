/*
 * Fetches pending push messages by polling, either once on demand or in a repeating loop tied to
 * this ViewModel's lifetime. Each run checks network and login, loads the pending push
 * confirmations, passes them on for processing, and reports cancel, success or error to an
 * optional callback on the main thread. The companion's lastInvokeTime is shared by every caller,
 * so a global or on-demand run also pushes back the next scheduled poll. Work launched through
 * pushScope stops in onCleared, while doPushTaskGlobal runs in GlobalScope and can outlive the
 * ViewModel.
 */
package ucux.app.v4.activitys.home

import andme.core.AMCore
import quateria.core.util.AMDevice
import android.util.Log
import androidx.lifecycle.ViewModel
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ucux.app.UXApp
import ucux.app.biz.PushBiz.OnPushTaskComplete
import ucux.app.push.PushExecutor
import ucux.core.api.biz.PushBiz
import ucux.core.app.CoreApp
import ucux.core.content.file.LogManager
import ucux.entity.common.BasePushMsg
import ucux.lib.convert.toJson
import ucux.mgr.cache.AppDataCache

class PushVM : ViewModel() {
    /**
     * Cancelled in onCleared, which ends the poll loop and any on-demand run still in flight.
     */
    private val pushScope = PushCoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onCleared() {
        super.onCleared()
        pushScope.cancel()
    }

    /**
     * Blocks a second poll loop from starting. It is cleared only after the running loop exits.
     */
    private var isPushScheduleTaskRunning = false
//  定时轮询 默认轮询间隔
    companion object {
        private const val TAG="PUSH_SCHEDULE"

        private fun log(msg:String){
            Log.d(TAG,msg)
        }
        /**
         * Set at the start of every doPushTask, even when that run returns early for no network or
         * no login.
         */
        private var lastInvokeTime=0L
        const val DEFAULT_PUSH_INTERVAL=60_000 // 默认推送间隔

        /**
         * The vetoable delegate rejects any value of 20000 or less and keeps the old value. For
         * example, assigning 10000 leaves the interval at 60000.
         */
        var pushScheduleInterval: Int by Delegates.vetoable(DEFAULT_PUSH_INTERVAL){
            _,_,new->
            new > 20_000 // 轮询间隔必须大于 20s
        }

        /**
         * Waits delayTime milliseconds, then runs one fetch. Any exception goes to the exception
         * handler and to the callback's error method.
         */
        fun doPushTaskGlobal(callback: OnPushTaskComplete?,delayTime:Long){
            //全局推送任务
            GlobalScope.launch {
                try {
                    delay(delayTime)
                    doPushTask(callback)
                }catch (e:Throwable){
                    if(AMCore.isDebuggable()) e.printStackTrace()
                    AMCore.getExceptionHandlerAM().handleCatchException(e)
                    callErrorOnMain(callback,e)
                }
            }
        }


        private suspend fun doPushTask(callback: OnPushTaskComplete?){
            // The time is stamped before the checks, so a cancelled attempt still makes the
            // scheduler wait a full interval.
            lastInvokeTime=System.currentTimeMillis()
            if (!AMDevice.isNetworkConnected(CoreApp.instance())) {
                log("doPushTask:无网络连接返回")
                callCancelOnMain(callback)
                return
            }
            val cache = AppDataCache.instance()
            if (!cache.isLogin()) {
                log("doPushTask:用户未登录")
                callCancelOnMain(callback)
                return
            }
            doPushTaskInternal(callback)
        }
        private suspend  fun doPushTaskInternal(callback: OnPushTaskComplete?){
            val list=PushBiz.getAllPushConfirms()
            // With nothing pending, the callback gets success with a null message, and
            // PushExecutor is started.
            if (list.isNullOrEmpty()) {
                log("doPushTaskInternal:无未处理消息")
                callSuccessOnMain(callback, null)
                PushExecutor.startPushExecutor()
                return
            }
            // coroutineScope waits for the logging child before it returns. That child catches its
            // own errors, so a failed log write does not fail the fetch.
            coroutineScope {
                if (UXApp.isLogEnable()) {
                    launch {
                        try {
                            log("doPushTaskInternal:记录日志")
                            LogManager.logPushContent("Content From Pull \r\n", list.toJson())
                        } catch (e: Throwable) {
                            if (AMCore.isDebuggable()) e.printStackTrace()
                            AMCore.getExceptionHandlerAM().handleCatchException(e)
                        }
                    }

                }
                log("doPushTaskInternal:入队消息处理")
                PushBiz.processPushConfirmList(list, 1)
                // Only the first message is passed to the callback. Because the list is non-empty
                // here, index 0 exists.
                val m = list[0]
                callSuccessOnMain(callback, m)
            }
        }
        private  suspend fun callCancelOnMain(callback: OnPushTaskComplete?){
            callback?.let {
                withContext(Dispatchers.Main) {
                    it.onPushTaskCancel()
                }
            }
        }

        private  suspend fun callSuccessOnMain(callback:OnPushTaskComplete?,msg:BasePushMsg?){
            callback?.let {
                withContext(Dispatchers.Main) {
                    it.onPushTaskSuccess(msg)
                }
            }
        }
        private suspend fun callErrorOnMain(callback: OnPushTaskComplete?,e: Throwable){
            callback?.let {
                withContext(Dispatchers.Main){
                    it.onPushTaskError(e)
                }
            }
        }
    }
    /**
     * 开始推送轮训任务
     */

    fun startPushScheduleTask(){
        if(isPushScheduleTaskRunning) return
        isPushScheduleTaskRunning=true
        pushScope.launch {
            try {
                while (true){
                    // Suppose the interval is 60000 and the last run was 45000 ms ago. The loop
                    // waits 16000 ms (the 15000 remaining plus 1000) and checks again. Elapsed is
                    // then about 61000, so the poll runs.
                    val elapsed = System.currentTimeMillis() - lastInvokeTime
                    // 距上次执行未满间隔时，等待剩余时间后再检查
                    if (elapsed < pushScheduleInterval) {
                        log("startPushScheduleTask:未到指定时间")
                        delay(pushScheduleInterval - elapsed + 1000)
                        continue
                    }
                    log("startPushScheduleTask:执行推送轮询")
                    // The null callback means the loop's results are not reported. Because
                    // doPushTask restamps lastInvokeTime, the next pass waits a full interval.
                    doPushTask(null)
                }
            }catch (ex:Throwable){
                if(AMCore.isDebuggable()){
                    ex.printStackTrace()
                }
                AMCore.getExceptionHandlerAM().handleCatchException(ex)
            }
            // Reset once the loop ends, so a later call can start a new loop.
            isPushScheduleTaskRunning=false
        }
    }

    fun startPushTask(callback: OnPushTaskComplete?){
        pushScope.launch {
            var ex:Throwable?=null
            try {
                doPushTask(callback)
            }catch (e:Throwable){
                if(AMCore.isDebuggable())e.printStackTrace()
                AMCore.getExceptionHandlerAM().handleCatchException(e)
                ex=e
            }
            // The error callback runs only when doPushTask threw, and only after the exception
            // handler has seen it.
            ex?.let { callErrorOnMain(callback,it) }
        }

    }

}
