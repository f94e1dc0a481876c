/*
 * Holds one patient's id, ID number, name and mobile number, with Lombok getters and setters and a
 * hand-written toString.
 */
package com.melnoza.bjghw.datamodel;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Patient implements Serializable {
    private String id;
    private String patientIdNo;
    private String patientName;
    private String patientMobileNo;

    @Override
    public String toString() {
        // The text is prefixed DataItem and uses snake_case labels rather than the field names.
        return "DataItem{patient_id_no = '" + patientIdNo + "',patient_name = '" + patientName + "',id = '" + id
                + "',patient_mobile_no = '" + patientMobileNo + "'}";
    }
}
