/*
 * Serializable plain bean for one bookable schedule entry: the date, half-day code, weekday,
 * doctor details, fee, schedule id and an extra key. It has hand-written getters and setters and a
 * toString. DutySourceDetailResult gathers these entries into a list, and dutySourceId is the
 * value to carry forward when booking.
 */
package com.melnoza.bjghw.bean;

import java.io.Serializable;

/**
 * 具体级别挂号信息Bean类
 *
 */
public class DutySourceDetail implements Serializable{
    // 排班日期，data 格式：“yyyy-MM-dd”
    private String dutyDate;

    // 时间 formate：“yyyy-MM-dd” 时间顺序，后台根据“排班日期”大小排序，保证list中的顺序
    private String yuyue;

    // 上午/下午（取值：1上午；2下午；3全天）
    private String ampm;

    // 排班日期，周几
    private String week;

    // 医生擅长项目
    private String doctorSkill;

    // 医生姓名
    private String doctorName;

    // 挂号费用
    private String fee;

    // 排班ID 挂号时只传值排班id
    private String dutySourceId;

    // 医生ID
    private String doctorId;

    // 附加参数
    private String uniProductKey;

    public String getUniProductKey() {
        return uniProductKey;
    }

    public void setUniProductKey(String uniProductKey) {
        this.uniProductKey = uniProductKey;
    }

    public String getDutyDate() {
        return dutyDate;
    }

    public void setDutyDate(String dutyDate) {
        this.dutyDate = dutyDate;
    }

    public String getYuyue() {
        return yuyue;
    }

    public void setYuyue(String yuyue) {
        this.yuyue = yuyue;
    }

    /**
     * The half-day code is kept as text, so compare it with "1".equals(getAmpm()) and not as a
     * number; a null return means it was never set.
     */
    public String getAmpm() {
        return ampm;
    }

    public void setAmpm(String ampm) {
        this.ampm = ampm;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getDoctorSkill() {
        return doctorSkill;
    }

    public void setDoctorSkill(String doctorSkill) {
        this.doctorSkill = doctorSkill;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    /**
     * The fee is a String, so any arithmetic on it requires parsing first, and that parsing fails
     * on null or on non-numeric text.
     */
    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getDutySourceId() {
        return dutySourceId;
    }

    public void setDutySourceId(String dutySourceId) {
        this.dutySourceId = dutySourceId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    /**
     * All ten fields are printed in declaration order, uniProductKey last even though its
     * accessors come first, and each one is quoted, so an unset field shows as 'null'.
     */
    @Override
    public String toString() {
        return "DutySourceDetail{" +
                "dutyDate='" + dutyDate + '\'' +
                ", yuyue='" + yuyue + '\'' +
                ", ampm='" + ampm + '\'' +
                ", week='" + week + '\'' +
                ", doctorSkill='" + doctorSkill + '\'' +
                ", doctorName='" + doctorName + '\'' +
                ", fee='" + fee + '\'' +
                ", dutySourceId='" + dutySourceId + '\'' +
                ", doctorId='" + doctorId + '\'' +
                ", uniProductKey='" + uniProductKey + '\'' +
                '}';
    }
}
