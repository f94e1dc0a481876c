/*
 * Holds one doctor record as sixteen String properties, read and written through plain getters and
 * setters, with no checks and no derived values. Every field starts as null and keeps whatever
 * text a caller sets, so values that look numeric, such as cost or num, are never parsed here.
 * toString prints all sixteen fields, for logging or debugging.
 */
package com.melnoza.bjghw.bean;

import java.io.Serializable;

/**
 * Serializable needs no extra code here because every field is a String; a field of a
 * non-serializable type would make serializing a Doctor fail at runtime.
 */
public class Doctor implements Serializable {

    private String userid;
    private String intro;
    private String oldhospital;
    private String hospitalid;
    private String catname;
    private String avatar;
    /**
     * Cost is kept as raw text, so sorting or adding costs needs parsing by the caller, and "10"
     * and "10.0" count as different values.
     */
    private String cost;
    private String cost2;
    private String honor;
    private String praise;
    private String adept;
    private String title;
    private String username;
    private String yibao;
    private String hospital;
    /**
     * Held as a String even when it is numeric, so an empty or non-numeric value is stored without
     * error.
     */
    private String num;

    /**
     * Getters return the stored reference directly and setters accept null, so a missing value
     * reaches callers as null rather than as an empty string.
     */
    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getOldhospital() {
        return oldhospital;
    }

    public void setOldhospital(String oldhospital) {
        this.oldhospital = oldhospital;
    }

    public String getHospitalid() {
        return hospitalid;
    }

    public void setHospitalid(String hospitalid) {
        this.hospitalid = hospitalid;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getAdept() {
        return adept;
    }

    public void setAdept(String adept) {
        this.adept = adept;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getHonor() {
        return honor;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getYibao() {
        return yibao;
    }

    public void setYibao(String yibao) {
        this.yibao = yibao;
    }

    public String getCost2() {
        return cost2;
    }

    public void setCost2(String cost2) {
        this.cost2 = cost2;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * Each value is wrapped in single quotes after its name, and a null field shows as 'null'
     * because string concatenation turns null into that text, for example userid='null'.
     */
    @Override
    public String toString() {
        return "Doctor{" +
                "userid='" + userid + '\'' +
                ", intro='" + intro + '\'' +
                ", oldhospital='" + oldhospital + '\'' +
                ", hospitalid='" + hospitalid + '\'' +
                ", catname='" + catname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", cost='" + cost + '\'' +
                ", cost2='" + cost2 + '\'' +
                ", honor='" + honor + '\'' +
                ", praise='" + praise + '\'' +
                ", adept='" + adept + '\'' +
                ", title='" + title + '\'' +
                ", username='" + username + '\'' +
                ", yibao='" + yibao + '\'' +
                ", hospital='" + hospital + '\'' +
                ", num='" + num + '\'' +
                '}';
    }
}
