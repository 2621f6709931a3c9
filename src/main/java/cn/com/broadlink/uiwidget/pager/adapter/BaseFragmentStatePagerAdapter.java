package cn.com.broadlink.uiwidget.pager.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * A FragmentStatePagerAdapter that also tells which page's fragment is the current one.
 */
public abstract class BaseFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private Fragment mCurrentFragment;

    /** behavior as in FragmentStatePagerAdapter (1: only the current page is resumed). */
    public BaseFragmentStatePagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        mCurrentFragment = object instanceof Fragment ? (Fragment) object : null;
    }

    /** The fragment of the page now shown, or null before the pager has shown one. */
    public Fragment reflectCurrentFragment() {
        return mCurrentFragment;
    }
}
