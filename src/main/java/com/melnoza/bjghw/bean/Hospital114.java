/*
 * Hospital with its departments list. @Data makes Lombok generate getters, setters, equals,
 * hashCode and toString for every field.
 */
package com.melnoza.bjghw.bean;

import java.util.List;

import lombok.Data;

/**
 * center is "lng,lat".
 */
@Data
public class Hospital114 {
    private String id;
    private String name;
    private String countyName;
    private String fhTime;
    private String hospitalLevelName;
    private String center;
    private String portrait;
    private List<Department> departments;
}
