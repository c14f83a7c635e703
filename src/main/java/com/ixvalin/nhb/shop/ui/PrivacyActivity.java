/*
 * Shows the privacy agreement screen with a visible back button and a set title;
 * PrivacyActivity_ViewBinding wires the back button to onClick.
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

public class PrivacyActivity extends BaseActivity {

	ImageView ivBack;
	TextView tvTitleName;

	public static Intent newIntent(Context context) {
		return new Intent(context, PrivacyActivity.class);
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_privacy;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		ivBack.setVisibility(View.VISIBLE);
		tvTitleName.setText("隐私保护协议");
	}

	/**
	 * Called from the back button; closes the screen.
	 */
	public void onClick() {
		finish();
	}
}
