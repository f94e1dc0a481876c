/*
 * Reply wrapper holding a status, Doctor entries and one hospital.
 */
package com.melnoza.bjghw.bean;

import java.util.List;

import lombok.Data;

@Data
public class DoctorResult {
    private int status;
    private List<Doctor> data;
    private HospitalDTO hospital;
}
