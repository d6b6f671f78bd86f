/*
 * Drives a player screen from a URI. init builds the model straight from the URI, or fetches it
 * asynchronously when a sid query parameter exists, then has the view render it or report an
 * error. With a sid, a Handler loop repeatedly runs the statistics request; each PlayCntSubscriber
 * reschedules through updateStatisInfo until stopStatisTimer clears the handler. Subclasses supply
 * URI parsing and the three request observables.
 */
package ucux.share.base

import android.net.Uri
import android.os.Handler

import rx.Observable

import ucux.arch.exception.UxException
import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.live.bean.temp.PlayerModel
import ucux.live.bean.temp.PlayerStatisModel
import ucux.live.share.base.PlayerActivityView

abstract class PlayerPresenter<T : PlayerModel>(val mData: Uri, val view: PlayerActivityView<T>) {

    var mPlayModel: T? = null

    /**
     * 唯一编号
     */
    internal val sid: String? by lazy {
        mData.getQueryParameter("sid")
    }
    /**
     * 扩展参数
     */
    protected val extraparams: String by lazy {
        mData.getQueryParameter("extraparams") ?: ""
    }

    private val path: String? by lazy {
        mData.path
    }

    /**
     * Handler() binds to the looper of the thread that first touches this property, and every post
     * and removal goes through that thread.
     */
    val mHandler: Handler by lazy {
        Handler()
    }

    /**
     * 两次请求时间间隔
     */
    internal var mPreviousInterval: Long = 30000L

    internal fun updateStatisInfo(delayTime: Long) {
        // Without a sid there is nothing to report statistics for, so no timer is ever posted.
        if (sid.isNullOrEmpty()) {
            return
        }
        // Removing first keeps at most one pending statistics run, so overlapping calls cannot
        // stack parallel loops.
        mHandler.removeCallbacks(mPlayCntRunnable)
        mHandler.postDelayed(mPlayCntRunnable, delayTime)
    }

    fun startStatisTimer() {
        // The first request fires almost immediately (100 ms); later delays come from the server
        // interval.
        updateStatisInfo(100)
    }

    fun stopStatisTimer() {
        // A null token removes every callback and message on this handler, not only the statistics
        // runnable.
        mHandler.removeCallbacksAndMessages(null)
    }

    // 定时请求统计数据，结果由 PlayCntSubscriber 处理并安排下一次请求
    private val mPlayCntRunnable = Runnable {
        createStatisTask().apiScheduler().subscribe(PlayCntSubscriber(this))
    }

    /**
     * 初始化
     */
    fun init() {
        if (sid.isNullOrEmpty()) {
            initByUriData()
        } else {
            initBySid(sid!!)
        }
    }

    private fun initByUriData() {
        mPlayModel = uriToModel(mData)
        if (mPlayModel == null) {
            view.renderErrorInit(UxException("无法识别的操作：" + mData.toString()))
        } else {
            view.renderPlayerView(mPlayModel!!)
        }
    }

    private fun initBySid(sid: String) {
        requestPlayInfoAsync(createPlayInfoBySidRequest(sid))
    }

    private fun requestPlayInfoAsync(ob: Observable<T?>) {
        ob.apiScheduler().subscribe(
                object : ApiSubscriber<T?>() {
                    override fun onCompleted() {
                        view.hideLoadingDialog()
                    }

                    override fun onNext(result: T?) {
                        // The model is stored even when null, and the null case is then reported
                        // as an init error.
                        mPlayModel = result
                        if (result == null) {
                            view.renderErrorInit(UxException("获取播放信息失败：data＝null"))
                        } else {
                            view.renderPlayerView(result)
                        }
                    }

                    override fun onStart() {
                        view.renderGetPlayInfoLoading()
                    }

                    override fun onError(e: Throwable?) {
                        view.renderErrorInit(e)
                    }
                }
        )
    }

    /**
     * 退出播放器
     */
    fun exitPlayer(position: Long, maxPosition: Long) {
        if (sid.isNullOrEmpty()) {
            view.renderExitSuccess()
            return
        }
        // The exit request's outcome is ignored; the view is told exit succeeded without waiting
        // for it.
        createExitPlayerRequest(position, maxPosition, sid ?: "").apiScheduler().subscribe({}, {

        })
        view.renderExitSuccess()
    }

    fun createResponseData(duration: Long,
                           position: Long,
                           maxPosition: Long): Map<String, Any?> {
        // Sid may be null, and Url is an empty string while no model has been loaded.
        return mapOf(
                Pair("Sid", sid),
                Pair("Url", mPlayModel?.Url.orEmpty()),
                Pair("Duration", duration),
                Pair("Position", position),
                Pair("MaxPosition", maxPosition),
                Pair("ExtraParams", extraparams)
        )
    }

    protected abstract fun uriToModel(uri: Uri): T?

    protected abstract fun createPlayInfoBySidRequest(sid: String): Observable<T?>

    protected abstract fun createExitPlayerRequest(
            position: Long,
            maxPosition: Long
            , sid: String
    ): Observable<Any>

    protected abstract fun createStatisTask(): Observable<PlayerStatisModel?>
}
