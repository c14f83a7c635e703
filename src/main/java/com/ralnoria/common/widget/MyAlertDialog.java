/*
 * Fluent wrapper over a plain Dialog with a custom layout. builder() must be called first, since
 * it inflates the view, looks up the title, message and button views and creates the dialog that
 * every setter and show() use; any setter called before it fails on a null field. Each setter
 * returns this so calls chain, and both buttons share setButton's wiring.
 */
package com.ralnoria.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ralnoria.common.R;

/**
 * desc : 标题、内容和一到两个按钮的对话框; 按钮先执行监听再关闭对话框
 */
public class MyAlertDialog {

    private final Context mContext;
    private Dialog mDialog;
    private TextView mTvTitle;
    private TextView mTvMsg;
    private Button mBtnNeg;
    private Button mBtnPos;

    public MyAlertDialog(Context context) {
        mContext = context;
    }

    public MyAlertDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_alert_dialog, null);
        mTvTitle = view.findViewById(R.id.tv_alert_title);
        mTvMsg = view.findViewById(R.id.tv_alert_msg);
        mBtnNeg = view.findViewById(R.id.btn_alert_neg);
        mBtnPos = view.findViewById(R.id.btn_alert_pos);
        mDialog = new Dialog(mContext);
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        return this;
    }

    public MyAlertDialog setTitle(String title) {
        mTvTitle.setText(title);
        return this;
    }

    public MyAlertDialog setMsg(String msg) {
        mTvMsg.setText(msg);
        return this;
    }

    public MyAlertDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public MyAlertDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(mBtnPos, text, listener);
        return this;
    }

    public MyAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(mBtnNeg, text, listener);
        // Only the negative button is made visible here; the positive button keeps whatever
        // visibility the layout gives it.
        mBtnNeg.setVisibility(View.VISIBLE);
        return this;
    }

    private void setButton(Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        // A handler is set even when listener is null, so pressing the button still closes the
        // dialog.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            mDialog.dismiss();
        });
    }

    public void show() {
        mDialog.show();
    }
}
