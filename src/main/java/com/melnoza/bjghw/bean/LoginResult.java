/*
 * Holds a status, message, nullable Integer code and Login114 payload, with Lombok accessors.
 */
package com.melnoza.bjghw.bean;

import lombok.Data;

@Data
public class LoginResult {
    private long status;
    private String msg;
    private Integer code;
    private Login114 data;

}
