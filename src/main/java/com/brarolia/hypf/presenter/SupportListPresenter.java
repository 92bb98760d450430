package com.brarolia.hypf.presenter;

import com.brarolia.hypf.bean.SupportBean;
import com.brarolia.hypf.view.base.BaseView;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

public class SupportListPresenter extends BasePresenter {

    public SupportListPresenter(String tag, BaseView view) {
        super(tag, view);
    }

    public void getSupportList() {
        request("api/support/list", null, new TypeReference<List<SupportBean>>() {
        });
    }
}
