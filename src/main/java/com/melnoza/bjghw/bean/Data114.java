/*
 * Holds two lists, patients and input requirements, each starting empty so the add methods can
 * append at once; a setter replaces a list outright, and setting null makes the matching add
 * method throw.
 */
package com.melnoza.bjghw.bean;

import java.util.ArrayList;
import java.util.List;

public class Data114 {
    private List<Patient114> patients = new ArrayList<>();
    private List<Needs> needInput = new ArrayList<>();

    public List<Patient114> getPatients() {
        return patients;
    }

    public void setPatients(List<Patient114> patients) {
        this.patients = patients;
    }

    public List<Needs> getNeedInput() {
        return needInput;
    }

    public void setNeedInput(List<Needs> needInput) {
        this.needInput = needInput;
    }

    public void addNeedInput(Needs needInput) {
        this.needInput.add(needInput);
    }

    public void addPatients(Patient114 patient) {
        this.patients.add(patient);
    }
}
