/*
 * Main page for one gateway endpoint read from "INTENT_DEVICE": a ViewPager with two tabs,
 * external devices and sub-devices, each a fragment. It implements ISubDeviceCountCallback so both
 * fragments can get the gateway and report their counts, which are appended to the tab titles. The
 * right title button opens the "/device/attribute" route with the endpoint id.
 */
package cn.com.broadlink.unify.app.device_ibg.acivity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.tablayout.BLTabLayout;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import com.alibaba.android.arouter.launcher.ARouter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class IBGDeviceMainActivity extends TitleActivity implements ISubDeviceCountCallback {

    @BLViewInject(id = R.id.tl_top)
    public BLTabLayout mTlTop;

    @BLViewInject(id = R.id.vp_cotent)
    public ViewPager   mVpContent;

    public MyPagerAdapter mMyPagerAdapter;

    /**
     * Index 0 is the external list and index 1 the sub-device list; mTabStrs and the tab indexes
     * used in the count callbacks rely on this order.
     */
    public List<BaseFragment>              mTableFragmentList = new ArrayList<>();

    public IBGDeviceExternalListFragment mIBGDeviceExternalListFragment;

    public IBGDeviceSubListFragment      mIBGDeviceSubListFragment;

    public BLEndpointInfo                mEndpointInfo;

    public String[]                        mTabStrs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ibg_main_page);
        setBackBlackVisible();

        // initData runs first because initView reads mEndpointInfo for the title and builds the
        // pager from the fragment list.
        initData();
        initView();
    }

    private void initData() {
        // The endpoint must be present, since initView calls getFriendlyName on it directly.
        mEndpointInfo = getIntent().getParcelableExtra("INTENT_DEVICE");
        mIBGDeviceExternalListFragment = IBGDeviceExternalListFragment.newInstance();
        mIBGDeviceSubListFragment = IBGDeviceSubListFragment.newInstance();
        mTableFragmentList.clear();
        mTableFragmentList.add(mIBGDeviceExternalListFragment);
        mTableFragmentList.add(mIBGDeviceSubListFragment);
    }

    private void initView() {
        setTitle(mEndpointInfo.getFriendlyName());

        mMyPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mTableFragmentList);
        // The tab labels are built before the adapter is set, because getPageTitle reads mTabStrs
        // when the tabs are created.
        mTabStrs = new String[] {BLMultiResourceFactory.text(R.string.common_device_property_external_device), BLMultiResourceFactory.text(R.string.common_device_property_sub_device)};
        mVpContent.setAdapter(mMyPagerAdapter);
        mTlTop.setupWithViewPager(mVpContent);
        mTlTop.setTabsFromPagerAdapter(mMyPagerAdapter);

        addRightBtn(ContextCompat.getDrawable(this, R.mipmap.icon_nav_more), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The route receives the endpoint id as "did" and is started from this activity.
                ARouter.getInstance().build("/device/attribute").
                        withString("did", mEndpointInfo.getEndpointId()).navigation(IBGDeviceMainActivity.this);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Holds the activity's own mTableFragmentList object, not a copy.
         */
        public List<BaseFragment> mTableList;

        public MyPagerAdapter(FragmentManager fm, List<BaseFragment> tableList) {
            super(fm);
            mTableList = tableList;
        }

        @Override
        public int getCount() {
            return mTableList.size();
        }

        @Override
        public BaseFragment getItem(int position) {
            return mTableList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from mTabStrs, so the page count must not exceed its two entries.
            return mTabStrs[position];
        }

        /**
         * Called to inform the adapter of which item is currently considered to
         * be the "primary", that is the one show to the user as the current
         * page.
         *
         * @param container The containing View.
         * @param position  The page position that is now the primary.
         * @param object    The object for the page at that position.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }
    }


    @Override
    public void onGetExternalSubDevice(int devCount) {
        BLLogUtils.i("ISubDeviceCountCallback onGetExternalSubDevice:" + devCount);
        // For a count of 3 the label becomes the external-device text followed by "(3)"; mTabStrs
        // is updated too, so later getPageTitle calls keep the count.
        mTabStrs[0] = BLMultiResourceFactory.text(R.string.common_device_property_external_device) + "(" + devCount + ")";
        mTlTop.getTabAt(0).setText(mTabStrs[0]);
    }

    @Override
    public void onGetSubDevice(int devCount) {
        BLLogUtils.i("ISubDeviceCountCallback onGetSubDevice:" + devCount);
        mTabStrs[1] = BLMultiResourceFactory.text(R.string.common_device_property_sub_device) + "(" + devCount + ")";
        // Tab 1 is the sub-device tab, matching the second fragment in mTableFragmentList.
        mTlTop.getTabAt(1).setText(mTabStrs[1]);
    }

    /**
     * Returns the endpoint from the intent; both fragments pass it to their presenters and to the
     * screens they open.
     */
    @Override
    public BLEndpointInfo gateway() {
        return mEndpointInfo;
    }
}
