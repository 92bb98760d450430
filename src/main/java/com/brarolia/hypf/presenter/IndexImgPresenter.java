package com.brarolia.hypf.presenter;

public class IndexImgPresenter {
}
