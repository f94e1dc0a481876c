package com.melnoza.bjghw.bean;

import lombok.Data;

/**
 * One hospital-department row of the local hospital list; lat and lng are Baidu coordinates.
 */
@Data
public class Hospital {
    private String hospitalId;
    private String name;
    private String countyName;
    private String departmentId;
    private String departName;
    private String fhTime;
    private String levelName;
    private String distance;
    private String lat;
    private String lng;
    private String pic;
}
