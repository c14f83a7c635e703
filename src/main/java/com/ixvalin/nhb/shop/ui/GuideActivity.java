/*
 * Shows a three-page intro in a ViewPager with a FixedIndicatorView tab strip. Both are driven by
 * one IndicatorViewPager adapter backed by the layouts array. The last page's start button stores
 * a preference marking the guide as seen, opens MainActivity and closes this screen.
 */
package com.ixvalin.nhb.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvalin.nhb.shop.R;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.widget.PreferencesHelper;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

public class GuideActivity extends BaseActivity {
    /**
     * This value is written under the isFirstGuide preference key once the guide is finished.
     */
    public static final String IS_NOT_FIRST_GUIDE = "false";
    ViewPager vpGuide;
    FixedIndicatorView guideIndicator;
    private IndicatorViewPager mIndicatorViewPager;
    /**
     * Page order and page count both come from this array. The last entry must contain tv_start,
     * since getViewForPage looks it up there.
     */
    private int[] layouts = {
            R.layout.layout_guide1,
            R.layout.layout_guide2,
            R.layout.layout_guide3
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mIndicatorViewPager = new IndicatorViewPager(guideIndicator, vpGuide);
        mIndicatorViewPager.setAdapter(adapter);
    }

    private IndicatorViewPager.IndicatorPagerAdapter adapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {
        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed when the data set changes,
            // so all pages are rebuilt.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public View getViewForPage(int position, View currentView, ViewGroup container) {
            // A fresh page is inflated on every call; the passed-in currentView is not reused, and
            // no parent is given to the inflater.
            currentView = LayoutInflater.from(GuideActivity.this).inflate(layouts[position], null);
            if (position == layouts.length - 1) {
                // findViewById returns null if the last layout lacks tv_start, and the next line
                // would then fail.
                TextView tvStart = currentView.findViewById(R.id.tv_start);
                tvStart.setOnClickListener(v -> {
                    PreferencesHelper.getInstance().setString(GuideActivity.this, "isFirstGuide", IS_NOT_FIRST_GUIDE);
                    startActivity(new Intent(GuideActivity.this, MainActivity.class));
                    // finish removes the guide from the back stack, so pressing back in
                    // MainActivity does not return here.
                    finish();
                });
            }
            return currentView;
        }

        @Override
        public View getViewForTab(int position, View currentView, ViewGroup container) {
            // Unlike pages, tab views are reused when one is offered; every tab uses the same
            // tab_guide layout.
            if (currentView == null) {
                currentView = LayoutInflater.from(GuideActivity.this).inflate(R.layout.tab_guide, container, false);
            }
            return currentView;
        }
    };
}
