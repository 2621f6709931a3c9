/*
 * Pager adapter that shows one ArticleListFragment per ArticleCategory, with the category name as
 * the page title. getItem builds each fragment and records it by position in mFragmentList, and
 * destroyItem drops that entry. This means getFragment only returns fragments the pager currently
 * holds. notifyDataSetChanged arms mChildCount so the following getItemPosition calls rebuild
 * every page.
 */
package cn.com.broadlink.unify.app.life.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import cn.com.broadlink.unify.app.life.fragment.ArticleListFragment;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleCategory;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.HashMap;
import java.util.List;

public class LifeViewPageAdapter extends FragmentStatePagerAdapter {

    /**
     * Maps a page position to its live fragment; it is filled in getItem and cleared in
     * destroyItem.
     */
    public HashMap<Integer, ArticleListFragment> mFragmentList = new HashMap<>();

    public List<ArticleCategory> mCategories;
    /**
     * Counts how many upcoming getItemPosition calls still return POSITION_NONE; it is set by
     * notifyDataSetChanged.
     */
    public int mChildCount;


    public LifeViewPageAdapter(List<ArticleCategory> list, FragmentManager fm) {
        super(fm);
        mCategories = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        mFragmentList.remove(position);
    }

    @Override
    public int getCount() {
        return mCategories.size();
    }

    public ArticleListFragment getFragment(int position) {
        // Returns null for a position whose fragment was never created or has already been
        // destroyed.
        return mFragmentList.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Force pages to be recreated after a data change
        if (mChildCount > 0) {
            mChildCount--;
            // -2 is PagerAdapter.POSITION_NONE. For example, with 3 categories the next 3 calls
            // return it, and the 4th falls back to the default.
            return -2;
        }
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mCategories.get(position).getName();
    }

    @Override
    public void notifyDataSetChanged() {
        // This must run before super.notifyDataSetChanged(), because that call queries
        // getItemPosition for each page.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public ArticleListFragment getItem(int position) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle bundle = new Bundle();
        // The fragment receives its page index under "INTENT_TAG" and its category, as a
        // Parcelable, under "INTENT_ID".
        bundle.putInt("INTENT_TAG", position);
        bundle.putParcelable("INTENT_ID", mCategories.get(position));
        fragment.setArguments(bundle);
        mFragmentList.put(position, fragment);
        return fragment;
    }
}
