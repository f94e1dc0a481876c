/*
 * Serializable holder for one hospital entry in a list result. Lombok @Data generates its getters,
 * setters, equals, hashCode and toString.
 */
package com.melnoza.bjghw.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class HosBean implements Serializable {
    private double distance;
    private String gl;
    private String hospitalid;
    private String hospitalname;
    private String lat;
    private String levelName;
    private String lng;
    private String num;
    private String pic;
    private String yibao;
    private String tag;
    private String hotcatname;
}
