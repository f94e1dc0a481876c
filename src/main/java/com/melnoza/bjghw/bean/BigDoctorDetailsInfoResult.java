/*
 * Pairs a string status with one BigDoctorDetailsInfo record, with Lombok-generated accessors.
 */
package com.melnoza.bjghw.bean;

import java.io.Serializable;

@lombok.Data
public class BigDoctorDetailsInfoResult implements Serializable {

    private String status;
    private BigDoctorDetailsInfo data;

}
