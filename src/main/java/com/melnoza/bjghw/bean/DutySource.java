/*
 * Serializable plain bean for one scheduling slot in a hospital department, holding the date, the
 * half-day period, the department name and id, the hospital id and a duty flag. It has
 * hand-written accessors and a toString over all six fields, and DutySourceResult collects
 * instances of it in a list.
 */
package com.melnoza.bjghw.bean;

import java.io.Serializable;

public class DutySource implements Serializable{

    // 排班日期
    private String dutyDate;

    // 排班时段：”上午” / “下午”
    private String yueman;

    //该时段可预约挂号的科室名称
    private String departmentName;

    //该时段下，可预约挂号的科室代码
    private String departmentId;

    // 北京挂号网医院id
    private String hospitalId;

    // 是否有排班
    private long hasDuty;

    public String getDutyDate() {
        return dutyDate;
    }

    public void setDutyDate(String dutyDate) {
        this.dutyDate = dutyDate;
    }

    public String getYueman() {
        return yueman;
    }

    public void setYueman(String yueman) {
        this.yueman = yueman;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    /**
     * hasDuty is a long, not a boolean, so callers test its number; a new instance reports 0 until
     * setHasDuty is called.
     */
    public long getHasDuty() {
        return hasDuty;
    }

    public void setHasDuty(long hasDuty) {
        this.hasDuty = hasDuty;
    }

    /**
     * String fields are wrapped in single quotes and hasDuty is printed bare, so an empty instance
     * prints dutyDate='null' and so on up to hasDuty=0.
     */
    @Override
    public String toString() {
        return "DutySource{" +
                "dutyDate='" + dutyDate + '\'' +
                ", yueman='" + yueman + '\'' +
                ", departmentName='" + departmentName + '\'' +
                ", departmentId='" + departmentId + '\'' +
                ", hospitalId='" + hospitalId + '\'' +
                ", hasDuty=" + hasDuty +
                '}';
    }
}
