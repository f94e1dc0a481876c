/*
 * Wraps a reply of numeric code, message and nested login data, with Lombok-generated accessors on
 * both classes.
 */
package com.melnoza.bjghw.datamodel;

import java.io.Serializable;

import lombok.Data;

@Data
public class EncodeResult implements Serializable {

    private long code;
    private LoginData data;
    private String msg;


    /**
     * Being Serializable itself lets an EncodeResult that holds a LoginData be serialized.
     */
    @Data
    public static class LoginData implements Serializable{

        private String code;
        private String mobile;
    }
}
