/*
 * Wraps a list of HosBean entries with a numeric status, through Lombok accessors.
 */
package com.melnoza.bjghw.bean;

import java.util.List;

import lombok.Data;

@Data
public class HosResult {
    private List<HosBean> data;
    private long status;
}
