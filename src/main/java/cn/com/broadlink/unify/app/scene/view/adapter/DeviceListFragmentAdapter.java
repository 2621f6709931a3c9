/*
 * Feeds a view pager with one DeviceListFragment page per room, titled by the room name and passed
 * the room id under "INTENT_ID"; getItem builds a fresh fragment each time it is called.
 */
package cn.com.broadlink.unify.app.scene.view.adapter;

import android.os.Bundle;

import cn.com.broadlink.unify.app.scene.view.fragment.DeviceListFragment;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class DeviceListFragmentAdapter extends FragmentStatePagerAdapter {

    public List<BLRoomInfo> mRoomList;
    /**
     * Count of remaining getItemPosition calls that should force a rebuild; set by
     * notifyDataSetChanged and counted down to 0.
     */
    public int              mChildCount;

    public DeviceListFragmentAdapter(final FragmentManager fm, final List<BLRoomInfo> roomInfos) {
        super(fm);
        mRoomList = roomInfos;
    }

    @Override
    public BaseFragment getItem(final int position) {
        BaseFragment fragment = new DeviceListFragment();
        Bundle args = new Bundle();
        args.putString("INTENT_ID", mRoomList.get(position).getRoomid());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return mRoomList.size();
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return mRoomList.get(position).getName();
    }

    @Override
    public void notifyDataSetChanged() {
        // 在这里更新子Fragment数量
        mChildCount = getCount();

        super.notifyDataSetChanged();
    }

    /**
     * Example: with 3 rooms, a refresh makes the first 3 calls return POSITION_NONE, so the
     * existing pages are rebuilt with current room ids; later calls use the default result.
     */
    @Override
    public int getItemPosition(final Object object) {
        // 对子Fragment进行判断，如果子Fragment数量不为0，则-1
        if (mChildCount > 0) {
            mChildCount--;

            // 返回POSITION_NONE (-2)，会重新生成Fragment
            return -2;
        }

        // 默认的对child进行判断
        return super.getItemPosition(object);
    }

}
