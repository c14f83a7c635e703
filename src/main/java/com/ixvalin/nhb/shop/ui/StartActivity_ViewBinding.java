/*
 * Binds StartActivity's three layout fields from the given root and sends clicks on cancelBtn and
 * okBtn to StartActivity.onClick. unbind clears those fields, detaches both listeners, and throws
 * if called a second time.
 */
package com.ixvalin.nhb.shop.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.nhb.shop.R;
import com.ixvalin.nhb.shop.widget.RichTextView;

public class StartActivity_ViewBinding implements Unbinder {
  private StartActivity target;

  private View view7f090067;

  private View view7f0900fb;

  public StartActivity_ViewBinding(StartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StartActivity_ViewBinding(final StartActivity target, View source) {
    this.target = target;

    View view;
    // The lookup uses the id confrimDialog, spelled that way, and it must match the layout or this
    // required lookup throws.
    target.confirmDialog = Utils.findRequiredViewAsType(source, R.id.confrimDialog, "field 'confirmDialog'", RelativeLayout.class);
    target.dialogContent = Utils.findRequiredViewAsType(source, R.id.dialogContent, "field 'dialogContent'", RichTextView.class);
    target.firstOpenAppLay = Utils.findRequiredViewAsType(source, R.id.firstOpenAppLay, "field 'firstOpenAppLay'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.cancelBtn, "method 'onClick'");
    view7f090067 = view;
    // Each button's view is saved in a field so unbind can remove this listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.okBtn, "method 'onClick'");
    view7f0900fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StartActivity target = this.target;
    // target becomes null after the first unbind, which is what makes a repeat call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.confirmDialog = null;
    target.dialogContent = null;
    target.firstOpenAppLay = null;

    view7f090067.setOnClickListener(null);
    view7f090067 = null;
    view7f0900fb.setOnClickListener(null);
    view7f0900fb = null;
  }
}
