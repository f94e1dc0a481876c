/*
 * Department id and name, listed inside Hospital114.
 */
package com.melnoza.bjghw.bean;

import lombok.Data;

@Data
public class Department {
    private String id;
    private String name;
}
