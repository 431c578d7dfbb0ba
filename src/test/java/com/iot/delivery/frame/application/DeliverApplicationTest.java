/*
 * Checks the app's start. Once the device id and the config have arrived from the local API
 * server, the id must also be in preferences, a device key must be set and the fail types must
 * match those the server was seeded with.
 */
package com.iot.delivery.frame.application;

import static com.iot.delivery.TestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.iot.delivery.TestDeliverApplication;
import com.iot.delivery.frame.config.DeliverConfig;
import com.iot.delivery.frame.util.DeliveryUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeliverApplicationTest {

    @Test
    public void startRegistersTheDeviceAndLoadsTheConfig() {
        await(() -> DeliverConfig.did > 0 && DeliverConfig.configInfo != null);
        assertEquals(DeliverConfig.did, DeliveryUtil.getDid());
        assertNotNull(DeliverConfig.did_key);
        assertArrayEquals(TestDeliverApplication.server.failTypes, DeliverConfig.configInfo.fail_type);
    }
}
