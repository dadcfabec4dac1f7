/*
 * Holds one service post from the backend's list as strings, filled by PosFragment.bacaData;
 * fields stay null until set and the setters accept any value.
 */
package com.tallerix.android.Config;

public class Pos {

    private String id_pos;
    private String posname;
    /**
     * Formatted text from hitungJarak, for example "2.2 km", or "-" without a location fix or the
     * permission.
     */
    private String distance;
    private String photo;
    private String phone;
    /**
     * Coordinates kept as the JSON text; hitungJarak turns them into doubles only when it computes
     * the distance.
     */
    private String lat;
    private String log;

    public String getId_pos() {
        return id_pos;
    }

    public void setId_pos(String id_pos) {
        this.id_pos = id_pos;
    }

    public String getPosname() {
        return posname;
    }

    public void setPosname(String posname) {
        this.posname = posname;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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
