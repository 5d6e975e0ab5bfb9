// Stand-in for the Baidu Location SDK's BDLocation, written from the app's calls.
package com.baidu.location;

public class BDLocation {
    double latitude, longitude;
    float radius, direction, speed;
    int satelliteNumber;
    String province, city;

    /**
     * Package-private here and without setters, unlike the Baidu SDK's public no-argument
     * constructor.
     */
    BDLocation() {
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

    public float getDirection() {
        return direction;
    }

    public float getSpeed() {
        return speed;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
