/*
 * Wraps a list of Patient records with a numeric status and a message as one response.
 */
package com.melnoza.bjghw.datamodel;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 就诊人逻辑
 */

@Getter
@Setter
@ToString
@Data
public class PatientResult implements Serializable {

    /**
     * Null until set, since nothing here initialises the list.
     */
    private List<Patient> data;
    private int status;
    private String msg;

}
