package com.ixvalin.nhb.shop.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet of buttons laid over the activity's content, at the bottom of a dimmed screen. It is a
 * view, not a window, so the activity still gets the back key and its callers close it there.
 */
public class PromptDialog {
    private final Activity mActivity;
    private FrameLayout mOverlay;

    public PromptDialog(Activity activity) {
        mActivity = activity;
    }

    /**
     * The first button (the callers' cancel) is shown at the bottom, set apart, and the others
     * above it in reverse order. A cancelable sheet also closes on a tap on the dimmed area.
     */
    public void showAlertSheet(String title, boolean cancelable, PromptButton... buttons) {
        dismiss();
        int gap = dp(8);
        LinearLayout sheet = new LinearLayout(mActivity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.parseColor("#E5E5E5"));
        sheet.setClickable(true);
        if (!TextUtils.isEmpty(title)) {
            addItem(sheet, title, Color.parseColor("#999999"), 0).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }
        for (int i = buttons.length - 1; i >= 0; i--) {
            PromptButton button = buttons[i];
            int topMargin = i == 0 ? gap : (sheet.getChildCount() == 0 ? 0 : 1);
            addItem(sheet, button.getText(), button.getTextColor(), topMargin).setOnClickListener(v -> {
                dismiss();
                if (button.getListener() != null) {
                    button.getListener().onClick(button);
                }
            });
        }
        mOverlay = new FrameLayout(mActivity);
        mOverlay.setBackgroundColor(Color.parseColor("#80000000"));
        mOverlay.setOnClickListener(v -> {
            if (cancelable) {
                dismiss();
            }
        });
        mOverlay.addView(sheet, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        ((ViewGroup) mActivity.findViewById(android.R.id.content)).addView(mOverlay,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private TextView addItem(LinearLayout sheet, String text, int color, int topMargin) {
        TextView item = new TextView(mActivity);
        item.setText(text);
        item.setTextColor(color);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setGravity(Gravity.CENTER);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#DDDDDD")));
        background.addState(new int[0], new ColorDrawable(Color.WHITE));
        item.setBackground(background);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        lp.topMargin = topMargin;
        sheet.addView(item, lp);
        return item;
    }

    private int dp(int value) {
        return (int) (value * mActivity.getResources().getDisplayMetrics().density);
    }

    public boolean isShowing() {
        return mOverlay != null && mOverlay.getParent() != null;
    }

    public void dismiss() {
        if (isShowing()) {
            ((ViewGroup) mOverlay.getParent()).removeView(mOverlay);
        }
        mOverlay = null;
    }
}
