/*
 * Supplies a view pager with one LinkageRoomDeviceListFragment per room, titled with the room
 * name. Each fragment gets the linkage type through its constructor and the room id and keep flag
 * as arguments. notifyDataSetChanged records the page count so that getItemPosition answers
 * POSITION_NONE that many times, which makes FragmentStatePagerAdapter drop and rebuild its
 * existing page fragments.
 */
package cn.com.broadlink.unify.app.linkage.adapter;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.com.broadlink.unify.app.linkage.constants.ConstantsLinkage;
import cn.com.broadlink.unify.app.linkage.fragment.LinkageRoomDeviceListFragment;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import java.util.List;

public class LinkageSelectDeviceListFragmentAdapter extends FragmentStatePagerAdapter {

    public List<BLRoomInfo> mRoomList;
    public ConstantsLinkage.Type mType;
    public boolean mKeep;
    public int mChildCount;

    public LinkageSelectDeviceListFragmentAdapter(FragmentManager fm, List<BLRoomInfo> roomList,
            ConstantsLinkage.Type type, boolean keep) {
        super(fm);
        mRoomList = roomList;
        mType = type;
        mKeep = keep;
    }

    @Override
    public int getCount() {
        return mRoomList.size();
    }

    @Override
    public BaseFragment getItem(int position) {
        // The type goes through the constructor, while the room id and keep flag travel in the
        // Bundle under "INTENT_ID" and "INTENT_SELECT_KEEPTIME".
        LinkageRoomDeviceListFragment fragment = new LinkageRoomDeviceListFragment(mType);
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_ID", mRoomList.get(position).getRoomid());
        bundle.putBoolean("INTENT_SELECT_KEEPTIME", mKeep);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mRoomList.get(position).getName();
    }

    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    /**
     * Each call after a refresh spends one unit of mChildCount; once it reaches 0, the default
     * answer applies again.
     */
    @Override
    public int getItemPosition(Object object) {
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }
}
