/*
 * Builds one pager page per WiFiConfigCategory, in list order. Each page is a
 * WifiConfigParentFragment made from its category and titled with the category's tab title. Only
 * category values 1 and 2 are accepted, and any other value throws InputMismatchException from
 * both getItem and getPageTitle.
 */
package cn.com.broadlink.unify.app.product.view.adapter.wifi;

import androidx.fragment.app.Fragment;

import cn.com.broadlink.uiwidget.pager.adapter.BaseFragmentStatePagerAdapter;
import cn.com.broadlink.unify.app.product.model.data.WiFiConfigCategory;
import cn.com.broadlink.unify.app.product.view.fragment.WifiConfigParentFragment;

import androidx.fragment.app.FragmentManager;

import java.util.InputMismatchException;
import java.util.List;

public class WifiConfigPagerAdapter extends BaseFragmentStatePagerAdapter {

    public List<WiFiConfigCategory> mCategoryList;

    public WifiConfigPagerAdapter(FragmentManager fragmentManager, List<WiFiConfigCategory> categoryList) {
        super(fragmentManager, 1);
        // Rejecting null here lets getCount call size() without a check.
        if (categoryList == null) {
            throw new IllegalArgumentException("CategoryArray must not be null!");
        }
        // The list is stored by reference, so later changes to it change getCount and the pages.
        mCategoryList = categoryList;
    }

    @Override
    public int getCount() {
        return mCategoryList.size();
    }

    @Override
    public Fragment getItem(int position) {
        WiFiConfigCategory category = mCategoryList.get(position);
        int               type     = category.getCategory();
        // Categories 1 and 2 share one fragment type, which receives the whole category object.
        if (type == 1 || type == 2) {
            return WifiConfigParentFragment.getInstance(category);
        }
        throw new InputMismatchException("Category mismatch,please check elements in category array.");
    }

    @Override
    public CharSequence getPageTitle(int position) {
        WiFiConfigCategory category = mCategoryList.get(position);
        int               type     = category.getCategory();
        if (type == 1 || type == 2) {
            return category.getTabTitle();
        }
        throw new InputMismatchException("Category mismatch,please check elements in category array.");
    }

}
