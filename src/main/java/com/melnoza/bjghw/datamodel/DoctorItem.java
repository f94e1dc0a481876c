/*
 * Holds one doctor record as seventeen String fields; Lombok's @Data generates getters, setters,
 * equals, hashCode and toString, and Serializable allows instances to go through Java
 * serialization.
 */
package com.melnoza.bjghw.datamodel;

import java.io.Serializable;

import lombok.Data;

@Data
public class DoctorItem implements Serializable{

    private String cost;
    private String adept;
    private String star;
    private String catname;
    private String tagcolor;
    private String oldhospital;
    private String num;
    private String avatar;
    private String title;
    private String userid;
    private String ysattitude;
    private String doctag;
    private String praise;
    private String cat2;
    private String yibao;
    private String glHospital;
    private String username;
}
