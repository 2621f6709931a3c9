/*
 * Pager adapter that builds one TemplateListFragment per template type, titles the tabs with the
 * type names and keeps created fragments in a map keyed by position. It uses the same scheme as
 * the category pager: notifyDataSetChanged records the page count, and getItemPosition then forces
 * that many pages to be rebuilt.
 */
package cn.com.broadlink.unify.app.file_lib.adapter;

import android.view.ViewGroup;

import cn.com.broadlink.unify.app.file_lib.fragment.TemplateListFragment;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.TemplateTypeInfo;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.HashMap;
import java.util.List;

public class FileTempFragmentAdapter extends FragmentStatePagerAdapter {

    public int mChildCount;

    public List<TemplateTypeInfo> tempList;

    public HashMap<Integer, TemplateListFragment> mFragmentList = new HashMap<Integer, TemplateListFragment>();

    public FileTempFragmentAdapter(FragmentManager fm, List<TemplateTypeInfo> category) {
        super(fm);
        this.tempList = category;
    }

    public TemplateListFragment getFragment(int key) {
        return mFragmentList.get(key);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Dropping the entry keeps the map limited to live pages, so getFragment returns null for
        // a destroyed position.
        mFragmentList.remove(position);
    }


    @Override
    public int getCount() {
        return tempList.size();
    }

    @Override
    public void notifyDataSetChanged() {
        // For example, with 3 types the next 3 getItemPosition calls return the rebuild code, and
        // then it stops.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        if (mChildCount > 0) {
            mChildCount--;
            // POSITION_NONE: forces the pager to recreate the page
            return -2;
        }
        return super.getItemPosition(object);
    }

    @Override
    public TemplateListFragment getItem(int position) {
        TemplateListFragment fg = TemplateListFragment.newInstance(tempList.get(position));
        mFragmentList.put(position, fg);
        return fg;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tempList.get(position).getName();
    }
}
