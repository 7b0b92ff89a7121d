/*
 * Gives a ViewPager prebuilt fragment pages and their titles from two parallel lists. Page i is
 * entry i of fragments, titled with getDicName of entry i of activityList. getCount uses fragments
 * alone, so activityList must be in the same order and at least as long.
 */
package com.jaltazo.activity.ui.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jaltazo.activity.bean.ActivityTypeVo;
import com.jaltazo.activity.ui.base.FragmentPresenter;

import java.util.List;

/**
 * The pages of the place-order screen, one per activity type, titled with the type's name.
 */
public class PlaceOrderFragmentAdapter extends FragmentStatePagerAdapter {
    private List<FragmentPresenter> fragments;
    private List<ActivityTypeVo.ActivityTypesBean> activityList;

    public PlaceOrderFragmentAdapter(FragmentManager fm, List<FragmentPresenter> fragments,
                                     List<ActivityTypeVo.ActivityTypesBean> activityList) {
        super(fm);
        this.fragments = fragments;
        this.activityList = activityList;
    }

    /**
     * New pages replace the old ones, so every page is built again.
     */
    public void setData(List<FragmentPresenter> fragments, List<ActivityTypeVo.ActivityTypesBean> activityList) {
        // Both lists are swapped together so page and title stay paired.
        this.fragments = fragments;
        this.activityList = activityList;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every current page as removed after notifyDataSetChanged. The pager
        // then rebuilds the pages from the new list instead of keeping the old fragments.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activityList.get(position).getDicName();
    }
}
