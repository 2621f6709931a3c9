/*
 * Supplies the pages of a channel pager from a fragment list the caller provides. Page 0 is titled
 * as all channels and any other page as favorites.
 */
package cn.com.broadlink.unify.app.android_ir.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.view.fragment.ChannelAllListFragment;
import cn.com.broadlink.unify.app.android_ir.view.fragment.ChannelCollectedListFragment;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ChannelListFragmentAdater extends FragmentPagerAdapter {

    public ChannelAllListFragment mChannelAllListFragment;

    public ChannelCollectedListFragment mChannelCollectedFragment;

    /**
     * Must be set through setFragments before the pager first asks for a count, since getCount
     * reads its size.
     */
    public List<BaseFragment> mFragments;

    public ChannelListFragmentAdater(FragmentManager fm) {
        super(fm);
    }


    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {

       // Returns the listed instance as is, so the caller creates each page fragment.
       return mFragments.get(position);
    }

    public void setFragments(List<BaseFragment> fragments) {

        mFragments = fragments;
    }

    // POSITION_NONE: pages are recreated on every data change
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Only index 0 gets the first title; every later index, not just 1, gets the favorites
        // title.
        if ( position == 0 ) {
            return BLMultiResourceFactory.text(R.string.common_function_all);
        } else {
            return BLMultiResourceFactory.text(R.string.common_function_collection);
        }
    }
}
