/*
 * Plain data holder for one order row, with public fields and no behaviour.
 */
package com.iot.delivery.frame.pojo;

/**
 * One row of get_order_list.
 */
public class OrderList {
    public int oid;
    public String cell_name;
    public String order_code;
    public String receiver;
    public String phone;
    public String addr;
    public String receive_time;
}
