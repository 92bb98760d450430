package com.brarolia.hypf.ui.activity;

import android.app.Activity;

public class ChangeAccountActivity2 extends Activity {
}
