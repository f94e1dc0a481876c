/*
 * Holds one order's details as a serializable bean. Lombok @Data generates its accessors, equals,
 * hashCode and toString.
 */
package com.melnoza.bjghw.datamodel;

import java.io.Serializable;
import lombok.Data;

@Data
public class OrderDetail implements Serializable {
    /**
     * This is a boxed Boolean, so it stays null when unset instead of defaulting to false.
     */
    private Boolean canCancel;
    private String cardNo;
    private String cardTypeView;
    private String deptName;
    private String doctorName;
    private String doctorTitle;
    private String dutyCodeDesc;
    private String dutyDate;
    private String hosCode;
    private String hosName;
    private String identifyingCode;
    private String orderNo;
    private String orderStatus;
    private String orderStatusView;
    private String orderTakeNotice;
    private String patientName;
    private String recommendTime;
    private String retreatTime;
    private String serviceFee;
    private String skill;
    private String visitTime;

    /**
     * These fields sit beside the order's display data and carry the token, patient, department
     * and app values.
     */
    private String token;
    private String patientId;
    private String patientMobile;
    private String deptId;
    private String app;
    /**
     * This is a boxed Integer, so a missing value stays null rather than zero.
     */
    private Integer docId;
}
