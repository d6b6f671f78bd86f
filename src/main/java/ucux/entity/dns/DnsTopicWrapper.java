package ucux.entity.dns;

public class DnsTopicWrapper {

    public String Topics;

    public DnsTopicWrapper() {
    }

    public String getTopics() {
        return Topics;
    }

    public void setTopics(String Topics) {
        this.Topics = Topics;
    }
}
