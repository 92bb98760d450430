package com.brarolia.hypf.presenter;

import com.brarolia.hypf.bean.VersionInfo;
import com.brarolia.hypf.view.base.BaseView;
import com.fasterxml.jackson.core.type.TypeReference;

public class VersionUpdatePresenter extends BasePresenter {

    public VersionUpdatePresenter(String tag, BaseView view) {
        super(tag, view);
    }

    public void checkVersion() {
        request("api/version/check", null, new TypeReference<VersionInfo>() {
        });
    }
}
