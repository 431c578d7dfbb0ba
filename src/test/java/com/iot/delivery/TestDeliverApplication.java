package com.iot.delivery;

import com.iot.delivery.frame.application.DeliverApplication;
import com.iot.delivery.frame.config.DeliverConfig;
import com.iot.delivery.frame.receiver.PushReceiver;
import com.iot.delivery.server.DeliverServer;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

/**
 * The app as the tests start it (robolectric.properties): a fresh process's state and a freshly
 * seeded API stand-in on this machine, then the app's own start.
 */
public class TestDeliverApplication extends DeliverApplication {
    private static HttpServer httpServer;
    public static DeliverServer server;

    @Override
    public void onCreate() {
        server = new DeliverServer();
        if (httpServer == null) {
            try {
                httpServer = DeliverServer.start(0, exchange -> server.handle(exchange));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("delivery.base_url", "http://127.0.0.1:" + httpServer.getAddress().getPort() + "/");
        }
        DeliverConfig.did = 0;
        DeliverConfig.deliver_id = 0;
        DeliverConfig.cid = null;
        DeliverConfig.configInfo = null;
        DeliverConfig.isLogin = false;
        PushReceiver.msgNum = 0;
        super.onCreate();
    }
}
