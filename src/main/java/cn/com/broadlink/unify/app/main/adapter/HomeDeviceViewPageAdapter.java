/*
 * Pages a ViewPager through a list of rooms, one fragment per room, with the room name as the page
 * title. getItem picks the fragment type from the room id and records the new fragment in a map
 * keyed by position, which destroyItem clears. As a result, getFragment and canScrollVertically
 * only see pages that are currently alive. notifyDataSetChanged starts a countdown that makes
 * getItemPosition report every existing page as removed, so the pager rebuilds them.
 */
package cn.com.broadlink.unify.app.main.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.com.broadlink.unify.app.main.fragment.main.HomeDevBaseFragment;
import cn.com.broadlink.unify.app.main.fragment.main.HomepageDevFragment;
import cn.com.broadlink.unify.app.main.fragment.main.HomepageIrDevFragment;
import cn.com.broadlink.unify.app.main.fragment.main.HomepageShareDevFragment;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.HashMap;
import java.util.List;

public class HomeDeviceViewPageAdapter extends FragmentStatePagerAdapter {

    public List<BLRoomInfo> mRoomlist;
    /**
     * Number of remaining getItemPosition calls that still answer POSITION_NONE;
     * notifyDataSetChanged sets it to the page count.
     */
    public int mChildCount = 0;
    public HashMap<Integer, BaseFragment> mFragmentList = new HashMap<Integer, BaseFragment>();

    public HomeDeviceViewPageAdapter(FragmentManager fm, List<BLRoomInfo> roomlist) {
        super(fm);
        this.mRoomlist = roomlist;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mRoomlist.get(position).getName();
    }

    public boolean canScrollVertically(int index, int dy) {
        // A page with no live fragment reports that it cannot scroll.
        if (getFragment(index) != null) {
            return getFragment(index).canScrollVertically(dy);
        }
        return false;
    }

    @Override
    public HomeDevBaseFragment getItem(int index) {
        HomeDevBaseFragment fragment = null;
        String roomid = mRoomlist.get(index).getRoomid();
        // An empty room id gets the IR fragment, the id ID_SHARE_DEVICE gets the shared-device
        // fragment, and any other id gets a regular device fragment. The id is passed to the
        // fragment as the INTENT_ID argument.
        if(TextUtils.isEmpty(roomid)){
            fragment = new HomepageIrDevFragment();
        } else if("ID_SHARE_DEVICE".equals(roomid)){
            fragment = new HomepageShareDevFragment();
        } else {
            fragment = new HomepageDevFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_ID", roomid);
        fragment.setArguments(bundle);
        mFragmentList.put(index, fragment);
        return fragment;
    }

    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // With 4 rooms, the first 4 calls after notifyDataSetChanged return POSITION_NONE; later
        // calls fall back to the default answer.
        if (mChildCount > 0) {
            mChildCount--;
            // POSITION_NONE: force the pages to be recreated
            return -2;
        }
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return mRoomlist.size();
    }

    public HomeDevBaseFragment getFragment(int index) {
        return (HomeDevBaseFragment) mFragmentList.get(index);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        mFragmentList.remove(position);
    }
}
