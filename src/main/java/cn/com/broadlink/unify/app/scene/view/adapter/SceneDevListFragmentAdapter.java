/*
 * Supplies one scene device-list page per room. The base adapter holds the room list, and every
 * page built here receives the callback URI, PID list and protocol list given to the constructor,
 * plus that room's id as its argument.
 */
package cn.com.broadlink.unify.app.scene.view.adapter;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import cn.com.broadlink.unify.app.scene.view.fragment.SceneDevListFragment;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SceneDevListFragmentAdapter extends DeviceListFragmentAdapter {

    public String             mCallBackUri;
    public ArrayList<String>  mPidList;
    public ArrayList<String>  mProtocolList;
    
    public SceneDevListFragmentAdapter(FragmentManager fm, List<BLRoomInfo> roomList, String callBackUri, ArrayList<String> pidList, ArrayList<String> protocolList) {
        super(fm, roomList);
        mCallBackUri = callBackUri;
        mPidList = pidList;
        mProtocolList = protocolList;
    }

    @Override
    public BaseFragment getItem(int position) {
        // Each call builds a new fragment and passes it the same three references this adapter
        // holds.
        SceneDevListFragment sceneDevListFragment = new SceneDevListFragment(mCallBackUri,mPidList,mProtocolList);

        Bundle bundle = new Bundle();
        // The room id goes in under the "INTENT_ID" key, and position must be a valid index into
        // the room list kept by the base adapter.
        bundle.putString("INTENT_ID", this.mRoomList.get(position).getRoomid());
        sceneDevListFragment.setArguments(bundle);
        return sceneDevListFragment;
    }

}
