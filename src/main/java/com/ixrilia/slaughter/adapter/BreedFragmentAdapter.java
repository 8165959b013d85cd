/*
 * Shows a caller-supplied list of breeding fragments in a ViewPager, one page for each entry, in
 * list order.
 */
package com.ixrilia.slaughter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixrilia.slaughter.base.BreedBaseFragment;

import java.util.ArrayList;

public class BreedFragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<BreedBaseFragment> fragments;

    public BreedFragmentAdapter(FragmentManager fm, ArrayList<BreedBaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks for a fragment only at positions it has not created yet.
        // FragmentPagerAdapter then reuses the fragments it already made.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The default reports every page as unchanged, so notifyDataSetChanged does not rebuild
        // existing pages.
        return super.getItemPosition(object);
    }

}
