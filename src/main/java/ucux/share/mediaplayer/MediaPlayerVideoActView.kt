package ucux.share.mediaplayer

import rx.Subscription
import ucux.arch.BaseView
import ucux.live.bean.video.VideoAct
import ucux.live.bean.video.VideoActCont

/**
 * 视频业务参数视图处理
 **/
interface MediaPlayerVideoActView : BaseView {

    //视频暂停
    fun processVideoActPropertyPause()

    ////视频恢复
    fun processVideoActPropertyResume()

    ////视频停止
    fun processVideoActPropertyStop()

    //业务动作
    fun processVideoActMotion(motionType: Int)

    //业务字符串
    fun processVideoActCont(cont: VideoActCont?)

    //添加HTTP的请求订阅
    fun addVideoActRequestSubscription(subs: Subscription): Unit

    //完整业务参数请求地址占位符内容
    fun completVideoActRequestUrlPlaceholder(url: String, duration: Long): String?

    //渲染
    fun renderVideoActStyle(data: VideoAct): Unit
}
