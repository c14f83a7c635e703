/*
 * Looks up each view RegisterActivity needs in the given root and assigns it to the activity's
 * fields. Clicks on the five clickable views are routed to RegisterActivity.onClick. The clickable
 * views are also kept here so unbind can detach their listeners. unbind then clears every field on
 * the activity and on this binder, and it may run only once.
 */
package com.ixvalin.nhb.shop.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.nhb.shop.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    private View view7f0900c5;
    private View view7f09017d;
    private View view7f090189;
    private View view7f090178;
    private View view7f090186;

    /**
     * Uses the window's decor view as the root, so lookups search the whole activity layout.
     */
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout, so the layout must
        // contain every id bound here. The description string names the field and method in that
        // error.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivback' and method 'onClick'");
        target.ivback = Utils.castView(view, R.id.iv_back, "field 'ivback'", ImageView.class);
        view7f0900c5 = view;
        // DebouncingOnClickListener filters rapid repeat clicks before passing the view on to
        // onClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
        target.etVerCode = Utils.findRequiredViewAsType(source, R.id.et_ver_code, "field 'etVerCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_get_ver_code, "field 'tvGetVerCode' and method 'onClick'");
        target.tvGetVerCode = Utils.castView(view, R.id.tv_get_ver_code, "field 'tvGetVerCode'", TextView.class);
        view7f09017d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
        target.etConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_confirm_pwd, "field 'etConfirmPwd'", EditText.class);
        target.etInvite = Utils.findRequiredViewAsType(source, R.id.et_invite, "field 'etInvite'", EditText.class);
        // tv_register, tv_agree and tv_privacy are bound for clicks only; the activity keeps no
        // fields for them.
        view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
        view7f090189 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_agree, "method 'onClick'");
        view7f090178 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onClick'");
        view7f090186 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        // A second unbind fails here, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields keeps the activity from holding views after unbinding.
        target.ivback = null;
        target.tvTitleName = null;
        target.etTel = null;
        target.etVerCode = null;
        target.tvGetVerCode = null;
        target.etPwd = null;
        target.etConfirmPwd = null;
        target.etInvite = null;

        // Listeners are removed from the saved views so they no longer reference the activity.
        view7f0900c5.setOnClickListener(null);
        view7f0900c5 = null;
        view7f09017d.setOnClickListener(null);
        view7f09017d = null;
        view7f090189.setOnClickListener(null);
        view7f090189 = null;
        view7f090178.setOnClickListener(null);
        view7f090178 = null;
        view7f090186.setOnClickListener(null);
        view7f090186 = null;
    }
}
