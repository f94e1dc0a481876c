/*
 * Reply with code, status and msg; Lombok generates the accessors.
 */
package com.melnoza.bjghw.bean;

import lombok.Data;

@Data
public class VCodeResult {
    private int code;
    private int status;
    private String msg;
}
