/*
 * Feeds a ViewPager from two parallel lists: the page at position i is fragments.get(i), titled
 * titles.get(i).
 */
package com.ixvalin.nhb.shop.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralnoria.common.base.BaseFragment;

import java.util.ArrayList;

/**
 * Pages MainActivity's tab fragments, titled by the matching entry of titles.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {
    /**
     * Kept as passed, not copied.
     */
    private ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;

    public MyPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from fragments alone; titles needs at least as many entries or
        // getPageTitle throws IndexOutOfBoundsException.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
