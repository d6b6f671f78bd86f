/*
 * Holds the shared UI values, event tags and helpers for this module. Sizes and colours are read
 * from CoreApp resources once, when the object is first accessed, so the application instance must
 * already exist by then. The notify… helpers post a payload under a string tag on the default
 * EventBus. Subscribers added through registerEvent receive these posts, and unregisterEvent
 * removes them.
 */
package ucux.mdl.ygxy

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import halo.android.integration.glide.GlideSupport
import halo.common.android.dimen
import halo.common.android.dip
import org.simple.eventbus.EventBus
import ucux.app.R
import ucux.app.utils.AppUtil
import ucux.core.app.CoreApp
import ucux.core.integration.imageloader.v2.load
import ucux.lib.configs.UiConfig
import ucux.mdl.ygxy.forum.model.Forum

object Ygxy {

    val avatarPlaceholder = R.drawable.gta_default_avatar
    val imagePlaceholder = ucux.bl.R.drawable.ph_img_loading

    /**添加问题或回答*/
    const val EVENT_ADD_FORUM_OR_REPLY = "EVENT_ADD_FORUM_OR_REPLY"
    /**删除我的问题*/
    const val EVENT_DELETE_MINE_FORUM = "EVENT_DELETE_MINE_FORUM"
    /**删除我的学习课程*/
    const val EVENT_DELETE_MINE_LEARN_COURSE = "EVENT_DELETE_MINE_LEARN_COURSE"
    /**我的学习课程变动*/
    const val EVENT_MINE_LEARN_COURSE_CHANGED = "EVENT_MINE_LEARN_COURSE_CHANGED"
    /**移除我的焦点*/
    const val EVENT_REMOVE_MINE_FOCUS = "EVENT_REMOVE_MINE_FOCUS"

    /**
     * These initialisers run in order on first access, before the init block below.
     */
    val roundingRadius = dip(CoreApp.instance(), 4)
    val grayPanelColor = CoreApp.instance().resources.getColor(ucux.bl.R.color.gray_light)
    val dividerColor = CoreApp.instance().resources.getColor(ucux.bl.R.color.divider_gray)
    val itemPadding = CoreApp.instance().dimen(easy.R.dimen.margin_view)


    /**
     * The image is center-cropped first and then given corners with roundingRadius (4 dp), with
     * the loading drawable as placeholder.
     */
    val centerCropAndRoundingImageLoadOptions: RequestOptions = GlideSupport.newRequestOptions(imagePlaceholder)
            .transform(CenterCrop(), RoundedCorners(roundingRadius))

    fun loadCropAndRounding(view: ImageView, url: String?) =
            view.load(url, centerCropAndRoundingImageLoadOptions)

    fun registerEvent(subscriber: Any) = AppUtil.registEventBus(subscriber)
    fun unregisterEvent(subscriber: Any) = AppUtil.unregistEventBus(subscriber)

    const val PAGE_SIZE = 20


    fun notifyDeleteMineForum(id: Long?) = EventBus.getDefault().post(id, EVENT_DELETE_MINE_FORUM)
    fun notifyDeleteMineLearnCourse(id: Long?) = EventBus.getDefault().post(id, EVENT_DELETE_MINE_LEARN_COURSE)
    @JvmStatic
    fun notifyMineLearnCourseChanged() = EventBus.getDefault().post(1L, EVENT_MINE_LEARN_COURSE_CHANGED)

    /**
     * Posts under the EVENT_REMOVE_MINE_FOCUS tag.
     */
    fun notifyToggleMineFocus(id: Long?) = EventBus.getDefault().post(id, EVENT_REMOVE_MINE_FOCUS)
    fun notifyAddForumOrReply(data: Forum) = EventBus.getDefault().post(data, EVENT_ADD_FORUM_OR_REPLY)


    /**
     * Runs after the property initialisers, so the first access to this object also sets the
     * global image placeholder.
     */
    init {
        UiConfig.imagePlaceHolder = imagePlaceholder
    }
}
