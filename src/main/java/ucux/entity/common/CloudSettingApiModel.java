/*
 * Pairs a Key with its Val text; Val is public and Key private, and both have getters and setters.
 */
package ucux.entity.common;

public class CloudSettingApiModel {

    private String Key;

    public String Val;

    public CloudSettingApiModel() {
    }

    public String getVal() {
        return Val;
    }

    public void setVal(String Val) {
        this.Val = Val;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }
}
