/*
 * User id and token pair; Lombok generates the accessors.
 */
package com.melnoza.bjghw.bean;

import lombok.Data;

@Data
public class UserInfo {
    private String id;
    private String token;
}
