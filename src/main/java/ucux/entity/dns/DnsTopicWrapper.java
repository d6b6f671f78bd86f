package ucux.entity.dns;

import java.util.List;

/**
 * A page of a science group's topics: the pinned topics, and the page of the others with its cursor.
 */
public class DnsTopicWrapper {

    public List<DnsTopic> TopTopics;

    public TopViewModel<DnsTopic> Topics;

    public DnsTopicWrapper() {
    }
}
