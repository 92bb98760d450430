package com.brarolia.hypf.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.brarolia.hypf.rxbus.RxBus;

public class AliPayHelper {

    public static void pay(Activity activity, String orderSign, int code) {
        new Thread(() -> RxBus.getDefault().post(code,
                new PayTask(activity).payV2(orderSign, true).get("resultStatus"))).start();
    }
}
