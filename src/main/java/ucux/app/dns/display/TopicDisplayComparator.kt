package ucux.app.dns.display

import ucux.model.sns.TopicDisplay

/**
 * Orders the replies of a topic by floor, oldest first; replies on the same floor by id.
 */
object TopicDisplayComparator : Comparator<TopicDisplay> {
    override fun compare(lhs: TopicDisplay, rhs: TopicDisplay): Int {
        val byFloor = lhs.floorNo.compareTo(rhs.floorNo)
        return if (byFloor != 0) byFloor else lhs.comparatorID.compareTo(rhs.comparatorID)
    }
}
