package com.brarolia.hypf.view.base;

public interface BaseView {
    void showLoading(String action);

    void hideLoading(String action);

    void onFailure(String action, String failCode, String msg);

    void onSuccess(String action, Object object);
}
