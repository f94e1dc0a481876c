/*
 * Login response holding a result code, an untyped message and nested user data, with
 * Lombok-generated accessors.
 */
package com.melnoza.bjghw.datamodel;

import lombok.Data;

@Data
public class LoginResult114 {

    private UserInfo data;
    private Object msg;
    private long resCode;


    @Data
    public static class UserInfo {

        /**
         * A boxed Boolean can be null, and Lombok names its getter getAuth, not isAuth.
         */
        private Boolean auth;
        private long id;
        private String mobile;
        private String name;
        private String result;
        private String userId;

    }
}
