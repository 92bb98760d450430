package com.brarolia.hypf.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.brarolia.hypf.R;

public class ErrorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
    }
}
