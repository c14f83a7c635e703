/*
 * Wires BindTelActivity's views through ButterKnife's Unbinder contract. The constructor finds
 * each required view, assigns the activity's five view fields, and routes clicks on the back
 * arrow, get-code and bind views to the same onClick, which tells them apart by view id. unbind
 * clears those fields and removes all three listeners, and a second call throws
 * IllegalStateException.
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

public class BindTelActivity_ViewBinding implements Unbinder {
  private BindTelActivity target;

  /**
   * The three stored views exist so unbind can detach their listeners; tv_bind has no field on the
   * activity, so tvBindView is the only reference to it here.
   */
  private View ivBackView;

  private View tvGetVerCodeView;

  private View tvBindView;

  public BindTelActivity_ViewBinding(BindTelActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public BindTelActivity_ViewBinding(final BindTelActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivback' and method 'onClick'");
    target.ivback = Utils.castView(view, R.id.iv_back, "field 'ivback'", ImageView.class);
    ivBackView = view;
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
    tvGetVerCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind, "method 'onClick'");
    tvBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindTelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat call fail the null check above.
    this.target = null;

    target.ivback = null;
    target.tvTitleName = null;
    target.etTel = null;
    target.etVerCode = null;
    target.tvGetVerCode = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvGetVerCodeView.setOnClickListener(null);
    tvGetVerCodeView = null;
    tvBindView.setOnClickListener(null);
    tvBindView = null;
  }
}
