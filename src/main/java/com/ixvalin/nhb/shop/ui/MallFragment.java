/*
 * Inflates fragment_mall and does nothing else; it is marked deprecated, and MainActivity builds
 * its tabs from HomeFragment pages.
 */
package com.ixvalin.nhb.shop.ui;

import android.view.View;

import com.ixvalin.nhb.shop.R;
import com.ralnoria.common.base.BaseFragment;

@Deprecated
public class MallFragment extends BaseFragment{
	public static MallFragment newInstance(){
		return new MallFragment();
	}
	@Override
	protected int getLayoutResID() {
		return R.layout.fragment_mall;
	}

	@Override
	protected void initView(View view) {
	}

}
