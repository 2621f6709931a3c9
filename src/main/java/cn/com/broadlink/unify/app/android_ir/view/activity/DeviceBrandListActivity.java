/*
 * Shows a tab bar linked to a ViewPager of brand-list fragments so the user can pick a device
 * brand. initData reads the device type from INTENT_DEVICE_TYPE, with -1 when the extra is
 * missing. initView then uses that type to choose the adapter's boolean flag, and getType exposes
 * the type.
 */
package cn.com.broadlink.unify.app.android_ir.view.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import cn.com.broadlink.uiwidget.tablayout.BLTabLayout;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.view.adapter.DeviceBrandFragmentAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

public class DeviceBrandListActivity extends TitleActivity {

    @BLViewInject(id = R.id.tl)
    public BLTabLayout              mTL;
    @BLViewInject(id = R.id.vp)
    public ViewPager                mVP;

    public DeviceBrandFragmentAdapter mAdapter;
    public int                      mType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_brand_list);
        setTitle(BLMultiResourceFactory.text(R.string.common_ir_choose_brand));
        setBackBlackVisible();
        initData();
        initView();
    }

    private void initView() {
        // Type 3 gets the false flag; every other value, including -1, gets true.
        if(mType == 3){
            mAdapter = new DeviceBrandFragmentAdapter(getSupportFragmentManager(),false);
        }else{
            mAdapter = new DeviceBrandFragmentAdapter(getSupportFragmentManager(),true);
        }
        mVP.setAdapter(mAdapter);
        // Keeps up to three pages on each side of the current one alive.
        mVP.setOffscreenPageLimit(3);
        mTL.setupWithViewPager(mVP);
    }

    private void initData() {
        mType = getIntent().getIntExtra("INTENT_DEVICE_TYPE", -1);
    }

    public int getType(){
        return mType;
    }
}
