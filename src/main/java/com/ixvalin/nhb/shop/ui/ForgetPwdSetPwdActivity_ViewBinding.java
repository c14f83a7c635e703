/*
 * Binds ForgetPwdSetPwdActivity's back icon, two password fields and confirm button from a root
 * view, and sends both clicks to the activity's onClick. unbind clears the field references and
 * listeners, and may run only once.
 */
package com.ixvalin.nhb.shop.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.nhb.shop.R;

public class ForgetPwdSetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdSetPwdActivity target;

  private View ivBackView;

  private View tvConfirmView;

  public ForgetPwdSetPwdActivity_ViewBinding(ForgetPwdSetPwdActivity target) {
    // Binds against the decor view, so the content layout must be in place before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPwdSetPwdActivity_ViewBinding(final ForgetPwdSetPwdActivity target, View source) {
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
    // This lookup is typed: it throws if et_pwd is absent or is not an EditText, and the message
    // names the field.
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.etConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_confirm_pwd, "field 'etConfirmPwd'", EditText.class);
    // tv_confirm has only a click handler and no field. It is kept in tvConfirmView only so that
    // unbind can remove its listener.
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
    ForgetPwdSetPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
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
