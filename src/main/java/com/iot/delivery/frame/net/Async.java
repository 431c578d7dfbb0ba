/*
 * Wraps one shared asynchronous HTTP client and routes each request by a mode number: GET sends
 * the parameters as a query, POST sends them in the body, and the two POST variants also append
 * the device id, or the courier id and device id, from DeliverConfig to the URL. Subclasses call
 * getHttp with one of the mode constants; a mode that matches none of them sends nothing, and the
 * handler is never called.
 */
package com.iot.delivery.frame.net;

import android.content.Context;

import com.iot.delivery.frame.config.DeliverConfig;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class Async {

    /**
     * One static client shared by every subclass and request. The client's HttpContext is not
     * thread safe: parallel requests sharing it can take each other's connection and fail, so each
     * request gets a context of its own that falls back on the shared one.
     */
    private static AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
                                                       HttpUriRequest uriRequest, String contentType,
                                                       ResponseHandlerInterface responseHandler, Context context) {
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest,
                    contentType, responseHandler, context);
        }
    };

    static {
        // A 60000 ms (60 second) connect timeout applies to every request, since the client is
        // static.
        client.setConnectTimeout(60000);
    }

    /**
     * Instance constants, so subclasses read them unqualified; getHttp compares mode against them
     * by value.
     */
    protected final int GET = 1;
    protected final int POST = 2;
    protected final int POST_DID_UID = 3;
    protected final int POST_DID = 4;

    protected void getHttp(int mode, String url, RequestParams params, AsyncHttpResponseHandler handler) {
        if (GET == mode) {
            get(url, params, handler);
        } else if (POST == mode) {
            post(url, params, handler);
        } else if (POST_DID_UID == mode) {
            postDidUid(url, params, handler);
        } else if (POST_DID == mode) {
            postDid(url, params, handler);
        }
    }

    private static void get(String url, RequestParams params,
                            AsyncHttpResponseHandler handler) {
        client.get(url, params, handler);
    }

    private static void post(String url, RequestParams params,
                             AsyncHttpResponseHandler handler) {
        client.post(url, params, handler);
    }

    private static void postDidUid(String url, RequestParams params,
                                   AsyncHttpResponseHandler handler) {
        client.post(url + getUidDid(), params, handler);
    }

    private static void postDid(String url, RequestParams params,
                                AsyncHttpResponseHandler handler) {
        // The URL must not already contain a query string, since ?did= is appended directly; did
        // 42 turns BASE_URL plus Deliver/deliver_login into .../Deliver/deliver_login?did=42.
        client.post(url + getDid(), params, handler);
    }

    private static String getDid() {
        return "?did=" + DeliverConfig.did;
    }

    private static String getUidDid() {
        // With deliver_id 7 and did 42 this gives ?deliver_id=7&did=42; both are static ints, so
        // an unset value sends 0.
        return "?deliver_id=" + DeliverConfig.deliver_id + "&did="
                + DeliverConfig.did;
    }
}
