/*
 * Checks ZMYXSDK.pay outcomes. pay() submits a fixed PayParams and returns the first result: a
 * PayResult on success, or "code message" on failure. Payment.answerPaid sets whether quicksdk's
 * Payment reports the order as paid; SdkTestBase sets it to false. Other tests break the order
 * step by changing u_appkey, stopping the server or giving an init reply without a pay channel.
 */
package com.dallazo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dallazo.sdk.core.ZMYXCore;
import com.dallazo.sdk.open.IPayListener;
import com.dallazo.sdk.open.PayParams;
import com.dallazo.sdk.open.PayResult;
import com.dallazo.sdk.open.ZMYXSDK;
import com.dallazo.sdk.plugin.testanalytics.TestAnalytics;
import com.dallazo.sdk.plugin.testchannel.TestChannel;
import com.quicksdk.Payment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PayTest extends SdkTestBase {

    private final List<Object> results = new ArrayList<Object>();
    /**
     * One test sets this to empty and to null to trigger the params check.
     */
    private String productName = "60 gems";

    /**
     * The extension is derived from the order id, for example "ext-order-1". The first result is
     * removed and returned, so a later call starts waiting on an empty list.
     */
    private Object pay(String orderID) {
        PayParams params = new PayParams();
        params.setOrderID(orderID);
        params.setProductId("gems60");
        params.setProductName(productName);
        params.setProductDesc("60 gems");
        params.setPrice(600);
        params.setBuyNum(1);
        params.setRoleId("r1");
        params.setServerId("s1");
        params.setExtension("ext-" + orderID);
        ZMYXSDK.pay(params, new IPayListener() {
            public void onPaySuccess(int code, PayResult result) {
                results.add(result);
            }

            public void onPayFail(int code, String message) {
                results.add(code + " " + message);
            }
        });
        await(() -> !results.isEmpty());
        return results.remove(0);
    }

    @Test
    public void paidOrderGivesItsPayResult() {
        startGame();
        Payment.getInstance().answerPaid(true);
        PayResult result = (PayResult) pay("order-1");
        assertEquals("order-1", result.getOrderID());
        // A paid order is also reported to the analytics plugin as paySuccess with its orderId.
        assertTrue(TestAnalytics.calls.contains("paySuccess {orderId=order-1}"));
    }

    @Test
    public void unpaidOrderFails() {
        startGame();
        // With answerPaid left false, the failure carries code 1 and the description and reason
        // text.
        assertEquals("1 description:支付失败|failureReason:unpaid", pay("order-2"));
    }

    @Test
    public void anEmptyOrMissingProductNameFailsOnceAndNeverReachesBilling() {
        startGame();
        Payment.getInstance().answerPaid(true);
        for (String name : Arrays.asList("", null)) {
            productName = name;
            // Empty and null names both give the same params error with code 1. The list must then
            // be empty, so the listener was called only once.
            assertEquals("1 |failureReason:params error: title null", pay("order-6"));
            assertTrue(results.isEmpty());
        }
    }

    @Test
    public void refusedOrUncheckedOrderNeverReachesBilling() throws Exception {
        startGame();
        Payment.getInstance().answerPaid(true);
        // A wrong u_appkey makes the order step fail with "order error". After the server is
        // stopped, the state check fails instead, even though Payment would answer paid.
        ZMYXCore.getSDKParams().put("u_appkey", "not-the-key");
        assertEquals("1 order error", pay("order-3"));
        server.stop();
        assertEquals("1 get order state failed", pay("order-4"));
    }

    @Test
    public void twoPluginsWithNoPayChannelFromTheServerFailThePay() throws Exception {
        TestChannel.enabled = true;
        // An empty payChannel object from the server leaves no pay type, so pay fails before any
        // channel is used.
        ZMYXCore.getSDKParams().put("init_url", answering(200,
                "{\"state\":200,\"content\":{\"loginChannel\":{\"sdkName\":\"testchannel\"},\"payChannel\":{}}}"));
        startGame();
        assertEquals("1 init response params error: pay type null", pay("order-5"));
    }
}
