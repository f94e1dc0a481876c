/*
 * Serializable holder for one page of doctor records, with a status code, the page number and a
 * page count around the list. Lombok @Data generates getters, setters, equals, hashCode and
 * toString for this class and for DataBean, so adding a field is enough to expose it.
 */
package com.melnoza.bjghw.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class DoctorListBean implements Serializable {

    private int status;
    /**
     * No default list is created, so this stays null until set, unlike the list in each Result
     * subclass here.
     */
    private List<DataBean> data;
    private int numpage;
    private int page;

    @lombok.Data
    public static class DataBean implements Serializable {

        private String catname;
        private String num;
        private String honor;
        private String title;
        private String userid;
        private String ysattitude;
        private String doctag;
        private String resttime;
        private String intro;
        private String yibao;
        private String listorder;
        private String hospital;
        private String glHospital;
        private String cost3;
        private String cost2;
        private String cost;
        private String adept;
        /**
         * star is one of the two numeric fields in DataBean, with videoreg; an instance where they
         * were never set reads 0.
         */
        private double star;
        private String tagcolor;
        private String oldhospital;
        private String avatar;
        private String praise;
        private String cat2;
        private String hospitalid;
        private String time;
        private String worktime;
        private String username;
        private int videoreg;
    }
}
