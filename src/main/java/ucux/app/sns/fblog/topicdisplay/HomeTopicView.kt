/*
 * Adds two callbacks to the main topic display view: one for refreshed room data and one for
 * changed gag state.
 */
package ucux.app.sns.fblog.topicdisplay

import ucux.app.dns.base.topic.MainTopicDisplayView
import ucux.entity.session.blog.Room
import ucux.model.sns.TopicDisplay

interface HomeTopicView : MainTopicDisplayView {
    fun refreshViewValuesByRoomDataRefresh(room: Room)
    fun onGagStateChanged(data: TopicDisplay)
}
