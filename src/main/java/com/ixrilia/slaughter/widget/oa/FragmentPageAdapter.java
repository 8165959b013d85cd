/*
 * Pager adapter that serves fragments from a caller-supplied list by index, with the page count
 * equal to the list size.
 */
package com.ixrilia.slaughter.widget.oa;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public FragmentPageAdapter(FragmentManager manager, List<Fragment> fragments) {
        super(manager);
        // Keeps the caller's list object and replaces the initial empty list.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
