package com.example.gpsinstall.gpsinstallapplication.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages a ViewPager through a fixed list whose elements must be Views, since each one is cast to
 * View and added as the page. Returning POSITION_NONE makes the pager rebuild every page after
 * notifyDataSetChanged.
 */
public class ViewPagerAdapter<T> extends PagerAdapter {

    private ArrayList<T> list;

    public ViewPagerAdapter(ArrayList<T> list){
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container,int position){
        // The list item itself is added and returned as the page key, which is why
        // isViewFromObject can compare by identity.
        container.addView((View)list.get(position));
        return list.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marking every page as changed makes the pager destroy and re-create all pages on each
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

}
