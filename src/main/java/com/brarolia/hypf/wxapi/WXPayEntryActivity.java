/*
 * Screen that the WeChat SDK opens with a payment result: onCreate hands the intent to the SDK,
 * which calls back onReq or onResp on this object, then finishes at once so the screen never stays
 * visible. A payment response is forwarded on RxBus under code 154, carrying only errCode.
 */
package com.brarolia.hypf.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.brarolia.hypf.rxbus.RxBus;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type are ignored.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            RxBus.getDefault().post(154, resp.errCode);
        }
    }
}
