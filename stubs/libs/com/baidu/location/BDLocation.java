/* Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry; no location service here, the
 * position is a setting, see LocationClient): a location result. */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    int locType = TypeCriteriaException;
    String time;
    double latitude = 4.9E-324;
    double longitude = 4.9E-324;
    float radius;
    String country;
    String countryCode;
    String province;
    String city;
    String cityCode;
    String district;
    String street;
    String addrStr;
    String locationDescribe;
    List<Poi> poiList = new ArrayList<>();

    public int getLocType() {
        return locType;
    }

    public String getLocTypeDescription() {
        switch (locType) {
            case TypeNetWorkLocation:
                return "NetWork location successful!";
            case TypeGpsLocation:
                return "GPS location successful!";
            default:
                return "Location failed beacuse we can not get any loc information!";
        }
    }

    public String getTime() {
        return time;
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

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public Address getAddress() {
        return new Address(addrStr);
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public List<Poi> getPoiList() {
        // Nothing in this stub ever adds to this list, so it is always empty, whereas the Baidu
        // SDK can return places near a fix.
        return poiList;
    }

    /** 室内外未知 */
    public int getUserIndoorState() {
        // From here to getOperators, each getter returns a fixed value whatever position was read,
        // whereas the Baidu SDK takes indoor state, direction, speed, satellite count and altitude
        // from the fix.
        return -1;
    }

    public float getDirection() {
        return -1.0f;
    }

    public float getSpeed() {
        return 0.0f;
    }

    public int getSatelliteNumber() {
        return 0;
    }

    public boolean hasAltitude() {
        return false;
    }

    public double getAltitude() {
        return 4.9E-324;
    }

    public int getGpsAccuracyStatus() {
        return 0;
    }

    /** 运营商未知 */
    public int getOperators() {
        return 0;
    }
}
