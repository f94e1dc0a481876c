/*
 * Serializable pair of a numeric status and a type string, with Lombok accessors.
 */
package com.melnoza.bjghw.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class JumpTypeResult implements Serializable {
    private long status;
    private String type;
}
