/*
 * Binds ForgetPwdVerCodeActivity. It finds the back icon, phone label, code field, send-code
 * button and confirm button in a root view. Four of them are stored in the activity's fields, and
 * three route clicks to the activity's onClick. unbind may run once; it nulls the stored fields
 * and removes the three listeners.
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

public class ForgetPwdVerCodeActivity_ViewBinding implements Unbinder {
  private ForgetPwdVerCodeActivity target;

  private View ivBackView;

  private View tvGetVerCodeView;

  private View tvConfirmView;

  public ForgetPwdVerCodeActivity_ViewBinding(ForgetPwdVerCodeActivity target) {
    // The one-argument form binds against the window's decor view, so the content layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPwdVerCodeActivity_ViewBinding(final ForgetPwdVerCodeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
    target.etVerCode = Utils.findRequiredViewAsType(source, R.id.et_ver_code, "field 'etVerCode'", EditText.class);
    // tv_get_ver_code is both a field and a click target. One lookup is cast into the field and
    // also kept in tvGetVerCodeView for unbind.
    view = Utils.findRequiredView(source, R.id.tv_get_ver_code, "field 'tvGetVerCode' and method 'onClick'");
    target.tvGetVerCode = Utils.castView(view, R.id.tv_get_ver_code, "field 'tvGetVerCode'", TextView.class);
    tvGetVerCodeView = view;
    // Debouncing drops a second tap that arrives before the first is handled, which would
    // otherwise start two send requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPwdVerCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a repeat call throws at the check above instead of clearing
    // twice.
    this.target = null;

    target.ivBack = null;
    target.tvTel = null;
    target.etVerCode = null;
    target.tvGetVerCode = null;

    // Listeners are removed so the views stop holding these anonymous listeners, which keep a
    // reference to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvGetVerCodeView.setOnClickListener(null);
    tvGetVerCodeView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
