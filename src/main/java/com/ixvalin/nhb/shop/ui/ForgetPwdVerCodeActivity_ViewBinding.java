package com.ixvalin.nhb.shop.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.b_2;
import butterknife.c.c_2;

import com.ixvalin.nhb.shop.R;

/**
 * Binds the back arrow, phone label, code field and the send and confirm buttons; all three clicks
 * go to ForgetPwdVerCodeActivity.onClick.
 */
public class ForgetPwdVerCodeActivity_ViewBinding implements Unbinder {
  private ForgetPwdVerCodeActivity target;

  private View ivBackView;

  private View tvGetVerCodeView;

  private View tvConfirmView;

  public ForgetPwdVerCodeActivity_ViewBinding(ForgetPwdVerCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPwdVerCodeActivity_ViewBinding(final ForgetPwdVerCodeActivity target, View source) {
    this.target = target;

    View view;
    view = c_2.a(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = c_2.a(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTel = c_2.b(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
    target.etVerCode = c_2.b(source, R.id.et_ver_code, "field 'etVerCode'", EditText.class);
    // tv_get_ver_code is both a field and a click target; the same view is kept so unbind can
    // remove its listener.
    view = c_2.a(source, R.id.tv_get_ver_code, "field 'tvGetVerCode' and method 'onClick'");
    target.tvGetVerCode = c_2.a(view, R.id.tv_get_ver_code, "field 'tvGetVerCode'", TextView.class);
    tvGetVerCodeView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = c_2.a(source, R.id.tv_confirm, "method 'onClick'");
    tvConfirmView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPwdVerCodeActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws here and touches no views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTel = null;
    target.etVerCode = null;
    target.tvGetVerCode = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvGetVerCodeView.setOnClickListener(null);
    tvGetVerCodeView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
