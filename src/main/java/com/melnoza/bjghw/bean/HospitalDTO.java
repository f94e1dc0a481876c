/*
 * Mutable holder of eleven text fields describing one hospital, exposed through plain getters and
 * setters with no validation or conversion. A caller fills it through the setters and reads it
 * back through the getters. There is no constructor logic, so every field starts as null. Because
 * equals and hashCode are not overridden, two instances with identical values are still different
 * objects in a set or map.
 */
package com.melnoza.bjghw.bean;

public class HospitalDTO {

    /**
     * Every field is a String and stays null until its setter runs. Setters accept null and empty
     * text alike.
     */
    private String env;
    private String feature;
    private String honor;
    private String img;
    private String intro;
    private String levelName;
    private String service;
    private String userid;
    private String yibao;
    private String yyname;
    private String yyprofile;

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getHonor() {
        return honor;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getYibao() {
        return yibao;
    }

    public void setYibao(String yibao) {
        this.yibao = yibao;
    }

    public String getYyname() {
        return yyname;
    }

    public void setYyname(String yyname) {
        this.yyname = yyname;
    }

    public String getYyprofile() {
        return yyprofile;
    }

    public void setYyprofile(String yyprofile) {
        this.yyprofile = yyprofile;
    }

    @Override
    public String toString() {
        // Wraps each field in single quotes, so a null field prints as 'null' and looks the same
        // as the literal text null. The fields appear in declaration order, for example
        // HospitalDTO{env='null', feature='null', ...}.
        return "HospitalDTO{" +
                "env='" + env + '\'' +
                ", feature='" + feature + '\'' +
                ", honor='" + honor + '\'' +
                ", img='" + img + '\'' +
                ", intro='" + intro + '\'' +
                ", levelName='" + levelName + '\'' +
                ", service='" + service + '\'' +
                ", userid='" + userid + '\'' +
                ", yibao='" + yibao + '\'' +
                ", yyname='" + yyname + '\'' +
                ", yyprofile='" + yyprofile + '\'' +
                '}';
    }
}
