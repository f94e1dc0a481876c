/*
 * Carries a doctor's data plus display flags as one entry for a list adapter that shows several
 * row kinds. Lombok's @Data generates the accessors, equals, hashCode and toString, and its
 * generated getItemType() returns itemType, which meets the MultiItemEntity contract.
 */
package com.melnoza.bjghw.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import lombok.Data;

@Data
public class Doctor2 implements Serializable, MultiItemEntity {

    /**
     * The seven row-type codes run from 1 to 7 and none is 0, so an itemType that was never set
     * matches no code.
     */
    public static final int TITLE =1 ;
    public static final int TITLE2 =2 ;
    public static final int TITLE3 =3 ;
    public static final int EMPTY =4 ;
    public static final int ITEM1 = 5;
    public static final int ITEM2 = 6;
    public static final int ITEM3 = 7;

    private String adept;
    private String avatar;
    private String cat2;
    private String catname;
    private String cost;
    private String cost2;
    private String cost3;
    private String doctag;
    private String gl_hospital;
    private String honor;
    private String hospital;
    private String hospital_name;
    private String hospitalid;
    private String intro;
    private String num;
    private String oldhospital;
    private String praise;
    private double star;
    private String time;
    private String title;
    private String userid;
    private String username;
    private String yibao;
    private String ysattitude;

    private boolean showHos = false;
    private int itemType;
    private boolean showCatname = false;

    private String ysadmissionsnum;
    private int follow;
    private String resttime;
    private int videoreg;
    private String worktime;
    private String listorder23;
    /**
     * For a boolean named isGl, Lombok generates isGl() and setGl() rather than isIsGl().
     */
    private boolean isGl = false;
    private String tagcolor;
    private String glHospital;
    private String up;
    /**
     * Starts as an empty string, unlike the other String fields, which start as null.
     */
    private String years = "";

    private int yid;
    private String photo;

    private String ysadept;

}
