/*
 * Search response with separate doctor and hospital lists, a doctor count and a status.
 */
package com.melnoza.bjghw.datamodel;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class SearchResult implements Serializable {

    private List<DoctorItem> doctor;
    private List<HospitalItem> hospital;
    private int doctornum;
    private int status;

}
