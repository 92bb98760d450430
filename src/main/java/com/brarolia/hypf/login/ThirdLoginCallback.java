package com.brarolia.hypf.login;

import java.util.HashMap;

public interface ThirdLoginCallback {
    boolean onComplete(String platformName, HashMap<String, Object> resultBasicInfoMap);

    boolean onCancel();

    boolean onError();
}
