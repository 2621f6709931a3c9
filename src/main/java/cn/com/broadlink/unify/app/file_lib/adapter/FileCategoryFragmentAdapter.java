/*
 * Pager adapter that builds one FileListFragment per category tab and keeps live fragments in a
 * position-keyed map so callers can reach them. The category of type -1 is given the preloaded
 * file list and count from setAllFileData, so that call must happen before its page is created.
 * After notifyDataSetChanged, every existing page is rebuilt once.
 */
package cn.com.broadlink.unify.app.file_lib.adapter;

import android.view.ViewGroup;

import cn.com.broadlink.unify.app.file_lib.data.FileTableInfo;
import cn.com.broadlink.unify.app.file_lib.fragment.FileListFragment;
import cn.com.broadlink.unify.app.file_lib.view.IFileListAdapterProvider;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.FileInfo;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileCategoryFragmentAdapter extends FragmentStatePagerAdapter {

    public int mChildCount;

    public List<FileTableInfo> mCategory;

    public ArrayList<FileInfo> mAllFileList;
    public int                 mAllFileListCount;

    public IFileListAdapterProvider mIFileListAdapterProvider;

    /**
     * Holds only pages the pager has created and not yet destroyed, so getFragment returns null
     * for any other position.
     */
    public HashMap<Integer, FileListFragment> mFragmentList = new HashMap<Integer, FileListFragment>();

    public FileCategoryFragmentAdapter(IFileListAdapterProvider provider, FragmentManager fm, List<FileTableInfo> category) {
        super(fm);
        this.mIFileListAdapterProvider = provider;
        this.mCategory = category;
    }

    public FileListFragment getFragment(int key) {
        return mFragmentList.get(key);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        mFragmentList.remove(position);
    }


    @Override
    public int getCount() {
        return mCategory.size();
    }

    @Override
    public void notifyDataSetChanged() {
        // Arms getItemPosition to force a rebuild for the next getCount() calls. For example, with
        // 4 categories the next 4 pages asked about are recreated, and later calls fall back to
        // the default of keeping the page.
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

    public void setAllFileData(List<FileInfo> dataList, int allcount) {
        // The cast needs dataList to be an ArrayList at runtime, or it throws ClassCastException.
        mAllFileList = (ArrayList<FileInfo>) dataList;
        mAllFileListCount = allcount;
    }

    @Override
    public FileListFragment getItem(int position) {
        FileListFragment fg;
        if (mCategory.get(position).getType() == -1) {
            fg = FileListFragment.newInstance(mIFileListAdapterProvider, mCategory.get(position), mAllFileList, mAllFileListCount);
        } else {
            fg = FileListFragment.newInstance(mIFileListAdapterProvider, mCategory.get(position));
        }
        mFragmentList.put(position, fg);
        return fg;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mCategory.get(position).getName();
    }
}
