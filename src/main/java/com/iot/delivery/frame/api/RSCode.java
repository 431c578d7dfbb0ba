/*
 * Maps a numeric response code from the server to a short English error text. Any code not listed,
 * including SUCCESS itself (1000), yields an empty string, so callers cannot tell an unknown code
 * from a missing message by the result alone.
 */
package com.iot.delivery.frame.api;

public class RSCode {
    public static final int SUCCESS = 1000;// 请求成功

    public static String getMsg(int rs_code) {
        String error_msg = "";
        switch (rs_code) {
            case 1001:
                error_msg = "Invalid action";
                break;
            case 1002:
                error_msg = "Invalid operating";
                break;
            case 1003:
                error_msg = "Error server";
                break;
            case 1004:
                error_msg = "Error codes";
                break;
            case 9003:
                error_msg = "No such did";
                break;
            case 9005:
                error_msg = "Did must need";
                break;
            case 9006:
                error_msg = "No such uid";
                break;
            case 9008:
                error_msg = "Uid must need";
                break;
            case 9009:
                error_msg = "User state error";
                break;
        }
        return error_msg;
    }
}
