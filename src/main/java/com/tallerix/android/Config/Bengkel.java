/*
 * Holds one workshop from the backend's list as strings, filled by BengkelFragment.bacaData from
 * the JSON items; every field is null until set, and no setter checks its value.
 */
package com.tallerix.android.Config;

public class Bengkel {

    private String id_bengkel;
    private String bengkelname;
    /**
     * Display text from PosFragment.hitungJarak, such as "7.8 km", or "-" when no location is
     * known, so it is never a number to compute with.
     */
    private String distance;
    private String phone;
    private String alamat;
    /**
     * lat and log keep the coordinates as sent; hitungJarak parses them with Double.parseDouble
     * when the distance is worked out.
     */
    private String lat;
    private String log;

    public String getId_bengkel() {
        return id_bengkel;
    }

    public void setId_bengkel(String id_bengkel) {
        this.id_bengkel = id_bengkel;
    }

    public String getBengkelname() {
        return bengkelname;
    }

    public void setBengkelname(String bengkelname) {
        this.bengkelname = bengkelname;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAlamat() {
        return alamat;
    }

    public void setAlamat(String alamat) {
        this.alamat = alamat;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }
}
