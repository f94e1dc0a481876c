/*
 * Wraps an OrderDetail with a message of any type and a numeric result code.
 */
package com.melnoza.bjghw.datamodel;

import lombok.Data;

@Data
public class OrderDetailResult {
    private OrderDetail data;
    private Object msg;
    private long resCode;
}
