/*
 * Builds the long-press action menus for topics and their replies, and relays topic changes over
 * the default EventBus. The two menu builders pick labels from the admin flag and from whether the
 * cached user's uid matches the topic author. onTopicLongClick shows the main-topic menu as an
 * action sheet and reports the chosen label together with the topic. The post methods send a
 * TopicDisplay under one of two tags, and register/unregister hand subscriber objects to AppUtil.
 */
package ucux.app.dns.base.topic

import androidx.fragment.app.FragmentActivity

import org.simple.eventbus.EventBus

import ucux.app.utils.AppUtil
import ucux.arch.content.AlertBuilder
import ucux.mgr.cache.AppDataCache
import ucux.model.sns.TopicDisplay

object TopicDisplayMgr {

    /**
     * Tags passed to post; a subscriber only receives the event when its tag matches one of these
     * strings exactly.
     */
    const val EVENT_UPDATE_TOPIC = "update_topic"
    const val EVENT_UPDATE_SUBTOPIC_CMT_CNT = "update_sub_topic_cmt_cnt"

    /**
     * The listener in onTopicLongClick receives the label text itself, so callers compare against
     * these constants and any change to the wording changes what they match.
     */
    const val MENU_SET_TOP = "设置置顶"
    const val MENU_CANCEL_TOP = "取消置顶"
    const val MENU_SET_HOT = "设置精华帖"
    const val MENU_CANCEL_HOT = "取消精华帖"
    const val MENU_SET_GAG = "禁言"
    const val MENU_CANCEL_GAG = "取消禁言"
    const val MENU_DELETE = "删除"
    const val MENU_COPY = "复制"
    const val MENU_REPORT = "举报"

    fun registerEvent(obj: Any) {
        AppUtil.registEventBus(obj)
    }

    fun unregisterEvent(obj: Any) {
        AppUtil.unregistEventBus(obj)
    }

    fun postUpdateTopicEvent(data: TopicDisplay){
        EventBus.getDefault().post(data, EVENT_UPDATE_TOPIC)
    }

    fun postUpdateSubTopicCmtCntEvent(data: TopicDisplay) {
        EventBus.getDefault().post(data, EVENT_UPDATE_SUBTOPIC_CMT_CNT)
    }

    /**
     * Admins get top toggle, essence toggle, delete, then copy (four items); a non-admin author
     * gets delete and copy; anyone else gets copy only.
     */
    fun getMainTopicLongClickMenus(data: TopicDisplay, isAdmin: Boolean): Array<String> {
        val menus = ArrayList<String>()
        if (isAdmin) {
            if(data.isTop){
                menus.add(MENU_CANCEL_TOP)
            }else{
                menus.add(MENU_SET_TOP)
            }
            if(data.isHotArtical){
                menus.add(MENU_CANCEL_HOT)
            }else{
                menus.add(MENU_SET_HOT)
            }
        }
        if (isAdmin) {
            menus.add(MENU_DELETE)
        } else {
            val cache = AppDataCache.instance()
            if (cache.uid == data.uid) {
                menus.add(MENU_DELETE)
            }
        }
        menus.add(MENU_COPY)
        return menus.toTypedArray()
    }

    /**
     * Same delete rule as the main topic, but without the pinning or essence toggles.
     */
    fun getSubTopicLongClickMenus(data: TopicDisplay, isAdmin: Boolean): Array<String> {
        val menus = ArrayList<String>()
        if (isAdmin){
            menus.add(MENU_DELETE)
        } else {
            val cache = AppDataCache.instance()
            if (cache.uid == data.uid) {
                menus.add(MENU_DELETE)
            }
        }
        menus.add(MENU_COPY)
        return menus.toTypedArray()
    }

    @JvmStatic
    fun onTopicLongClick(ctx: FragmentActivity, topic: TopicDisplay, isAdmin: Boolean, listener: (String, TopicDisplay)->Unit) {
        val menus = getMainTopicLongClickMenus(topic, isAdmin)
        if (menus.isEmpty())
            return
        // The sheet shows the labels in array order, so the index `which` maps straight back to
        // the chosen label in menus.
        AlertBuilder.buildActionSheet(ctx, *menus,
                listener = { dialog, which ->
                    listener(menus[which], topic)
                }).show()
    }

}
