/*
 * Public-field holder for an evaluation list: an overall status and num, a list of tag counts and
 * a list of individual entries, with numeric values kept as strings.
 */
package com.melnoza.bjghw.bean;

import java.util.List;

public class BigDoctorDetailsEvaluateListInfoTwo {

    public String status;
    public String num;
    public List<TagsBean> tags;
    public List<DataBean> data;


    public static class TagsBean {
        /**
         * tag : 态度好
         * num : 2
         */

        public String tag;
        public String num;
    }

    public static class DataBean {

        public String star;
        public String nickname;
        public String content;
        public String answerdate;
        public String yyusername;
    }
}
