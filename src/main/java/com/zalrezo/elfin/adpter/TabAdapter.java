/*
 * Pager adapter for the main screen's tabs. Pages come from the given fragment list and titles
 * from the tab_titles string array, matched by position.
 */
package com.zalrezo.elfin.adpter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalrezo.elfin.R;

import java.util.List;

/**
 * 主界面Tab：配置、说明
 */
public class TabAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    private String[] mTitles;

    public TabAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
        // The array needs at least as many entries as there are fragments; otherwise getPageTitle
        // throws ArrayIndexOutOfBoundsException for the extra pages.
        mTitles = context.getResources().getStringArray(R.array.tab_titles);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
