/*
 * Home topic list on the Fblog base that refreshes the affected row when a topic's top or perfect
 * state changes.
 */
package ucux.app.dns.base.topic

import ucux.model.sns.TopicDisplay

/**
 * 最主要的首页类别列表样板
 */
abstract class BaseFblogHomeTopicListActivity : BaseFblogTopicListActivity(), MainTopicDisplayView {

    override fun onTopicTopStateChanged(data: TopicDisplay) {
        adapter.updateItem(data)
    }

    override fun onTopicPerfectStateChanged(data: TopicDisplay) {
        adapter.updateItem(data)
    }
}
