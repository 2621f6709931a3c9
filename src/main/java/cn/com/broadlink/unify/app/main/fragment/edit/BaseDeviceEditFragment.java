/*
 * Base fragment for the device-edit screens. It inflates a layout holding a drag-sortable list
 * view and, in onCreate, reads a room ID and an optional device group from the fragment arguments.
 * Subclasses read these public fields to decide what to load and where to store reordering.
 */
package cn.com.broadlink.unify.app.main.fragment.edit;

import android.os.Bundle;
import android.view.View;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.data.DeviceGroupInfo;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import com.mobeta.android.dslv.DragSortListView;

public class BaseDeviceEditFragment extends BaseFragment {

    public String             mRoomInfoID;
    public DragSortListView mLvDeviceList;

    public  DeviceGroupInfo mDeviceGroupInfo;

    @Override
    public int provideLayout() {
        return R.layout.item_homepage_room_view_pager;
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses call super first, so this field is set before they attach their adapters to
        // it.
        mLvDeviceList = view.findViewById(R.id.lv_device_list);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments both fields stay null; subclasses use a null group to mean room mode.
        if (null != args) {
            mRoomInfoID = args.getString("INTENT_ID");
            mDeviceGroupInfo = args.getParcelable("INTENT_GROUP");
        }
    }
}
