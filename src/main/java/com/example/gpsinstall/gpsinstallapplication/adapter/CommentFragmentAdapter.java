/*
 * Serves pages straight from the list given at construction. The list is kept by reference, so the
 * count follows later changes to that same list.
 */
package com.example.gpsinstall.gpsinstallapplication.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager 的页面适配器，每页是列表中的一个 Fragment
 */
public class CommentFragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragmentList;

    public CommentFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // position must be a valid index, or get throws IndexOutOfBoundsException.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
