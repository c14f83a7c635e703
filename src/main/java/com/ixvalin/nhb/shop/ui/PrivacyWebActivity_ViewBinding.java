/*
 * Binds PrivacyWebActivity's view fields by id from a root view. It wires the back arrow to
 * onClick and the back button to backBtnClick through debouncing click listeners. unbind clears
 * those fields and listeners and may run only once.
 */
package com.ixvalin.nhb.shop.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.nhb.shop.R;

public class PrivacyWebActivity_ViewBinding implements Unbinder {
    private PrivacyWebActivity target;

    /**
     * Keeps the back-arrow and back-button views so unbind can remove their click listeners.
     */
    private View view7f0900c5;
    private View view7f09005c;

    public PrivacyWebActivity_ViewBinding(PrivacyWebActivity target) {
        // Uses the window's decor view as the root, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public PrivacyWebActivity_ViewBinding(final PrivacyWebActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a wrong view type throws, with a message naming the field.
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view7f0900c5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'titleView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'backBtnClick'");
        target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", Button.class);
        view7f09005c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backBtnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PrivacyWebActivity target = this.target;
        // A second call throws, because target is already null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeLayout = null;
        target.layoutContainer = null;
        target.ivBack = null;
        target.titleView = null;
        target.backBtn = null;

        view7f0900c5.setOnClickListener(null);
        view7f0900c5 = null;
        view7f09005c.setOnClickListener(null);
        view7f09005c = null;
    }
}
