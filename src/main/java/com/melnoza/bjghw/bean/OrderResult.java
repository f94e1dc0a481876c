/*
 * Result subclass whose OrderObj payload starts as a new instance, not null.
 */
package com.melnoza.bjghw.bean;

public class OrderResult extends Result {

    private OrderObj obj = new OrderObj();

    public OrderObj getObj() {
        return obj;
    }

    public void setObj(OrderObj obj) {
        this.obj = obj;
    }
}
