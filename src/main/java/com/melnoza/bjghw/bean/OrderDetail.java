/*
 * Result subclass carrying one Order, which stays null until setObj is called.
 */
package com.melnoza.bjghw.bean;

public class OrderDetail extends Result {
    private Order obj;

    public Order getObj() {
        return obj;
    }

    public void setObj(Order obj) {
        this.obj = obj;
    }
}
