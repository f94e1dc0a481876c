/*
 * Reply wrapper holding a status code and the OrderItem entries.
 */
package com.melnoza.bjghw.datamodel;

import java.util.List;

import lombok.Data;

@Data
public class OrderResult {
    private int status;
    private List<OrderItem> data;
}
