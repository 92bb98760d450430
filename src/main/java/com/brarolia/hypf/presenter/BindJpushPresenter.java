package com.brarolia.hypf.presenter;

import com.brarolia.hypf.app.AMTApplication;
import com.brarolia.hypf.bean.UserInfo;
import com.brarolia.hypf.view.base.BaseView;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

public class BindJpushPresenter extends BasePresenter {

    public BindJpushPresenter(String tag, BaseView view) {
        super(tag, view);
    }

    public void bind() {
        UserInfo user = AMTApplication.getUserInfo();
        Map<String, String> body = new HashMap<>();
        body.put("userId", user.getUserId());
        body.put("token", user.getToken());
        body.put("registrationId", JPushInterface.getRegistrationID(AMTApplication.getContext()));
        request("api/jpush/bind", body, new TypeReference<Object>() {
        });
    }
}
