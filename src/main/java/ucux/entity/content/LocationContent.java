/*
 * Location content with type code 6: a name, x and y coordinates, an EnableLoc flag and five
 * address parts, while desc lives in BaseContent. The four-argument constructor delegates to the
 * nine-argument one with null address parts. That constructor first calls the no-argument one, so
 * Type is set before any other field.
 */
package ucux.entity.content;

/**
 * A place on the map: its name, address, coordinates and address parts.
 */
public class LocationContent extends BaseContent {

    private String name;
    private double locationX;
    private double locationY;
    /**
     * Public int with plain accessors; nothing in this class reads it.
     */
    public int EnableLoc;
    private String province;
    private String city;
    private String conty;
    private String thoroughfare;
    private String subThoroughfare;

    public LocationContent() {
        Type = 6;
    }

    public LocationContent(String name, String desc, double locationX, double locationY) {
        // The address parts start as null, so isContainDetail is false for an object built this
        // way.
        this(name, desc, locationX, locationY, null, null, null, null, null);
    }

    public LocationContent(String name, String desc, double locationX, double locationY, String province,
                           String city, String conty, String thoroughfare, String subThoroughfare) {
        // Sets Type to 6 before the fields below; Java allows a this(...) call only as the first
        // statement.
        this();
        this.name = name;
        // desc belongs to BaseContent, so it goes through setDesc rather than a field of this
        // class.
        setDesc(desc);
        this.locationX = locationX;
        this.locationY = locationY;
        this.province = province;
        this.city = city;
        this.conty = conty;
        this.thoroughfare = thoroughfare;
        this.subThoroughfare = subThoroughfare;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLocationX() {
        return locationX;
    }

    public void setLocationX(double locationX) {
        this.locationX = locationX;
    }

    public double getLocationY() {
        return locationY;
    }

    public void setLocationY(double locationY) {
        this.locationY = locationY;
    }

    public int getEnableLoc() {
        return EnableLoc;
    }

    public void setEnableLoc(int enableLoc) {
        EnableLoc = enableLoc;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getConty() {
        return conty;
    }

    public void setConty(String conty) {
        this.conty = conty;
    }

    public String getThoroughfare() {
        return thoroughfare;
    }

    public void setThoroughfare(String thoroughfare) {
        this.thoroughfare = thoroughfare;
    }

    public String getSubThoroughfare() {
        return subThoroughfare;
    }

    public void setSubThoroughfare(String subThoroughfare) {
        this.subThoroughfare = subThoroughfare;
    }

    /** Whether the address parts are known (at least province and city); otherwise they are looked up first. */
    public boolean isContainDetail() {
        // Both values must be non-null and non-empty: province "X" with city "" gives false. The
        // county and street parts are not checked.
        return province != null && !province.isEmpty() && city != null && !city.isEmpty();
    }
}
