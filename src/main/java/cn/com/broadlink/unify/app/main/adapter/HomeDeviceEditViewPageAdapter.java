/*
 * Supplies a ViewPager with one device-edit fragment per room, titled with the room name. getItem
 * picks the fragment class from the room id and passes the id in the arguments as "INTENT_ID".
 * notifyDataSetChanged and getItemPosition together force every page to be rebuilt after a data
 * change: the first sets a counter to the page count, and each later getItemPosition call uses one
 * count until it runs out.
 */
package cn.com.broadlink.unify.app.main.adapter;

import android.os.Bundle;
import android.text.TextUtils;

import cn.com.broadlink.unify.app.main.common.APPSettingConfig;
import cn.com.broadlink.unify.app.main.fragment.edit.BaseDeviceEditFragment;
import cn.com.broadlink.unify.app.main.fragment.edit.HomeGroupDevEditFragment;
import cn.com.broadlink.unify.app.main.fragment.edit.HomeGroupEditFragment;
import cn.com.broadlink.unify.app.main.fragment.edit.HomeIrDevEditFragment;
import cn.com.broadlink.unify.app.main.fragment.edit.HomeShareDevEditFragment;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class HomeDeviceEditViewPageAdapter extends FragmentStatePagerAdapter {

    public List<BLRoomInfo> mRoomlist;
    public int mChildCount;

    public HomeDeviceEditViewPageAdapter(FragmentManager fm, List<BLRoomInfo> roomlist) {
        super(fm);
        this.mRoomlist = roomlist;
    }

    @Override
    public int getCount() {
        return mRoomlist.size();
    }

    /**
     * -2 is PagerAdapter.POSITION_NONE. With three rooms, the counter starts at 3, the next three
     * calls return -2, and after that the default result is used; the counter counts calls, not
     * distinct pages.
     */
    @Override
    public int getItemPosition(Object object) {
        if (mChildCount > 0) {
            mChildCount--;
            // no longer at any position, so the page is recreated
            return -2;
        }
        return super.getItemPosition(object);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return mRoomlist.get(position).getName();
    }

    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public BaseFragment getItem(int position) {
        String roomid = mRoomlist.get(position).getRoomid();
        BaseDeviceEditFragment fragment;
        // Checked in order: a null or empty id gives the IR edit page, "ID_ALL_DEVICE" gives the
        // group edit page only when group display is on, and "ID_SHARE_DEVICE" gives the share
        // page. Every other id, including "ID_ALL_DEVICE" with group display off, gets
        // HomeGroupDevEditFragment.
        if (TextUtils.isEmpty(roomid)) {
            fragment = new HomeIrDevEditFragment();
        } else if (APPSettingConfig.info().isGroupShow() && mRoomlist.get(position).getRoomid().equals("ID_ALL_DEVICE")) {
            fragment = new HomeGroupEditFragment();
        } else if ("ID_SHARE_DEVICE".equals(roomid)) {
            fragment = new HomeShareDevEditFragment();
        } else {
            fragment = new HomeGroupDevEditFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_ID", roomid);
        fragment.setArguments(bundle);
        return fragment;
    }
}
