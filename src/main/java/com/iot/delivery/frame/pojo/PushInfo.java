package com.iot.delivery.frame.pojo;

/**
 * Pass-through push payload: type 3 is a new order.
 */
public class PushInfo {
    public int type;
    public String content;
}
