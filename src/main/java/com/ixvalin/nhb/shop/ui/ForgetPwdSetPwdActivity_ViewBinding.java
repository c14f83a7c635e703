package com.ixvalin.nhb.shop.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.c.b_2;
import butterknife.c.c_2;

import com.ixvalin.nhb.shop.R;

/**
 * Binds the back arrow, both password fields and the confirm button; both clicks go to
 * ForgetPwdSetPwdActivity.onClick.
 */
public class ForgetPwdSetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdSetPwdActivity target;

  private View ivBackView;

  private View tvConfirmView;

  public ForgetPwdSetPwdActivity_ViewBinding(ForgetPwdSetPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPwdSetPwdActivity_ViewBinding(final ForgetPwdSetPwdActivity target, View source) {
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
    // The password fields get no listeners, so unbind only nulls them. The two clickable views
    // also lose their listeners.
    target.etPwd = c_2.b(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.etConfirmPwd = c_2.b(source, R.id.et_confirm_pwd, "field 'etConfirmPwd'", EditText.class);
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
    ForgetPwdSetPwdActivity target = this.target;
    // target is cleared first, so any later unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etPwd = null;
    target.etConfirmPwd = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
