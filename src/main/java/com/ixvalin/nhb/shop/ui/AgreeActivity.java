/*
 * Shows the user agreement screen with a visible back arrow that closes it. initView dereferences
 * ivBack and tvTitleName, so AgreeActivity_ViewBinding must have filled them before it runs.
 */
package com.ixvalin.nhb.shop.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvalin.nhb.shop.R;
import com.ralnoria.common.base.BaseActivity;

public class AgreeActivity extends BaseActivity {

    ImageView ivBack;
    TextView tvTitleName;

    public static Intent newIntent(Context context){
        return new Intent(context,AgreeActivity.class);
    }
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_agree;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("用户使用协议");
    }

    /**
     * Called by the back arrow's listener in the binding class; finishing returns to the screen
     * that launched this one.
     */
    public void onClick() {
        finish();
    }
}
