/*
 * Reply holding a result code, a message and an obj payload.
 */
package com.melnoza.bjghw.bean;

import lombok.Data;

@Data
public class PatientsResultData {
    private int result;
    private String message;
    private Data114 obj;
}
