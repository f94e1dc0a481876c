/*
 * Wraps the HotDepartment list under data; Lombok generates its accessors.
 */
package com.melnoza.bjghw.entity;

import com.melnoza.bjghw.bean.HotDepartment;

import java.util.List;

import lombok.Data;

@Data
public class HotDepartmentResult {
    private List<HotDepartment> data;
}
