/*
 * Holds a permission name string as a constant, grouped under a nested class.
 */
package com.iot.delivery;

public final class Manifest {
    public static final class permission {
        public static final String delivery = "getui.permission.GetuiService.com.iot.delivery";
    }
}
