/*
 * Department entry read through fastjson: name and icon map to JSON keys of the same names, and
 * catid uses default field naming.
 */
package com.melnoza.bjghw.datamodel;

import com.alibaba.fastjson.annotation.JSONField;

import lombok.Data;

@Data
public class DepartmentItem {
    private String catid;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "icon")
    private String icon;
}
