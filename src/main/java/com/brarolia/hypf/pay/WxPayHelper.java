package com.brarolia.hypf.pay;

import android.app.Activity;

import com.brarolia.hypf.R;
import com.brarolia.hypf.util.ToastUtil;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

public class WxPayHelper {
    private final Activity activity;

    public WxPayHelper(Activity activity) {
        this.activity = activity;
    }

    public void subWXPayInfo(String orderSign) {
        JsonNode order;
        try {
            order = new ObjectMapper().readTree(orderSign);
        } catch (IOException e) {
            ToastUtil.showRes(R.string.pay_result_fail);
            return;
        }
        PayReq request = new PayReq();
        request.appId = order.path("appid").asText();
        request.partnerId = order.path("partnerid").asText();
        request.prepayId = order.path("prepayid").asText();
        request.packageValue = order.path("package").asText();
        request.nonceStr = order.path("noncestr").asText();
        request.timeStamp = order.path("timestamp").asText();
        request.sign = order.path("sign").asText();
        IWXAPI api = WXAPIFactory.createWXAPI(activity, request.appId);
        api.registerApp(request.appId);
        api.sendReq(request);
    }
}
