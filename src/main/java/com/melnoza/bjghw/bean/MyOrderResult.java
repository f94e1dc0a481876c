/*
 * Reply holding a status code and a message text.
 */
package com.melnoza.bjghw.bean;

import lombok.Data;

@Data
public class MyOrderResult {
    private int status;
    private String message;
}
