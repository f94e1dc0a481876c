/*
 * Serializable data holder for one doctor's detail record; Lombok's @Data generates the getters,
 * setters, equals, hashCode and toString, so the field names fix the accessor names.
 */
package com.melnoza.bjghw.bean;

import java.io.Serializable;

@lombok.Data
public class BigDoctorDetailsInfo implements Serializable {


    /**
     * 医生名称
     */
    private String username;
    /**
     * id
     */
    private String userid;
    /**
     * 职称
     */
    private String ysclinicaltitles;
    /**
     * 年入院量
     */
    private String ysadmissionsnum;
    /**
     * 好评
     */
    private String yspraise;
    /**
     * 所在医院
     */
    private String previoushosname;
    /**
     * 所在科室
     */
    private String ysadept;
    private String gettime;
    /**
     * 导师
     */
    private String ysteachingtitles;
    /**
     * 疗效
     */
    private String yseffect;
    /**
     * 态度
     */
    private String ysattitude;
    /**
     * 简介
     */
    private String ysintroduction;
    /**
     * 头像
     */
    private String photo;
    /**
     * 号源
     */
    private String num;
    private String catname;
    private String catid;
    /**
     * 简介一
     */
    private String ysintroductionone;
    /**
     * 所在医院
     */
    private String gl_hospital;
    /**
     * 所在医院地址
     */
    private String yyaddress;
    /**
     * These fields keep their underscores, so Lombok names their accessors getHospital_address and
     * getHospital_name.
     */
    private String hospital_address;
    private String hospital_name;
    /**
     * 所在医院id
     */
    private String hospitalid;
    private String yibao;
    private String cost2;
    /**
     * 价格
     */
    private String cost;
    /**
     * Unlike the other fields, videoreg, doctime and isfav are ints, so an unset value reads as 0
     * rather than null.
     */
    private int videoreg;
    private int doctime;
    private int isfav;


}
