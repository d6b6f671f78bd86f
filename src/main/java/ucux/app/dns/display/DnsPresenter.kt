/*
 * Handles the network actions behind a group's topic list for a given gid and TopicDisplayView.
 * Liking works optimistically: the caller flips isPraise first, and updateFavor sends an add or
 * delete request to match. If the request fails, the flag and count are rolled back and the item
 * is redrawn. Long-press menu labels map to deleting the topic or copying its text, and deletion
 * shows a loading state while the request runs. Concrete subclasses supply the list requests used
 * by the activities.
 */
package ucux.app.dns.display

import andme.core.AMCore
import quateria.core.util.AMDevice
import androidx.fragment.app.FragmentActivity
import kotlin.math.max
import ucux.app.dns.base.topic.BaseTopicPresenterWithLongAction
import ucux.app.dns.base.topic.TopicDisplayMgr
import ucux.app.dns.base.topic.TopicDisplayView
import ucux.app.utils.AppUtil
import ucux.core.content.net.base.apiScheduler
import ucux.entity.dns.DnsTopic
import ucux.entity.session.Praise
import ucux.frame.api.DNSApi
import ucux.frame.api.base.ApiSubscriber
import ucux.mgr.cache.AppDataCache
import ucux.model.sns.TopicDisplay

abstract class DnsPresenter(
        private val mGid: Long,
        private val mView: TopicDisplayView)
    : BaseTopicPresenterWithLongAction {

    fun getGid(): Long {
        return mGid
    }

    /**
     * Open so subclasses can supply a different view; every callback here goes through this
     * getter, not through mView.
     */
    open val view: TopicDisplayView
        get() = mView

    override fun onTopicLongClick(ctx: FragmentActivity, topic: TopicDisplay, isAdmin: Boolean) {
        super.onTopicLongClick(ctx, topic, isAdmin)
    }

    /**
     * Called when isPraise is already true. On error, if the flag is still set it is cleared and
     * favCnt is decremented but floored at zero, so 3 becomes 2 and 0 stays 0.
     */
    private fun addFavor(gid: Long, data: DnsTopic, update: Boolean) {
        val topicId = data.ID
        val observable = DNSApi.addPraise(gid, topicId,
                AppDataCache.instance().getUID())
        observable.apiScheduler()
                .subscribe(object : ApiSubscriber<Praise>() {
                    override fun onError(e: Throwable) {
                        if (data.isPraise) {
                            data.isPraise = false
                            data.favCnt = max(data.favCnt - 1, 0)
                            view.updateAdapterItem(data)
                        }
                        view.toastError(e)
                    }

                    override fun onNext(t: Praise?) {
                        // A null Praise response leaves the top praises unchanged, but the update
                        // event can still be posted.
                        if (t != null) {
                            data.addTopPraises(t)
                        }
                        if (update) {
                            TopicDisplayMgr.postUpdateTopicEvent(data)
                        }
                    }

                })
    }

    /**
     * Mirror of addFavor, called when isPraise is already false; on error it sets the flag back
     * and adds one to favCnt, so 4 becomes 5, with no upper bound.
     */
    private fun delFavor(data: DnsTopic, update: Boolean) {
        val observable = DNSApi.delPraise(data.ID)
        observable.apiScheduler()
                .subscribe(object : ApiSubscriber<Any>() {
                    override fun onError(e: Throwable) {
                        if (!data.isPraise) {
                            data.isPraise = true
                            data.favCnt++
                            view.updateAdapterItem(data)
                        }
                        view.toastError(e)
                    }

                    override fun onNext(t: Any?) {
                        // Only the current uid is set on this Praise before it is handed to
                        // removeTopPraises.
                        val praise = Praise()
                        praise.uid = AppDataCache.instance().getUID()
                        data.removeTopPraises(praise)
                        if (update) {
                            TopicDisplayMgr.postUpdateTopicEvent(data)
                        }
                    }

                })
    }

    /**
     * isPraise is read as the state the user wants: true sends an add request, false sends a
     * delete request, and non-DnsTopic items are ignored.
     */
    fun updateFavor(gid: Long, data: TopicDisplay, update: Boolean) {
        if (data !is DnsTopic) {
            return
        }
        if (data.isPraise) {
            addFavor(gid, data, update)
        } else {
            delFavor(data, update)
        }
    }

    override fun onTopicLongClickImpl(ctx: FragmentActivity, item: String, data: TopicDisplay) {
        try {
            // Matches the literal menu label text; any other label does nothing.
            when (item) {
                "删除" -> {
                    deleteTopic(data)
                }
                "复制" -> {
                    AMDevice.copyToClipboard(ctx,
                            data.realContentEntity?.desc ?: "")
                    AppUtil.showTostMsg(ctx, "已复制")
                }
            }
        } catch (t: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(ctx, t)
        }
    }

    private fun deleteTopic(data: TopicDisplay) {
        // Uses the presenter's own mGid, not a parameter, and the topic's comparatorID as the id
        // to delete.
        val observable = DNSApi.deleteTopic(mGid, data.comparatorID);
        observable.apiScheduler()
                .subscribe(object : ApiSubscriber<Any>() {
                    override fun onError(e: Throwable) {
                        view.showRequestError(e)
                    }

                    override fun onStart() {
                        view.showRequestLoading("正在处理，请稍后...")
                    }

                    override fun onNext(t: Any?) {
                        // On success the topic is removed from the view, then loading is hidden
                        // and a confirmation is shown.
                        view.onTopicDelete(data)
                        view.hideRequestLoading()
                        view.toastMsg("删除成功")
                    }
                })
    }
}
