/*
 * Shows the device groups as a drag-sortable list so their order can be edited. On each resume it
 * takes the group list from the host activity's presenter cache when that holds at least one
 * group. Otherwise it asks its own presenter to load, and the results come back through
 * onRefresGroupList. Tapping a group asks the activity to open that group's member screen, and
 * each drop writes the full reordered list back to the cache.
 */
package cn.com.broadlink.unify.app.main.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.com.broadlink.unify.app.main.activity.HomeFamilyDeviceEditActivity;
import cn.com.broadlink.unify.app.main.adapter.HomeDeviceGroupEditAdapter;
import cn.com.broadlink.unify.app.main.common.data.DeviceGroupInfo;
import cn.com.broadlink.unify.app.main.presenter.HomeGroupEditPresenter;
import cn.com.broadlink.unify.app.main.presenter.IRoomEndpointsModifyProvider;
import cn.com.broadlink.unify.app.main.view.IHomeGroupEditMvpView;

import com.mobeta.android.dslv.DragSortListView;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class HomeGroupEditFragment extends BaseDeviceEditFragment implements IHomeGroupEditMvpView {

    @Inject
    public HomeGroupEditPresenter mHomeGroupEditPresenter;
    public HomeDeviceGroupEditAdapter mHomeDeviceGroupEditAdapter;
    public List<DeviceGroupInfo> mGroupList             = new ArrayList<>();
    public HomeFamilyDeviceEditActivity mActivity;
    /**
     * Taken from the activity in onAttach. While it is null, reorders are not cached and every
     * resume loads from the presenter.
     */
    public IRoomEndpointsModifyProvider mIRoomEndpointsModifyProvider;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Dependency injection
        AndroidSupportInjection.inject(this);
        mActivity = (HomeFamilyDeviceEditActivity) getActivity();
        mIRoomEndpointsModifyProvider = mActivity.mHomePagePresenter;
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter's view is attached here, before initData runs in the later onResume.
        mHomeGroupEditPresenter.attachView(this);
        initView();
        setListener();
    }

    private void initView() {
        mHomeDeviceGroupEditAdapter = new HomeDeviceGroupEditAdapter(getActivity(), mGroupList);
        mLvDeviceList.setAdapter(mHomeDeviceGroupEditAdapter);
    }

    @Override
    public void onRefresGroupList(final List<DeviceGroupInfo> groupList) {
        // Refills the existing list instead of swapping it, because the adapter holds this
        // instance.
        mGroupList.clear();
        mGroupList.addAll(groupList);
        mHomeDeviceGroupEditAdapter.notifyDataSetChanged();
    }

    private void setListener() {
        mLvDeviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The position indexes mGroupList directly, which matches the rows because the
                // adapter uses the same list.
                mActivity.toGroupSubDevFragment(mGroupList.get(position));
            }
        });

        mLvDeviceList.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                if (from != to) {
                    // Moves the dragged group. For example, in [G1,G2,G3] a drop from 2 to 0 gives
                    // [G3,G1,G2].
                    DeviceGroupInfo item = mGroupList.get(from);
                    mGroupList.remove(item);
                    mGroupList.add(to, item);
                    mHomeDeviceGroupEditAdapter.notifyDataSetChanged();
                    mLvDeviceList.moveCheckState(from, to);
                    if (mIRoomEndpointsModifyProvider != null) {
                        // Unlike room and group device orders, the group order is stored as a
                        // single list with no key.
                        mIRoomEndpointsModifyProvider.addEditGroupOrderList(mGroupList);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        // A null or empty cache counts as no cache and leads to a fresh load; getEditGroupList is
        // called up to three times here.
        if (mIRoomEndpointsModifyProvider != null && mIRoomEndpointsModifyProvider.getEditGroupList() != null && mIRoomEndpointsModifyProvider.getEditGroupList().size() > 0) {
            onRefresGroupList(mIRoomEndpointsModifyProvider.getEditGroupList());
        } else {
            mHomeGroupEditPresenter.initData();
        }
    }
}
