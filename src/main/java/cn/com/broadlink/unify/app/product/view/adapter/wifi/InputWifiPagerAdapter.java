/*
 * Backs a two-page fragment pager. Page 0 returns SelectFamilyWifiFragment.getInstance() with a
 * choose-Wi-Fi title, and any other position returns InputHiddenWifiFragment.getInstance() with a
 * connection title, each title looked up through BLMultiResourceFactory.
 */
package cn.com.broadlink.unify.app.product.view.adapter.wifi;

import androidx.fragment.app.Fragment;

import cn.com.broadlink.uiwidget.pager.adapter.BaseFragmentStatePagerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.view.fragment.InputHiddenWifiFragment;
import cn.com.broadlink.unify.app.product.view.fragment.SelectFamilyWifiFragment;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import androidx.fragment.app.FragmentManager;

public class InputWifiPagerAdapter extends BaseFragmentStatePagerAdapter {

    public InputWifiPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, 1);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return SelectFamilyWifiFragment.getInstance();
        } else {
            return InputHiddenWifiFragment.getInstance();
        }
    }

    @Override
    public int getCount() {
        // Fixed at two, so getItem and getPageTitle only ever see positions 0 and 1.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return BLMultiResourceFactory.text(R.string.common_general_ap_config_choose_wifi);
        }
        return BLMultiResourceFactory.text(R.string.common_general_ap_config_connection_wifi);
    }
}
