/*
 * Fragment that only inflates the shop-cart layout. Its initView binds nothing, so the layout
 * shows with no behaviour attached.
 */
package com.ixvalin.nhb.shop.ui;

import android.view.View;

import com.ixvalin.nhb.shop.R;
import com.ralnoria.common.base.BaseFragment;

@Deprecated
public class ShopCartFragment extends BaseFragment {
    public static ShopCartFragment newInstance() {
        return new ShopCartFragment();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_shop_cart;
    }

    @Override
    protected void initView(View v) {
    }
}
