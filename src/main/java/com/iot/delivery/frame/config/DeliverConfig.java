/*
 * Process-wide mutable state shared through static fields: the registered device id and key, the
 * push code, login state, courier id and fetched configuration. Network callbacks write these
 * values, and requests read them when they are built.
 */
package com.iot.delivery.frame.config;

import com.iot.delivery.frame.pojo.ConfigInfo;

public class DeliverConfig {
	public static final String PACKAGENAME = "com.iot.delivery";
	public static final int READ_PHONE_STATE_REQUEST_CODE = 1;
	public static int did;// 设备id
	public static String did_key;// 绑定设备key
	public static String cid;// 推送码
	public static String uid_key;// 用户key
	public static boolean isLogin = false;// 用户登陆状态
	public static ConfigInfo configInfo;// 变量配置集
	public static int deliver_id;// 配送员id
}
