/*
 * Displays the endpoints of a single room, whose id arrives in the fragment arguments under
 * "INTENT_ID". Injection in onAttach supplies mEndpointDataManager. onViewCreated builds the
 * RecyclerView and adapter around mEndpointList. Each time the fragment becomes visible, the list
 * is refilled from the manager's cache for that room and the adapter is told to redraw.
 */
package cn.com.broadlink.unify.app.scene.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.scene.view.adapter.DeviceListAdapter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.List;

public class DeviceListFragment extends BaseFragment {

    @BLViewInject(id = R.id.rv_content)
    public RecyclerView mRvContent;

    public DeviceListAdapter mDeviceListAdapter;

    /**
     * Refilled in place and never replaced, so the object given to DeviceListAdapter's constructor
     * stays the one that is updated.
     */
    public List<BLEndpointInfo> mEndpointList = new ArrayList<>();

    /**
     * Stays null when the fragment has no arguments, and it is passed to endpointCacheListByRoom
     * as it is.
     */
    public String mRoomID;

    public BLEndpointDataManager mEndpointDataManager;

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // Fills the injected fields, including mEndpointDataManager, before onCreate and before
        // any visibility callback uses them.
        AndroidSupportInjection.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mRoomID = arguments.getString("INTENT_ID");
        }
    }

    @Override public void onFragmentVisibleChange(final boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            mEndpointList.clear();
            // Clearing first keeps endpoints from a previous showing from being listed twice.
            mEndpointList.addAll(mEndpointDataManager.endpointCacheListByRoom(mRoomID));
            mDeviceListAdapter.notifyDataSetChanged();
        }
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        mRvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is created here, and onFragmentVisibleChange dereferences it, so a
        // visibility change must not arrive before this line runs.
        mDeviceListAdapter = new DeviceListAdapter(getActivity(), mEndpointList);
        mRvContent.setAdapter(mDeviceListAdapter);
        mDeviceListAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override public void onClick(int position) {
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_recyclerview;
    }

}
