/*
 * Wraps a status code and a list of duty entries. data starts as an empty list, so addData can
 * append at once, but after setData(null) a later addData throws NullPointerException.
 */
package com.melnoza.bjghw.bean;

import java.util.ArrayList;
import java.util.List;

public class DoctorDutyResultDTO {
    private long status;
    private List<DoctorDutyDTO> data = new ArrayList<DoctorDutyDTO>();

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public List<DoctorDutyDTO> getData() {
        return data;
    }

    public void setData(List<DoctorDutyDTO> data) {
        this.data = data;
    }

    public void addData(DoctorDutyDTO doctor){
        this.data.add(doctor);
    }
}
