/*
 * Base for the home page device list pages. It supplies the shared layout and reads the room ID
 * from the "INTENT_ID" argument in onCreate. It binds the device list and the all-on/all-off
 * controls in onViewCreated. Subclasses must call super.onViewCreated before they touch these
 * views, because the views stay null until then.
 */
package cn.com.broadlink.unify.app.main.fragment.main;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

public class HomeDevBaseFragment extends BaseFragment {
    public RecyclerView   mLvDeviceList;
    public LinearLayout   mLLAllControl;
    public TextView       mLLAllOn;
    public TextView       mLLAllOff;
    /**
     * Stays null when the fragment was created without arguments or without the "INTENT_ID" key.
     */
    public String         mRoomInfoID;

    @Override
    public int provideLayout() {
        return R.layout.item_homepage_device_list_view_pager;
    }

    /**
     * Returns false until onViewCreated has bound the list, so a parent can query scrolling at any
     * point in the lifecycle.
     */
    public boolean canScrollVertically( int direction ) {
        return mLvDeviceList != null && mLvDeviceList.canScrollVertically(direction);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if( bundle != null ){
            mRoomInfoID = bundle.getString("INTENT_ID");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLvDeviceList = view.findViewById(R.id.rcv_device_list);
        mLLAllControl = view.findViewById(R.id.ll_all_control);
        mLLAllOn = view.findViewById(R.id.tv_all_on);
        mLLAllOff = view.findViewById(R.id.tv_all_off);
    }
}
