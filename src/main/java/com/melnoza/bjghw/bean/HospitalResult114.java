/*
 * Collects Hospital114 entries in a list that starts empty, next to a boolean end flag that
 * defaults to false.
 */
package com.melnoza.bjghw.bean;

import java.util.ArrayList;
import java.util.List;

public class HospitalResult114 {

    private List<Hospital114> plHospital = new ArrayList<>();

    private boolean end;

    /**
     * Appends to whatever list is current, including one passed to setPlHospital.
     */
    public void AddPlHospital(Hospital114 hospital114){
        plHospital.add(hospital114);
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller show up here.
     */
    public List<Hospital114> getPlHospital() {
        return plHospital;
    }

    public void setPlHospital(List<Hospital114> plHospital) {
        this.plHospital = plHospital;
    }
}
