package com.brarolia.hypf.presenter;

import android.os.Handler;
import android.os.Looper;

import com.brarolia.hypf.util.SPUtil;
import com.brarolia.hypf.view.base.BaseView;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.HttpURLConnection;
import java.net.URL;

abstract class BasePresenter {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String tag;
    private final BaseView view;

    BasePresenter(String tag, BaseView view) {
        this.tag = tag;
        this.view = view;
    }

    void request(String path, Object body, TypeReference<?> type) {
        new Thread(() -> {
            String code = "-1";
            String msg;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(SPUtil.get("KEY_BASE_URL", "http://webapp.example/") + path).openConnection();
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    MAPPER.writeValue(connection.getOutputStream(), body);
                }
                JsonNode reply = MAPPER.readTree(connection.getInputStream());
                code = reply.path("code").asText();
                msg = reply.path("msg").asText();
                if ("200".equals(code)) {
                    Object data = MAPPER.convertValue(reply.get("data"), type);
                    main.post(() -> view.onSuccess(tag, data));
                    return;
                }
            } catch (Exception e) {
                msg = String.valueOf(e.getMessage());
            }
            String failCode = code;
            String failMsg = msg;
            main.post(() -> view.onFailure(tag, failCode, failMsg));
        }).start();
    }
}
