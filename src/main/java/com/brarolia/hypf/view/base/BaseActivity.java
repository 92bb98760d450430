package com.brarolia.hypf.view.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.brarolia.hypf.rxbus.RxBus;
import com.brarolia.hypf.util.AppManager;
import com.brarolia.hypf.util.StatusBarUtil;
import com.brarolia.hypf.util.ToastUtil;

public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        AppManager.getAppManager().addActivity(this);
        if (getStatusBarType() != 0) {
            StatusBarUtil.setTransparent(this);
        }
        initView(savedInstanceState);
        initListener();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract int getStatusBarType();

    public abstract void initView(Bundle savedInstanceState);

    public abstract void initListener();

    public abstract void initData();

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        RxBus.getDefault().post(requestCode, granted ? "1" : "0");
    }

    public void showConfirmDialog(int code, String msg, String cancelText, String okText, String data, boolean cancelable, int style) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(okText, (dialog, which) -> RxBus.getDefault().post(code, data))
                .show();
    }

    public void showError(String msg) {
        ToastUtil.showText(msg);
    }
}
