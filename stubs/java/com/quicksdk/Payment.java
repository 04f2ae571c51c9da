/*
 * Stand-in for QuickSDK (a channel sign-in and billing SDK that no registry serves): only what
 * this project calls. See README, "Stand-ins".
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;

import java.util.UUID;

/**
 * Billing stand-in: every order stays unpaid, unless a test has called answerPaid(true).
 */
public class Payment {

    private static final Payment INSTANCE = new Payment();

    private boolean paid = false;

    public static Payment getInstance() {
        return INSTANCE;
    }

    /**
     * For tests only.
     */
    public void answerPaid(boolean paid) {
        this.paid = paid;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        PayNotifier notifier = QuickSDK.getInstance().payNotifier;
        if (notifier == null) {
            return;
        }
        if (paid) {
            notifier.onSuccess(UUID.randomUUID().toString(), orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
        } else {
            notifier.onFailed(orderInfo.getCpOrderID(), "unpaid", "");
        }
    }
}
