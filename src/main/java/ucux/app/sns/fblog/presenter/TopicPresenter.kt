/*
 * Base for topic-list presenters: subclasses supply the long-press labels, and this class shows
 * them in an action sheet. It handles the copy, delete and report labels and toggles praise.
 * onTopicLongClick maps the picked index back to its label and passes it to onTopicLongClickImpl,
 * which subclasses extend after calling super. Praise is optimistic: the caller flips isPraise
 * first, updateFavor sends that state, and a failed request rolls the display back.
 */
package ucux.app.sns.fblog.presenter

import andme.core.AMCore
import andme.core.support.ui.ToastAM
import quateria.core.util.AMDevice
import androidx.fragment.app.FragmentActivity
import ucux.app.dns.base.topic.TopicDisplayView
import ucux.app.sns.fblog.TopicEvent
import ucux.app.v4.activitys.sys.FeedbackLogActivity
import ucux.arch.content.buildActionSheet
import ucux.core.content.net.base.apiScheduler
import ucux.entity.dns.DnsTopic
import ucux.entity.session.Praise
import ucux.frame.api.FBlogApi
import ucux.frame.api.base.ApiSubscriber
import ucux.mgr.cache.AppDataCache
import ucux.model.sns.TopicDisplay
import ucux.model.sns.fblog.FblogTopicDisplay

abstract class TopicPresenter(open val view: TopicDisplayView) {

    /**
     * 获取动态长按菜单
     */
    abstract fun getTopicLongClickMenus(data: TopicDisplay, isAdmin: Boolean): Array<String>

    open fun onTopicLongClickImpl(ctx: FragmentActivity, menu: String, data: TopicDisplay) {
        try {
            when (menu) {
                "复制" -> {
                    // A topic with no real content entity copies an empty string instead of
                    // failing.
                    AMDevice.copyToClipboard(ctx, data.realContentEntity?.desc ?: "")
                    ToastAM.toast(ctx, "已复制")
                }
                "删除" -> {
                    deleteTopic(data)
                }
                "举报" -> {
                    // Report opens the feedback screen with a category and a prefilled message
                    // holding the topic, parent and sender IDs. Any other display type only gets a
                    // toast.
                    when (data) {
                        is FblogTopicDisplay -> {
                            ctx.startActivity(FeedbackLogActivity.newIntent(
                                    "topic",
                                    1,
                                    "--自动附带消息--[帖子ID:${data.data.TopicID} 上级帖子ID:${data.data.PID} 发帖用户ID:${data.data.UID}]"
                            ))
                        }
                        is DnsTopic -> {
                            ctx.startActivity(FeedbackLogActivity.newIntent(
                                    "dns_topic",
                                    1,
                                    "--自动附带消息--[帖子ID:${data.ID} GID:${data.GID} 发帖用户ID:${data.UID}]"
                            ))
                        }
                        else -> ToastAM.toast(ctx, "不支持的数据类型:" + data.javaClass.name)
                    }
                }
            }
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(ctx, e)
        }
    }

    open fun onTopicLongClick(ctx: FragmentActivity, topic: TopicDisplay, isAdmin: Boolean) {
        val menus = getTopicLongClickMenus(topic, isAdmin)

        if (menus.isEmpty()) return

        // actIdx indexes the same menus array that built the sheet, so each label stays matched to
        // its action.
        buildActionSheet(ctx, *menus) { _, actIdx ->
            onTopicLongClickImpl(ctx, menus[actIdx], topic)
        }.show()
    }

    /**
     * Reached when isPraise is already true, so the request asks to add the praise.
     */
    private fun addFavor(display: FblogTopicDisplay, postUpdateEvent: Boolean) {
        FBlogApi.setPraise(display.comparatorID, display.isPraise)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<Praise>() {
                    override fun onError(e: Throwable) {
                        // The rollback applies only if the flag is still set. favCnt is clamped,
                        // so a count of 0 stays 0 instead of going to -1.
                        if (display.isPraise) {
                            display.isPraise = false
                            display.favCnt = Math.max(display.favCnt - 1, 0)
                            view.updateAdapterItem(display)
                        }
                        view.toastError(e)
                    }

                    override fun onNext(result: Praise?) {
                        // A null Praise leaves the top praises unchanged. The change event is
                        // posted only on success, and only when postUpdateEvent is true.
                        if (result != null) {
                            display.addTopPraises(result)
                        }
                        if (postUpdateEvent) TopicEvent.notifyTopicChanged(display)
                    }
                })
    }

    private fun delFavor(display: FblogTopicDisplay, postUpdateEvent: Boolean) {
        FBlogApi.setPraise(display.comparatorID, display.isPraise)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<Any?>() {
                    override fun onError(e: Throwable) {
                        // Mirrors the rollback in addFavor: restores the praised flag and adds the
                        // count back.
                        if (!display.isPraise) {
                            display.isPraise = true
                            display.favCnt++
                            view.updateAdapterItem(display)
                        }
                        view.toastError(e)
                    }

                    override fun onNext(result: Any?) {
                        // removeTopPraises receives a Praise that carries only the current user's
                        // uid.
                        val pra = Praise()
                        pra.uid = AppDataCache.instance().uid
                        display.removeTopPraises(pra)
                        if (postUpdateEvent) TopicEvent.notifyTopicChanged(display)
                    }
                })
    }

    /**
     * Reads the already-toggled isPraise to choose between add and remove. Displays that are not
     * FblogTopicDisplay are ignored.
     */
    fun updateFavor(display: TopicDisplay, postUpdateEvent: Boolean) {
        if (display !is FblogTopicDisplay) {
            return
        }

        if (display.isPraise) {
            addFavor(display, postUpdateEvent)
        } else {
            delFavor(display, postUpdateEvent)
        }
    }

    /**
     * 删除动态
     */
    private fun deleteTopic(data: TopicDisplay) {
        // Deletes by comparatorID. The view drops the item and hides loading only after the server
        // confirms.
        FBlogApi.delTopic(data.comparatorID)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<Any?>() {
                    override fun onError(e: Throwable) {
                        view.showRequestError(e)
                    }

                    override fun onNext(result: Any?) {
                        view.onTopicDelete(data)
                        view.hideRequestLoading()
                        view.toastMsg("删除成功")
                    }

                    override fun onStart() {
                        view.showRequestLoading("正在处理，请稍后...")
                    }
                })
    }
}
