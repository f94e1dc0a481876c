package com.melnoza.bjghw.bean;

import lombok.Data;

/**
 * One day of a doctor's week grid; am and pm hold texts such as 剩余3, 约满 or 停诊.
 */
@Data
public class DoctorDutyDTO {
    private String date;
    private String week;
    private String am;
    private String pm;
    private String dateline;
}
