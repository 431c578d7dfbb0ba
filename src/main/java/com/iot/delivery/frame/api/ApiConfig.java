package com.iot.delivery.frame.api;

public interface ApiConfig {
	// 基础网址; the system property delivery.base_url points the app at another server
	String BASE_URL = System.getProperty("delivery.base_url", "https://api.delivery.example/");// 发布

	 String TEST_URL = "https://api.delivery.example/";// 测试

	 interface MODEL {
		/**
		 * Every endpoint below is built from BASE_URL, so switching servers means changing the
		 * base used here.
		 */
		String MODEL_DELIVER = BASE_URL + "Deliver/";// 配送员
	}

	 /**
	  * Extends MODEL so MODEL_DELIVER can be used unqualified; DeliverApi implements this
	  * interface to use the endpoint names directly.
	  */
	 interface METHOD_DELIVER extends MODEL {
		String REG_DEVICE = MODEL_DELIVER + "reg_device";// 注册设备
		String UP_PUSH_CODE = MODEL_DELIVER + "up_push_code";// 更新设备推送码
		String GET_VAR_CONFIG = MODEL_DELIVER + "get_var_config";// 获取变量配置集
		String DELIVER_LOGIN = MODEL_DELIVER + "deliver_login";// 配送员登陆
		String GET_DELIVER_INFO = MODEL_DELIVER + "get_deliver_info";// 获取配送员信息
		String DELIVER_LOGOUT = MODEL_DELIVER + "deliver_logout";// 配送员退出登陆
		String GET_ORDER_LIST = MODEL_DELIVER + "get_order_list";// 获取配送单列表
		String GET_ORDER_DETAIL = MODEL_DELIVER + "get_order_detail";// 获取订单详情
		String GET_ORDER = MODEL_DELIVER + "get_order";// 接单
		String DELIVER_SUCCESS = MODEL_DELIVER + "deliver_success";// 配送成功
		String DELIVER_FAIL = MODEL_DELIVER + "deliver_fail";// 配送失败
		String FAIL_DETAIL = MODEL_DELIVER + "fail_detail";// 配送失败详情
		String DELIVER_AGAIN = MODEL_DELIVER + "deliver_again";// 再次配送
	}
}
