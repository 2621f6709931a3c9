/*
 * Shows the top-level edit screen, a tab strip bound to a view pager with one page per room. When
 * the view is created it builds the pager adapter over a shared room list, fills that list from
 * the family data model and selects the page index held by the host activity. The title bar is set
 * to the edit title, without a back button, each time the fragment resumes or is shown again.
 */
package cn.com.broadlink.unify.app.main.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.com.broadlink.uiwidget.tablayout.BLTabLayout;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.HomeFamilyDeviceEditActivity;
import cn.com.broadlink.unify.app.main.adapter.HomeDeviceEditViewPageAdapter;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeEditFragment extends BaseFragment {
    @BLViewInject(id = R.id.tl_room)
    public BLTabLayout      mTLRoom;
    @BLViewInject(id = R.id.vp_device)
    public ViewPager        mVPDevice;
    public HomeDeviceEditViewPageAdapter mRoomViewPagerAdapter;

    public HomeFamilyDeviceEditActivity mActivity;
    /**
     * The pager adapter holds this same list instance, so initRoomList changes it in place instead
     * of replacing it.
     */
    public List<BLRoomInfo> mRoomList = new ArrayList<>();

    @Override
    public int provideLayout() {
        return R.layout.fragment_home_edit;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The cast ties this fragment to HomeFamilyDeviceEditActivity; any other host throws
        // ClassCastException.
        mActivity = (HomeFamilyDeviceEditActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        intView();
    }

    private void intView() {
        mRoomViewPagerAdapter = new HomeDeviceEditViewPageAdapter(mActivity.getSupportFragmentManager(), mRoomList);
        mVPDevice.setAdapter(mRoomViewPagerAdapter);
        mTLRoom.setupWithViewPager(mVPDevice);
        // Runs after the tab layout is bound, so the data change also rebuilds the tabs.
        // setCurrentItem comes last so that the stored index is applied to the filled adapter.
        initRoomList();
        mVPDevice.setCurrentItem(mActivity.mCurIndex);
    }

    private void initTitleView() {
        mActivity.setBackButtonVisible(false, null);
        mActivity.setTitle(R.string.common_main_button_edit);
        mActivity.addRightBtn();
    }

    @Override
    public void onResume() {
        super.onResume();
        initTitleView();
    }


    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment that is shown again after being hidden gets no onResume, so the title bar is
        // restored here as well.
        if (!hidden) {
            initTitleView();
        }
    }

    public void initRoomList() {
        mRoomList.clear();
        // Replaces the whole contents; an empty result leaves the pager with no pages.
        mRoomList.addAll(HomeFamilyDataModel.getInstance().initDBDeviceRoomList());
        mRoomViewPagerAdapter.notifyDataSetChanged();
    }
}
