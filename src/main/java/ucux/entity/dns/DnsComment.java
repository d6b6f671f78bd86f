package ucux.entity.dns;

public class DnsComment {


    public DnsComment() {
    }
}
