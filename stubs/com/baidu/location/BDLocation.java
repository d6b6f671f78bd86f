// Stand-in for the Baidu map and location SDK (com.baidu.mapapi / com.baidu.location): one location fix.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private float radius;
    private int locType = TypeServerError;
    private String addrStr;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNumber;

    /**
     * Package-private here, and this stub has no setters, so only code in this package, such as
     * LocationClient, can make a fix. The SDK's BDLocation has a public constructor and setters.
     */
    BDLocation() {
    }

    BDLocation(double latitude, double longitude, float radius, int locType, String[] address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.locType = locType;
        if (address.length > 0) {
            addrStr = address[0];
        }
        province = address.length > 1 ? address[1] : null;
        city = address.length > 2 ? address[2] : null;
        district = address.length > 3 ? address[3] : null;
        street = address.length > 4 ? address[4] : null;
        streetNumber = address.length > 5 ? address[5] : null;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public int getLocType() {
        return locType;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }
}
