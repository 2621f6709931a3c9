/*
 * Shows the channels of one saved IR device in two tabs, all channels and collected channels,
 * which are fragments in a ViewPager linked to a tab layout. The device arrives as
 * INTENT_DEVICE_INFO and is passed on to the add, manage and attribute screens. Each resume
 * rebuilds the title-bar actions from the channel count in the local database. With channels, a
 * menu offers management and properties, and without any, a single button opens properties. The
 * fragments switch between the empty and data layouts through showDataLayout.
 */
package cn.com.broadlink.unify.app.android_ir.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleItemClickListener;
import cn.com.broadlink.uiwidget.tablayout.BLTabLayout;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.view.adapter.ChannelListFragmentAdater;
import cn.com.broadlink.unify.app.android_ir.view.fragment.ChannelAllListFragment;
import cn.com.broadlink.unify.app.android_ir.view.fragment.ChannelCollectedListFragment;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.ircode.db.DBIRCodeHelper;
import cn.com.broadlink.unify.libs.ircode.db.data.IRChannelInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ChannelListActivity extends TitleActivity {

    @BLViewInject(id = R.id.iv_channel_list_close)
    public ImageView mIVClose;
    @BLViewInject(id = R.id.btn_add_channel, textKey = R.string.common_ir_add_channel)
    public Button mBtnAdd;
    @BLViewInject(id = R.id.ll_empty)
    public LinearLayout mLLEmpty;
    @BLViewInject(id = R.id.tv_empty, textKey = R.string.common_ir_no_channel)
    public TextView mTVEmpty;
    @BLViewInject(id = R.id.ll_data)
    public LinearLayout mLLData;
    @BLViewInject(id = R.id.tab_layout)
    public BLTabLayout mTabLayout;
    @BLViewInject(id = R.id.viewPager)
    public ViewPager mViewPager;

    /**
     * Set in initData and required by onResume and every navigation helper. A missing extra makes
     * onResume throw on getId.
     */
    public IRDeviceInfo mDeviceInfo;

    /**
     * Created once in initView. Their order in the fragment list fixes the tab order.
     */
    public ChannelCollectedListFragment mChannelCollectListFragment;
    public ChannelAllListFragment mChannelAllListFragment;
    public ChannelListFragmentAdater mChannelListFragmentAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_list);
        // Views and pager are set up before the device is read. onResume runs only after onCreate,
        // so mDeviceInfo is already set when onResume queries by its id.
        initView();
        initData();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the right-side views first stops each resume from stacking another button on
        // top of the previous one.
        removeRightAllViews();
        DBIRCodeHelper dbircodeHelper = new DBIRCodeHelper();

        // 加载本地化数据
        List<IRChannelInfo> channelInfos =  dbircodeHelper.queryChannelInfoByDeviceId(mDeviceInfo.getId());

        // The channel count is rechecked on every resume, so coming back from adding or managing
        // channels updates the menu.
        if(channelInfos.size()>0){
            addMoreBtn(new String[]{BLMultiResourceFactory.text(R.string.common_ir_channel_management),
                            BLMultiResourceFactory.text(R.string.common_ir_property),
                    }, new OnSingleItemClickListener() {
                @Override
                public void doOnClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions follow the array order above: 0 opens management and 1 opens
                    // properties.
                    switch (position) {
                        case 0:
                            toManageActivity();
                            break;
                        case 1:
                            toAttrActivity();
                            break;
                        default:
                            break;
                    }
                }
            });
        }else {
            // With no channels there is nothing to manage, so only the property screen is offered.
            addRightBtn(getResources().getDrawable(R.mipmap.icon_nav_more),
                    new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View v) {
                            toAttrActivity();
                        }
                    });
        }
    }

    private void initData() {
        mDeviceInfo = getIntent().getParcelableExtra("INTENT_DEVICE_INFO");
    }

    private void initView() {
        setTitle(BLMultiResourceFactory.text(R.string.common_ir_channel_list));
        setBackBlackVisible();

        mChannelAllListFragment = new ChannelAllListFragment();
        mChannelCollectListFragment = new ChannelCollectedListFragment();

        // Tab index 0 is all channels and index 1 is collected channels.
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(mChannelAllListFragment);
        fragments.add(mChannelCollectListFragment);

        mChannelListFragmentAdapter = new ChannelListFragmentAdater(getSupportFragmentManager());
        mChannelListFragmentAdapter.setFragments(fragments);

        mViewPager.setAdapter(mChannelListFragmentAdapter);
        // ViewPager raises any limit below 1 to 1, so with two pages both fragments stay loaded.
        mViewPager.setOffscreenPageLimit(0);
        // Tab titles come from the pager adapter, and selecting a tab moves the pager.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void setListener() {
        mIVClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                back();
            }
        });

        mBtnAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Adding is always available, whether or not channels already exist.
                toAddActivity();
            }
        });
    }

    private void toAddActivity() {
        Intent intent = new Intent(ChannelListActivity.this, AddChannelActivity.class);
        intent.putExtra("INTENT_DEVICE_INFO", mDeviceInfo);
        startActivity(intent);
    }

    private void toAttrActivity() {
        Intent intent = new Intent(this, IrDeviceAttrActivity.class);
        intent.putExtra("INTENT_DEVICE_INFO", mDeviceInfo);
        startActivity(intent);
    }

    private void toManageActivity() {
        Intent intent = new Intent(this, ManageChannelActivity.class);
        intent.putExtra("INTENT_DEVICE_INFO", mDeviceInfo);
        startActivity(intent);
    }

    /**
     * Called with true to show the data layout and with false to show the empty-state layout. The
     * two layouts are never visible together.
     */
    public void showDataLayout(boolean isData) {
        if (isData) {
            mLLEmpty.setVisibility(View.GONE);
            mLLData.setVisibility(View.VISIBLE);
        } else {
            mLLEmpty.setVisibility(View.VISIBLE);
            mLLData.setVisibility(View.GONE);
        }
    }
}
