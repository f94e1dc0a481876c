package com.melnoza.bjghw.bean;

import lombok.Data;

/**
 * Patient of the /patients list; is114 is an Integer so that getIs114().equals(1) can match.
 */
@Data
public class Patient {
    private String patientId;
    private String patientName;
    private String patientIdNo;
    private String patientMobileNo;
    private int patientGender;
    private int patientAge;
    private Integer is114;
}
