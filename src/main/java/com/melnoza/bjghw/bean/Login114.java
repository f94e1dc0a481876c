/*
 * Login reply that carries only a token string.
 */
package com.melnoza.bjghw.bean;

import lombok.Data;

@Data
public class Login114 {
    private String token;
}
