/*
 * Pages through linkage categories, building one LinkageFragment per category and passing the
 * category as the INTENT_CATEGORY argument. mFragmentList tracks the fragments currently created,
 * keyed by position, so getFragment can reach a live page. notifyDataSetChanged arms mChildCount,
 * so the pager's next round of getItemPosition calls drops and rebuilds the existing pages.
 */
package cn.com.broadlink.unify.app.linkage.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import cn.com.broadlink.unify.app.linkage.fragment.LinkageFragment;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTCategory;

import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.HashMap;
import java.util.List;

public class LinkageCategoryFragmentAdapter extends FragmentStatePagerAdapter {
    public List<IFTCategory>           mCategory;
    /**
     * Entries are added in getItem and removed in destroyItem, so getFragment returns null for a
     * position whose fragment is not currently held.
     */
    public HashMap<Integer, LinkageFragment> mFragmentList  = new HashMap<Integer, LinkageFragment>();
    public int                         mChildCount;
    
    public LinkageCategoryFragmentAdapter(FragmentManager fm, List<IFTCategory> category) {
        super(fm);
        mCategory = category;
    }
    
    @Override
    public CharSequence getPageTitle( int position ) {
        return mCategory.get(position).getName();
    }
    
    @Override
    public LinkageFragment getItem(int position) {
        LinkageFragment f = new LinkageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable( "INTENT_CATEGORY", mCategory.get(position) );
        f.setArguments( bundle );
        mFragmentList.put(position, f);       
        return f;
    }
    
    @Override
    public int getCount() {
        return mCategory.size();
    }
    
    @Override
    public int getItemPosition(Object object) {
            // Each call after notifyDataSetChanged uses up one count and returns POSITION_NONE.
            // With 4 categories, the next 4 calls force rebuilds, and after that the default
            // answer returns.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
    }
    
    /**
    * notifyDataSetChanged 更新Child总数
    */
    @Override
    public void notifyDataSetChanged() {
        // Set before calling super, so the counter is ready when the pager queries getItemPosition
        // during the refresh.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }
    
    public LinkageFragment getFragment(int position) {
        return mFragmentList.get(position);
    }
    
    
    @Override
    public void destroyItem( ViewGroup container, int position, Object object ) {
        super.destroyItem( container, position, object );
        mFragmentList.remove(position);
    }
}
