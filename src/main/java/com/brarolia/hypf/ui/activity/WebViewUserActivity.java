package com.brarolia.hypf.ui.activity;

import android.app.Activity;

public class WebViewUserActivity extends Activity {
}
