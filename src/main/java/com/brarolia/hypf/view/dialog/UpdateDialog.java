package com.brarolia.hypf.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brarolia.hypf.R;
import com.brarolia.hypf.listener.OnViewClickListener;

public class UpdateDialog extends Dialog {
    private static final String FORCED = "2";
    private final String updType;
    private final String updInfo;
    private final String forceType;
    private OnViewClickListener listener;

    public UpdateDialog(Context context, String updType, String updInfo, String forceType) {
        super(context);
        this.updType = updType;
        this.updInfo = updInfo;
        this.forceType = forceType;
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    public void prepare() {
        setContentView(R.layout.dialog_update);
        setCancelable(!FORCED.equals(forceType));
        ((TextView) findViewById(R.id.tv_content)).setText(updInfo);
        View cancel = findViewById(R.id.tv_cancel);
        if (FORCED.equals(updType)) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setOnClickListener(v -> dismiss());
        }
        findViewById(R.id.tv_ok).setOnClickListener(v -> {
            if (listener != null) {
                listener.onViewClick(v, updType);
            }
        });
    }
}
