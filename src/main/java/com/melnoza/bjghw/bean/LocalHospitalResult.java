/*
 * Reply wrapper holding a status code and the Hospital rows.
 */
package com.melnoza.bjghw.bean;

import java.util.List;

import lombok.Data;

@Data
public class LocalHospitalResult {
    private int status;
    private List<Hospital> data;
}
