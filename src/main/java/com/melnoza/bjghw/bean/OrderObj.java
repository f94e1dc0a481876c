/*
 * Wraps the user's Order list under the userOrders key.
 */
package com.melnoza.bjghw.bean;

import java.util.List;

import lombok.Data;

@Data
public class OrderObj {
    private List<Order> userOrders;
}
