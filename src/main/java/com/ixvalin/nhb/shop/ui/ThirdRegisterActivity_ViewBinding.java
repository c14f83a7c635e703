/*
 * Connects ThirdRegisterActivity's view fields and click handling to its layout. The constructor
 * finds each required view under the source root, stores the typed view in the activity's field,
 * and attaches debounced listeners that all forward to target.onClick. unbind reverses this,
 * nulling the activity's fields and removing the listeners, and may run only once.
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

public class ThirdRegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as already cleared.
   */
  private ThirdRegisterActivity target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners.
   */
  private View view7f0900c5;

  private View view7f090189;

  private View view7f090178;

  private View view7f090186;

  public ThirdRegisterActivity_ViewBinding(ThirdRegisterActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set; a missing view
    // makes findRequiredView throw.
    this(target, target.getWindow().getDecorView());
  }

  public ThirdRegisterActivity_ViewBinding(final ThirdRegisterActivity target, View source) {
    this.target = target;

    View view;
    // iv_back is both a field and a click target, so it is found as a plain View and then cast;
    // the description text appears in the error if the view is missing or of the wrong type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivback' and method 'onClick'");
    target.ivback = Utils.castView(view, R.id.iv_back, "field 'ivback'", ImageView.class);
    view7f0900c5 = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap does not run onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.etConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_confirm_pwd, "field 'etConfirmPwd'", EditText.class);
    target.etInvite = Utils.findRequiredViewAsType(source, R.id.et_invite, "field 'etInvite'", EditText.class);
    // tv_register, tv_agree and tv_privacy are bound for clicks only and get no field in the
    // activity.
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
    ThirdRegisterActivity target = this.target;
    // A second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivback = null;
    target.tvTitleName = null;
    target.etPwd = null;
    target.etConfirmPwd = null;
    target.etInvite = null;

    view7f0900c5.setOnClickListener(null);
    view7f0900c5 = null;
    view7f090189.setOnClickListener(null);
    view7f090189 = null;
    view7f090178.setOnClickListener(null);
    view7f090178 = null;
    view7f090186.setOnClickListener(null);
    view7f090186 = null;
  }
}
