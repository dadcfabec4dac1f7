/*
 * Carries one user's account and vehicle details as strings, with a plain getter and setter for
 * each field and no checks, so any field not yet set reads as null.
 */
package com.tallerix.android.Config;

public class Profil {

    /**
     * Fields are independent: setting one never changes another, so a profile may be only partly
     * filled.
     */
    private String name;
    private String phone;
    private String email;
    private String pass;
    private String jenis;
    private String plat;
    private String rangka;
    /**
     * city is kept apart from cityid and the class does not keep the two in step; a caller that
     * sets one sets the other itself.
     */
    private String city;
    private String vtype;
    /**
     * cityid and vlistid, like vtype, are held as text, so comparing them needs equals and any
     * caller that needs numbers converts them.
     */
    private String cityid;
    private String vlistid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getJenis() {
        return jenis;
    }

    public void setJenis(String jenis) {
        this.jenis = jenis;
    }

    public String getPlat() {
        return plat;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public String getRangka() {
        return rangka;
    }

    public void setRangka(String rangka) {
        this.rangka = rangka;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getVtype() {
        return vtype;
    }

    public void setVtype(String vtype) {
        this.vtype = vtype;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getVlistid() {
        return vlistid;
    }

    public void setVlistid(String vlistid) {
        this.vlistid = vlistid;
    }
}
