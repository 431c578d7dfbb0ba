package com.iot.delivery.frame.pojo;

/**
 * Variable config from get_var_config. fail_type[0] is the title of the reason picker, the rest
 * are the reasons.
 */
public class ConfigInfo {
    public String[] fail_type;
}
