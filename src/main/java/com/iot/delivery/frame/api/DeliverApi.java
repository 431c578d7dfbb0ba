/*
 * Builds request parameters for each courier endpoint and hands them to the shared client in Async
 * through getHttp; the caller's JsonHttpResponseHandler receives the result asynchronously. Most
 * calls read the device id and courier id from the static fields of DeliverConfig at call time, so
 * they send whatever is stored then, and a call made before registration or login sends the
 * fields' current values, which for these ints start at 0. Only the login call uses POST_DID,
 * which puts did in the URL instead of the parameters; every other call uses GET.
 */
package com.iot.delivery.frame.api;

import com.iot.delivery.frame.config.DeliverConfig;
import com.iot.delivery.frame.net.Async;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class DeliverApi extends Async implements ApiConfig.METHOD_DELIVER {
	private static DeliverApi deliverApi = null;

	/**
	 * Creates the single instance lazily; the second null check inside the lock stops two threads
	 * that both saw null from each creating one.
	 */
	public static DeliverApi getInstance() {
		if (null == deliverApi) {
			synchronized (DeliverApi.class) {
				if (null == deliverApi) {
					deliverApi = new DeliverApi();
				}
			}
		}
		return deliverApi;
	}

	/**
	 * All five values are sent as given; DeliverApplication passes 1 for os_type and null for ref.
	 */
	public void reg_device(int os_type, String imei, String name, int app_v,
			String ref, JsonHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("os_type", os_type);
		params.put("imei", imei);
		params.put("name", name);
		params.put("app_v", app_v);
		params.put("ref", ref);
		getHttp(GET, REG_DEVICE, params, handler);
	}

	public void up_push_code(String pushcode, JsonHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("did", DeliverConfig.did);
		params.put("pushcode", pushcode);
		getHttp(GET, UP_PUSH_CODE, params, handler);
	}

	public void get_var_config(JsonHttpResponseHandler handler) {
		// This endpoint takes no parameters, so null is passed instead of a RequestParams.
		getHttp(GET, GET_VAR_CONFIG, null, handler);
	}

	public void deliver_login(String code, String pwd,
			JsonHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("code", code);
		params.put("pwd", pwd);
		// The credentials go in the POST body, while POST_DID makes Async append ?did= with
		// DeliverConfig.did to the URL, so a login before registration has stored a did sends
		// did=0.
		getHttp(POST_DID, DELIVER_LOGIN, params, handler);
	}

	/**
	 * Unlike the order calls, this sends only deliver_id and not did.
	 */
	public void get_deliver_info(JsonHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("deliver_id", DeliverConfig.deliver_id);
		getHttp(GET, GET_DELIVER_INFO, params, handler);
	}

	public void deliver_logout(JsonHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("did", DeliverConfig.did);
		params.put("deliver_id", DeliverConfig.deliver_id);
		getHttp(GET, DELIVER_LOGOUT, params, handler);
	}

	/**
	 * type is passed through unchanged; it is not checked here.
	 */
	public void get_order_list(int type, JsonHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("deliver_id", DeliverConfig.deliver_id);
		getHttp(GET, GET_ORDER_LIST, params, handler);
	}

	public void get_order_detail(int oid, JsonHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("oid", oid);
		params.put("did", DeliverConfig.did);
		params.put("deliver_id", DeliverConfig.deliver_id);
		getHttp(GET, GET_ORDER_DETAIL, params, handler);
	}

	public void get_order(int oid, JsonHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("oid", oid);
		params.put("did", DeliverConfig.did);
		params.put("deliver_id", DeliverConfig.deliver_id);
		getHttp(GET, GET_ORDER, params, handler);
	}

	public void deliver_success(int oid, JsonHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("oid", oid);
		params.put("did", DeliverConfig.did);
		params.put("deliver_id", DeliverConfig.deliver_id);
		getHttp(GET, DELIVER_SUCCESS, params, handler);
	}

	/**
	 * Sent as GET, so the remark text travels in the query string together with the order and the
	 * two ids.
	 */
	public void deliver_fail(int oid, int fail_type, String remark,
			JsonHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("oid", oid);
		params.put("fail_type", fail_type);
		params.put("remark", remark);
		params.put("did", DeliverConfig.did);
		params.put("deliver_id", DeliverConfig.deliver_id);
		getHttp(GET, DELIVER_FAIL, params, handler);
	}

	public void fail_detail(int oid, JsonHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("oid", oid);
		params.put("did", DeliverConfig.did);
		params.put("deliver_id", DeliverConfig.deliver_id);
		getHttp(GET, FAIL_DETAIL, params, handler);
	}

	public void deliver_again(int oid, JsonHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("oid", oid);
		params.put("did", DeliverConfig.did);
		params.put("deliver_id", DeliverConfig.deliver_id);
		getHttp(GET, DELIVER_AGAIN, params, handler);
	}
}
