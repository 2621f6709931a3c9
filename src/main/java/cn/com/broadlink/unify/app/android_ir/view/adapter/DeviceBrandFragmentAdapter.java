/*
 * Backs a brand-library pager whose tabs depend on a flag given at construction. With the flag
 * set, the tabs are the official, user and personal libraries; without it, only official and
 * personal. Each page fragment is created on first request and cached in a field, so later
 * requests for the same page reuse it. Titles follow the same position mapping as the pages.
 */
package cn.com.broadlink.unify.app.android_ir.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.view.fragment.DeviceMyFragment;
import cn.com.broadlink.unify.app.android_ir.view.fragment.DeviceOfficialBrandFragment;
import cn.com.broadlink.unify.app.android_ir.view.fragment.DeviceUserBrandFragment;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import androidx.fragment.app.FragmentPagerAdapter;

public class DeviceBrandFragmentAdapter extends FragmentPagerAdapter {

    public DeviceOfficialBrandFragment mOfficialFragment;

    public DeviceUserBrandFragment mUserFragment;

    public DeviceMyFragment mMyFragment;

    /**
     * Fixed for the adapter's life; it sets both the page count and what each position means.
     */
    public boolean mShowUser;

    public DeviceBrandFragmentAdapter(FragmentManager fm, boolean showUser) {
        super(fm);
        this.mShowUser = showUser;
    }


    @Override
    public int getCount() {
        return mShowUser ? 3 : 2;
    }

    @Override
    public Fragment getItem(int position) {
        if (mShowUser) {
            if ( position == 0 ) {
                // Created on first use, then reused from the field.
                if (mOfficialFragment == null) {
                    mOfficialFragment = new DeviceOfficialBrandFragment();
                }
                return mOfficialFragment;
            } else if ( position == 1 ) {
                if (mUserFragment == null) {
                    mUserFragment = new DeviceUserBrandFragment();
                }
                return mUserFragment;
            } else if ( position == 2 ) {
                if (mMyFragment == null) {
                    mMyFragment = new DeviceMyFragment();
                }
                return mMyFragment;
            }

        } else {
            if ( position == 0 ) {
                if (mOfficialFragment == null) {
                    mOfficialFragment = new DeviceOfficialBrandFragment();
                }
                return mOfficialFragment;
            } else if ( position == 1 ) {
                // Without the user library, position 1 maps to the personal page, so that fragment
                // sits at index 1 or 2 depending on the flag.
                if (mMyFragment == null) {
                    mMyFragment = new DeviceMyFragment();
                }
                return mMyFragment;
            }
        }

        // Positions outside the current range yield null.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        if (mShowUser) {
            if ( position == 0 ) {
                return BLMultiResourceFactory.text(R.string.common_ir_official_library);
            } else if ( position == 1 ) {
                return BLMultiResourceFactory.text(R.string.common_ir_user_library);
            } else if ( position == 2 ) {
                return BLMultiResourceFactory.text(R.string.common_ir_me);
            }
        } else {
            if ( position == 0 ) {
                return BLMultiResourceFactory.text(R.string.common_ir_official_library);
            } else if ( position == 1 ) {
                return BLMultiResourceFactory.text(R.string.common_ir_me);
            }
        }

        // Positions past the tab count also yield null.
        return null;
    }
}
