/*
 * Holds a ScenseID and three String fields, PItems, MItems and Props, exposed through getters and
 * setters.
 */
package ucux.entity.common;

public class PlugScense {

    private long ScenseID;

    /**
     * PItems, MItems and Props are kept as raw strings, and this class does not parse them.
     */
    private String PItems;
    private String MItems;
    private String Props;

    public PlugScense() {
    }

    public String getPItems() {
        return PItems;
    }

    public void setPItems(String PItems) {
        this.PItems = PItems;
    }

    public String getMItems() {
        return MItems;
    }

    public void setMItems(String MItems) {
        this.MItems = MItems;
    }

    public String getProps() {
        return Props;
    }

    public void setProps(String Props) {
        this.Props = Props;
    }

    public long getScenseID() {
        return ScenseID;
    }

    public void setScenseID(long ScenseID) {
        this.ScenseID = ScenseID;
    }
}
