/*
 * Adds long-click menus to the topic presenter. onTopicLongClick asks getTopicLongClickMenus for
 * the labels and returns at once if there are none. Otherwise it shows an action sheet and passes
 * the chosen label and the topic to onTopicLongClickImpl.
 */
package ucux.app.dns.base.topic

import androidx.fragment.app.FragmentActivity

import ucux.arch.content.buildActionSheet
import ucux.model.sns.TopicDisplay

interface BaseTopicPresenterWithLongAction : BaseTopicPresenter {
    fun getTopicLongClickMenus(data: TopicDisplay, isAdmin: Boolean): Array<String>

    fun onTopicLongClickImpl(ctx: FragmentActivity, menu: String, data: TopicDisplay)

    fun onTopicLongClick(ctx: FragmentActivity, topic: TopicDisplay, isAdmin: Boolean) {
        val menu = getTopicLongClickMenus(topic, isAdmin)
        if(menu.isEmpty()){
            return
        }
        buildActionSheet(ctx, *menu) { _, which ->
            onTopicLongClickImpl(ctx, menu[which], topic)
        }.show()
    }
}
