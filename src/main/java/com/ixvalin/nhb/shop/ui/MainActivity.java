/*
 * Hosts the four main tabs as HomeFragment pages, in a pager under a tab bar with swiping turned
 * off. initView shows a loading dialog, builds the tabs and starts update checks; two 10-second
 * timers close the dialog and trigger a Bugly upgrade check. Tab selection reads the "token"
 * preference written by LoginActivity. Without a token, the cart and mine tabs bounce back to the
 * previous tab and open the login screen. Push intents load into the current page, and share
 * events fill and show the inherited share sheet.
 */
package com.ixvalin.nhb.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import io.reactivex.Observable;

import com.ixvalin.nhb.shop.R;
import com.ixvalin.nhb.shop.adapter.MyPagerAdapter;
import com.ixvalin.nhb.shop.biz.UserManager;
import com.ixvalin.nhb.shop.data.local.ShareEntity;
import com.ixvalin.nhb.shop.data.local.TabEntity;
import com.ixvalin.nhb.shop.update.UpdateHelper;
import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.Gson;
import com.ralnoria.common.base.BaseFragment;
import com.ralnoria.common.data.event.ShareEvent;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.NoScrollViewPager;
import com.ralnoria.common.widget.PreferencesHelper;
import com.tencent.bugly.beta.Beta;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseCheckVersionActivity {

	NoScrollViewPager vp;
	CommonTabLayout tab;
	/**
	 * Indexes match mTitles and both icon arrays: 0 product, 1 store, 2 cart, 3 user.
	 */
	public ArrayList<BaseFragment> mFragments = new ArrayList<>();
	private ArrayList<String> mTitles = new ArrayList<>();

	private int[] mIconUnSelectIds = {
			R.mipmap.ic_home_normal, R.mipmap.ic_mall_normal,
			R.mipmap.ic_shop_cart_normal, R.mipmap.ic_mine_normal
	};

	private int[] mIconSelectIds = {
			R.mipmap.ic_home_selected, R.mipmap.ic_mall_selected,
			R.mipmap.ic_shop_cart_selected, R.mipmap.ic_mine_selected
	};
	/**
	 * Last tab actually shown; restored when a locked tab is refused.
	 */
	public int mPreTabPosition;

	private ArrayList<com.flyco.tablayout.listener.CustomTabEntity> mCustomTabEnties = new ArrayList<>();

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_main;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setNeedOnBus(true);
		super.initView(savedInstanceState);

		showRunningDialog();

		UserManager.getInstance().setInMainTime(System.currentTimeMillis());

		//10秒后还没返回，就关掉弹框提示加载
		Observable.timer(10L, TimeUnit.SECONDS).subscribe((l) -> dismissRunningDialog());

		String registrationID = UserManager.getInstance().getRegistrationID(this);
		String jpushKey = com.example.jpushdemo.AppKeyUtil.getAppKey(this);
		Log.e("yubch", "registrationID:" + registrationID + ",appKey:" + jpushKey);

		initTab();

		vp.setScanScroll(false);

		UpdateHelper.getInstance().doUpdateCheckRequest(this, false);

		//延时10秒进行检查更新
		Observable.timer(10L, TimeUnit.SECONDS).subscribe((l) -> Beta.checkUpgrade(false, false));
	}

	@Override
	public void onBackPressed() {
		// initTab fills every page with a HomeFragment, so the cast holds for the current item.
		HomeFragment fragment = (HomeFragment) mFragments.get(vp.getCurrentItem());

		// The fragment gets the first claim on back, then its web view history; only after both
		// does the activity close.
		boolean haveBackPressed = fragment.isHaveBackPressed();
		if (haveBackPressed) {
			return;
		}
		if (fragment.wv.canGoBack()) {
			fragment.wv.goBack();
		} else {
			super.onBackPressed();
		}
	}

	private void initTab() {
		vp.removeAllViews();
		mTitles.clear();
		mFragments.clear();
		vp.setOffscreenPageLimit(7);
		mTitles.add("首页");
		mTitles.add("商城");
		mTitles.add("购物车");
		mTitles.add("我的");

		String url = getIntent().getStringExtra("url");

		mFragments.add(HomeFragment.newInstance("product", url));
		mFragments.add(HomeFragment.newInstance("store", null));
		mFragments.add(HomeFragment.newInstance("cart", null));
		mFragments.add(HomeFragment.newInstance("user", null));

		// Loops over the four icon ids and takes titles by the same index, so the titles list must
		// stay as long as the icon arrays.
		for (int i = 0; i < mIconSelectIds.length; i++) {
			mCustomTabEnties.add(new TabEntity(mTitles.get(i), mIconSelectIds[i], mIconUnSelectIds[i]));
		}
		vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), mFragments, mTitles));
		vp.setOffscreenPageLimit(7);
		tab.setTabData(mCustomTabEnties);
		tab.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				String token = PreferencesHelper.getInstance().getString(MainActivity.this, "token");
				// Example: on tab 0 with no token, tapping tab 3 sets the bar back to 0 and opens
				// LoginActivity, leaving the pager and mPreTabPosition unchanged.
				if ((position == 2 || position == 3) && TextUtils.isEmpty(token)) {
					Log.e("yubch", "mPreTabPosition:" + mPreTabPosition);
					tab.setCurrentTab(mPreTabPosition);

					startActivity(new Intent(MainActivity.this, LoginActivity.class));
				} else {
					// Cart and mine pages reload each time they are selected.
					if (position == 2 || position == 3) {
						((HomeFragment) mFragments.get(position)).refresh();
					}

					vp.setCurrentItem(position, false);
					mPreTabPosition = position;
				}
			}

			@Override
			public void onTabReselect(int position) {
			}
		});

		// Keeps the tab bar in step when the pager changes page by other means.
		vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageSelected(int position) {
				tab.setCurrentTab(position);
			}

		});

	}

	//接收push
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		pushStart(intent);
	}

	private void pushStart(Intent intent) {
		String pushUrl = intent.getStringExtra("url");
		Log.e("yubch", "pushUrl:" + pushUrl);
		// Intents without a "url" extra leave the current page alone.
		if (TextUtils.isEmpty(pushUrl)) {
			return;
		}

		// Builds the pages if none exist yet, so the lookup below has a fragment to load into.
		if (CommonUtils.isEmpty(mFragments)) {
			initTab();
		}

		((HomeFragment) mFragments.get(vp.getCurrentItem())).loadUrl(this, pushUrl);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onShareEvent(ShareEvent event) {
		// Empty payloads are ignored. Otherwise the JSON fills the share sheet's title, link,
		// description and image before the sheet is shown.
		if (TextUtils.isEmpty(event.mJson)) {
			return;
		}

		Gson gson = new Gson();
		ShareEntity shareEntity = gson.fromJson(event.mJson, ShareEntity.class);
		setShareData(shareEntity.getTitle(),
				shareEntity.getShare_url(),
				shareEntity.getDesc(),
				shareEntity.getImage_url());
		bottomSheetDialog.show();
	}
}
