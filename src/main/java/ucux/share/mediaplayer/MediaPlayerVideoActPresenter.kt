/*
 * Runs a video's VideoAct entries against playback: a per-second tick fires acts keyed to position
 * or duration, and user actions fire motion acts. A fired act is first marked handling and may
 * pause the player. It then either runs at once or first fetches its style from RequestUrl, with a
 * timer that runs it anyway if no answer arrives. Running shows its content or rendered style
 * through the view, then sends a motion callback for CondType 2 or a stop for CondType 3, and
 * always marks the act done. A done act fires again only when Repeat is set.
 */
package ucux.share.mediaplayer

import andme.core.AMCore
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.functions.Action1
import rx.schedulers.Schedulers
import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.app.printDebug
import ucux.live.api.LiveApi
import ucux.live.bean.video.VideoAct
import ucux.live.bean.video.VideoActStyle

/**
 * 视频业务参数:处理类，按播放进度、动作事件查找并执行业务参数，具体展示交给视图层。
 **/
class MediaPlayerVideoActPresenter
constructor(
        val view: MediaPlayerVideoActView,
        val datas: List<VideoAct>
) {

    /**
     * 事件处理：需要对具体的点击事件进行拦截
     */
    fun onInterceptActionEvent(action: Int, duration: Long): Boolean {
        try {
            if (datas.isNullOrEmpty()) {
                return false
            }
            // Only the first matching act runs, and true tells the caller the event was taken.
            // With two repeatable CondType 2 acts for the same MotionType, the earlier one in the
            // list always wins.
            val videoAct = datas.firstOrNull { it.CondType == 2 && it.MotionType == action && (!it.isStateDone() || it.Repeat) }
            if (videoAct != null) {
                processVideoActyPrepare(videoAct, duration)
                return true
            }
            return false
        } catch (ex: Exception) {
            ex.printStackTrace()
            return false
        }
    }

    /**
     * 定时任务:1秒钟触发一次
     */
    fun doScheduleTaskPerSecond(currentPosition: Long, duration: Long) {
        if (datas.isNullOrEmpty()) {
            return
        }
        printDebug("业务参数不为空，开始查找未执行，且msg不为空，时间相等的业务参数", "MediaPlayerFragment")
        // Order matters here: every break ends the scan, so acts after it are not checked this
        // tick. CondType 0 and 1 fire only when Time equals the position or duration to the
        // second. A Time of 0 or less stops the scan. An act whose request is still pending is
        // passed over.
        for (videoAct in datas) {
            // Excluding acts in the handling state stops the tick from starting a second request
            // for an act whose first request is still out.
            if ((videoAct.Repeat || !videoAct.isStateDone()) && !videoAct.isStateHandling()) {
                if (videoAct.CondType == 0) {  //现在时间-》
                    if (videoAct.Time == currentPosition) {
                        if (videoAct.Time <= 0) break //等于0，提前结束
                        if (currentPosition >= videoAct.Time) {
                            this.processVideoActyPrepare(videoAct, duration)
                        } else {
                            break
                        }
                    }
                } else if (videoAct.CondType == 1) { //目标时间
                    // CondType 1 compares Time with the duration argument rather than the
                    // position. With Time 30 it fires on the tick where duration is 30.
                    if (videoAct.Time == duration) {
                        if (videoAct.Time <= 0) break //等于0，提前结束
                        if (duration >= videoAct.Time) {
                            this.processVideoActyPrepare(videoAct, duration)
                        } else {
                            break;
                        }
                    }
                } else if (videoAct.CondType == 3) {
                    if (videoAct.Time <= 0) break //等于0，提前结束
                    // Unlike CondType 0, this fires once the position reaches or passes Time. With
                    // Time 60, a tick at position 62 still fires after a skipped second.
                    if (currentPosition >= videoAct.Time) {
                        this.processVideoActyPrepare(videoAct, duration)
                    } else {
                        break;
                    }
                }
            }
        }
    }

    //处理视频业务参数准备：主要分两种，一种角色延时加载业务参数，一种直接解析数据
    private fun processVideoActyPrepare(data: VideoAct, duration: Long) {
        // The act is marked before the pause or request, so later ticks skip it for as long as its
        // request runs.
        data.setStateHanding()
        if (data.Pause) {
            view.processVideoActPropertyPause()
        }
        // Without a request, the act runs synchronously with the style it already holds.
        if (!data.NeedRequest || data.RequestUrl.isNullOrEmpty()) {
            processVideoActyReal(data)
        } else {
            val requestUrl = view.completVideoActRequestUrlPlaceholder(data.RequestUrl, duration)
            val subs = LiveApi.getVideoActStyle(requestUrl).apiScheduler().subscribe(object : ApiSubscriber<VideoActStyle>() {
                override fun onStart() {
                    super.onStart()
                    view.showRequestLoading("加载中...")
                }

                override fun onCompleted() {
                    super.onCompleted()
                    view.hideRequestLoading()
                    // Success and error both run the act. On error it keeps its earlier ActStyle;
                    // on success onNext has already replaced it, possibly with null.
                    processVideoActyReal(data)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.hideRequestLoading()
                    processVideoActyReal(data)
                }

                override fun onNext(result: VideoActStyle?) {
                    data.ActStyle = result
                }
            })
            view.addVideoActRequestSubscription(subs)
            //如果一直不返回数据，设置以下超时
            val req = Math.max(1, data.RequestTimeOut)
            // A RequestTimeOut below 1 becomes 1 second, so 0 waits 1 s and 5 waits 5 s. The timer
            // callback runs on an io thread.
            Observable.timer(req, TimeUnit.SECONDS)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe(object : Action1<Long> {
                        override fun call(l: Long?) {
                            val debuggable = AMCore.isDebuggable
                            try {
                                // This runs only if the request is still pending: it is cancelled,
                                // its loading is hidden and the act runs without the server style.
                                if (!subs.isUnsubscribed) {
                                    subs.unsubscribe()
                                    view.hideRequestLoading()
                                    processVideoActyReal(data)
                                }
                            } catch (e: Throwable) {
                                if (debuggable) e.printStackTrace()
                                AMCore.exceptionHandlerAM.handleCatchException(e)
                            }
                        }
                    })
        }
    }

    //处理视频业务参数
    private fun processVideoActyReal(data: VideoAct) {
        try {
            // The style is shown before the motion or stop callback.
            if (data.ActStyle != null) {
                processVideoActStyle(data)
            }
            if (data.CondType == 2) {
                view.processVideoActMotion(data.MotionType)
            } else if (data.CondType == 3) {
                view.processVideoActPropertyStop();
            }
        } finally {
            // In finally, so the act is marked done even when a view call throws, and a
            // non-repeating act never fires again.
            data.setStateDone()
        }
    }

    /**
     * 视频业务参数样式处理
     */
    private fun processVideoActStyle(data: VideoAct) {
        if (data.ActStyle == null) return
        val actStyle = data.ActStyle!!
        // ActCont takes precedence. Without it, rendering needs both Msg and ActBtns to be
        // non-empty; otherwise nothing is shown.
        if (actStyle.ActCont != null) {
            view.processVideoActCont(actStyle.ActCont!!)
        } else {
            if (!actStyle.Msg.isNullOrEmpty() && !actStyle.ActBtns.isNullOrEmpty()) {
                view.renderVideoActStyle(data)
            }
        }
    }
}
