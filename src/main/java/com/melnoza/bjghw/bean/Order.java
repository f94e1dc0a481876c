/*
 * Serializable, mutable record of one order: ids, hospital and department, doctor, patient contact
 * data, fee, schedule and sequence values, and several status flags. Callers set fields one by one
 * and read them back through matching getters. Nothing here validates or links the fields to each
 * other. Primitive fields default to 0 or false. The boxed Integer and Boolean fields default to
 * null, which gives them a third, unset state.
 */
package com.melnoza.bjghw.bean;

import java.io.Serializable;

public class Order implements Serializable {

    /**
     * Boxed Integer, so unlike departmentId it stays null until set rather than defaulting to 0.
     */
    private Integer docid;
    //评论的入口，若是1则说明评论过了，0为没有评论
    private Integer commented;
    //这个值是给小程序看的，如果这个订单是挂号订单，传过去是 true
    private Boolean is_gua_hao;
    private String ampm;
    //这个就相当于code了，不过在51订单里面也有这个字段，所以就保留这么个名字。这个值代表的就相当于code
    private int orderStatus;
    //这个变量是用来控制是否能取消订单的
    private boolean canCancel;
    //是不是已经过期体检时间, 1表示过期了,0表示没有过期
    private int expired;
    /**
     * Kept as text, unlike departmentId, so an id with leading zeros or letters survives
     * unchanged.
     */
    private String orderId;
    private String hospitalId;
    private String hospitalName;
    /**
     * An int, so a department id that was never set reads as 0, not null.
     */
    private int departmentId;
    private String departmentName;
    private String doctorTitle;
    private String doctorSkill;
    private String patientName;
    private String patientIdNo;
    private String patientMobileNo;
    private String recognitionCode;
    /**
     * Stored as text, and this class does no numeric parsing or rounding of it.
     */
    private String fee;
    private String offerTime;
    // 复查日期，形如yyyy-MM-dd
    private String dutyDate;
    /**
     * Defaults to 0 when never set, and no range is enforced.
     */
    private int dutyCode;
    private String offerAddress;
    private String numericalSequence;
    // 时间顺序
    private String temporalSequence;
    /**
     * Both flags default to false, are independent of each other and are checked against nothing
     * else in this class.
     */
    private boolean needTs;
    private boolean needNs;
    //下班时间
    private String offTime;

    public Integer getDocid() {
        return docid;
    }

    public void setDocid(Integer docid) {
        this.docid = docid;
    }

    /**
     * Returns null when never set, a third state beside the 0 and 1 values.
     */
    public Integer getCommented() {
        return commented;
    }

    public void setCommented(Integer commented) {
        this.commented = commented;
    }

    /**
     * Returns the boxed value as stored, possibly null. Unboxing it into a boolean when it was
     * never set throws NullPointerException.
     */
    public Boolean getIs_gua_hao() {
        return is_gua_hao;
    }

    public void setIs_gua_hao(Boolean is_gua_hao) {
        this.is_gua_hao = is_gua_hao;
    }

    public String getAmpm() {
        return ampm;
    }

    public void setAmpm(String ampm) {
        this.ampm = ampm;
    }

    /**
     * Returns 0 for an order whose status was never set.
     */
    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * False until set, so an order built without calling setCanCancel reads as not cancellable.
     */
    public boolean isCanCancel() {
        return canCancel;
    }

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }

    /**
     * Defaults to 0, so under the 0/1 convention an order whose flag was never set reads as not
     * expired.
     */
    public int getExpired() {
        return expired;
    }

    public void setExpired(int expired) {
        this.expired = expired;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
    }

    public String getDoctorSkill() {
        return doctorSkill;
    }

    public void setDoctorSkill(String doctorSkill) {
        this.doctorSkill = doctorSkill;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientIdNo() {
        return patientIdNo;
    }

    public void setPatientIdNo(String patientIdNo) {
        this.patientIdNo = patientIdNo;
    }

    public String getPatientMobileNo() {
        return patientMobileNo;
    }

    public void setPatientMobileNo(String patientMobileNo) {
        this.patientMobileNo = patientMobileNo;
    }

    public String getRecognitionCode() {
        return recognitionCode;
    }

    public void setRecognitionCode(String recognitionCode) {
        this.recognitionCode = recognitionCode;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getOfferTime() {
        return offerTime;
    }

    public void setOfferTime(String offerTime) {
        this.offerTime = offerTime;
    }

    /**
     * Returned exactly as stored; no date parsing or format check happens here.
     */
    public String getDutyDate() {
        return dutyDate;
    }

    public void setDutyDate(String dutyDate) {
        this.dutyDate = dutyDate;
    }

    public int getDutyCode() {
        return dutyCode;
    }

    public void setDutyCode(int dutyCode) {
        this.dutyCode = dutyCode;
    }

    public String getOfferAddress() {
        return offerAddress;
    }

    public void setOfferAddress(String offerAddress) {
        this.offerAddress = offerAddress;
    }

    public String getNumericalSequence() {
        return numericalSequence;
    }

    public void setNumericalSequence(String numericalSequence) {
        this.numericalSequence = numericalSequence;
    }

    public String getTemporalSequence() {
        return temporalSequence;
    }

    public void setTemporalSequence(String temporalSequence) {
        this.temporalSequence = temporalSequence;
    }

    public boolean isNeedTs() {
        return needTs;
    }

    public void setNeedTs(boolean needTs) {
        this.needTs = needTs;
    }

    public boolean isNeedNs() {
        return needNs;
    }

    public void setNeedNs(boolean needNs) {
        this.needNs = needNs;
    }

    public String getOffTime() {
        return offTime;
    }

    public void setOffTime(String offTime) {
        this.offTime = offTime;
    }

    @Override
    public String toString() {
        // Lists orderStatus first and ampm and is_gua_hao last, so the order differs from the
        // declarations. docid, commented and offTime are left out, so they never appear in text
        // built from this method. Strings are single-quoted and print null as 'null'.
        return "Order{" +
                "orderStatus=" + orderStatus +
                ", canCancel=" + canCancel +
                ", expired=" + expired +
                ", orderId='" + orderId + '\'' +
                ", hospitalId='" + hospitalId + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                ", departmentId=" + departmentId +
                ", departmentName='" + departmentName + '\'' +
                ", doctorTitle='" + doctorTitle + '\'' +
                ", doctorSkill='" + doctorSkill + '\'' +
                ", patientName='" + patientName + '\'' +
                ", patientIdNo='" + patientIdNo + '\'' +
                ", patientMobileNo='" + patientMobileNo + '\'' +
                ", recognitionCode='" + recognitionCode + '\'' +
                ", fee='" + fee + '\'' +
                ", offerTime='" + offerTime + '\'' +
                ", dutyDate='" + dutyDate + '\'' +
                ", dutyCode=" + dutyCode +
                ", offerAddress='" + offerAddress + '\'' +
                ", numericalSequence='" + numericalSequence + '\'' +
                ", temporalSequence='" + temporalSequence + '\'' +
                ", needTs=" + needTs +
                ", needNs=" + needNs +
                ", ampm='" + ampm + '\'' +
                ", is_gua_hao=" + is_gua_hao +
                '}';
    }
}
