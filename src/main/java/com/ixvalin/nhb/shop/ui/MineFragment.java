/*
 * Inflates fragment_mine and does nothing else; it is marked deprecated, and MainActivity builds
 * its tabs from HomeFragment pages.
 */
package com.ixvalin.nhb.shop.ui;

import android.view.View;

import com.ixvalin.nhb.shop.R;
import com.ralnoria.common.base.BaseFragment;

@Deprecated
public class MineFragment extends BaseFragment{
	public static MineFragment newInstance(){
		return new MineFragment();
	}
	@Override
	protected int getLayoutResID() {
		return R.layout.fragment_mine;
	}

	@Override
	protected void initView(View view) {
	}

}
