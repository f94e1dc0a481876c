/*
 * Popular-department entry carried by HotDepartmentResult; Lombok generates its accessors.
 */
package com.melnoza.bjghw.bean;

import lombok.Data;

@Data
public class HotDepartment {
    private String title;
    private String sid;
    private String departmentName;
}
