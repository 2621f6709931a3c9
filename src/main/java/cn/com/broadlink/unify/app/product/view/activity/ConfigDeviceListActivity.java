/*
 * Lists the devices found after network configuration so the user can pick one and go on to choose
 * a room for it. The presenter is injected by Dagger, attached, and fed the intent extras in
 * initData. After that it drives the screen through callbacks: updateList refreshes the adapter,
 * configFinish starts probing, onFail opens the failure result screen, and the product-info
 * callbacks handle devices whose product data is missing. mStartProbe records that probing has
 * begun, and from then on onResume registers the probe and onStop unregisters it. In smart-config
 * mode the running configuration is cancelled before moving forward, on failure and in onDestroy.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.HomepageActivity;
import cn.com.broadlink.unify.app.product.model.data.BLWifiInfo;
import cn.com.broadlink.unify.app.product.presenter.ConfigDeviceListPresenter;
import cn.com.broadlink.unify.app.product.view.IConfigDeviceListView;
import cn.com.broadlink.unify.app.product.view.adapter.ConfigDeviceListAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Description : 配置成功的设备列表
 */

public class ConfigDeviceListActivity extends TitleActivity implements IConfigDeviceListView{

    @Inject
    public ConfigDeviceListPresenter mPresenter;

    @BLViewInject(id = R.id.device_listview)
    public     RecyclerView  mDeviceListView;
    @BLViewInject(id = R.id.tv_title, textKey = R.string.common_device_discover_add_devices)
    public     TextView mTVTitle;
    @BLViewInject(id = R.id.tv_hint, textKey = R.string.common_device_discover_add_devices_tips)
    public     TextView  mTVHint;
    @BLViewInject(id = R.id.tv_skip, textKey = R.string.common_roomset_none_my_devices)
    public     TextView  mTVSkip;
    @BLViewInject(id = R.id.btn_next, textKey =  R.string.common_roomset_join_the_room)
    public     TextView  mBtnNext;

    public ConfigDeviceListAdapter      mAdapter;
    public List<ConfigDeviceListAdapter.Item> mList   = new ArrayList<>();
    public boolean                      mSmartConfig;
    public boolean                      mStartProbe;
    public BLWifiInfo                   mWifiInfo;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must run before mPresenter is used on the attachView line below, otherwise the
        // field is still null.
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_smart_config_device_list);
        setBackBlackVisible();
        mPresenter.attachView(this);


        // initView creates mAdapter before setListener attaches to it, and initData runs last so
        // any early presenter callback to updateList already has an adapter.
        initView();
        setListener();
        initData();
    }

    private void initView() {
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));
        mAdapter = new ConfigDeviceListAdapter(mList, this);
        mDeviceListView.setLayoutManager(new LinearLayoutManager(this));
        mDeviceListView.setAdapter(mAdapter);
        mTVSkip.setVisibility(View.GONE);
    }

    private void setListener() {
        mAdapter.setOnItemSelectListener(new ConfigDeviceListAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect() {
                // The Next button is revealed as soon as the user selects a row.
                mBtnNext.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNoProductItemSelect(BLDNADevice device) {
                // A selected device that has no product data makes the presenter fetch it with
                // true; the retry dialog later asks again with false.
                mPresenter.getProductInfo(device, true);
            }
        });

        mTVSkip.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // Any smart configuration still running is stopped before showing the result
                // screen, which is sent INTENT_VALUE false.
                mPresenter.cancelSmartConfig();
                Intent intent = new Intent(ConfigDeviceListActivity.this, FindDeviceAddResultActivity.class);
                intent.putExtra("INTENT_CONFIG_TYPE", FindDeviceAddActivity.CONFIG_SMART);
                intent.putExtra("INTENT_WIFI",mWifiInfo);
                intent.putExtra("INTENT_VALUE", false);
                startActivity(intent);
            }
        });

        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                ConfigDeviceListAdapter.Item item = mAdapter.getSelectItem();
                // Without a selected item the tap does nothing; with one, configuration is
                // cancelled and the device and its product are passed on to the room chooser.
                if (item != null) {
                    mPresenter.cancelSmartConfig();
                    Intent intent = new Intent();
                    intent.setClass(ConfigDeviceListActivity.this, FindDeviceChooseRoomActivity.class);
                    intent.putExtra("INTENT_DEVICE", item.getDevice());
                    intent.putExtra("mProductInfo", item.getProduct());
                    startActivity(intent);
                }
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        mWifiInfo = (BLWifiInfo) intent.getSerializableExtra("INTENT_WIFI");
        // The device list is read as a raw ArrayList and handed to the presenter unchecked.
        ArrayList deviceInfoList = intent.getParcelableArrayListExtra("INTENT_DEVICE");
        // When the caller gives no timeout, 70 is used.
        int timeout = intent.getIntExtra("INTENT_TIME_OUT", 70);
        mSmartConfig = intent.getBooleanExtra("INTENT_ACTION", false);
        mPresenter.initData(deviceInfoList, mWifiInfo, timeout, mSmartConfig);
        // Outside smart-config mode there is no configuration phase to wait for, so probing starts
        // right away instead of waiting for configFinish.
        if (!mSmartConfig){
            mStartProbe = true;
            mPresenter.registerProbe(this);
        }

    }

    @Override
    public void updateList(List<ConfigDeviceListAdapter.Item> list) {
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        // Next visibility follows the adapter's selection after each refresh: with no selected
        // item it is hidden, otherwise shown.
        mBtnNext.setVisibility(mAdapter.getSelectItem() == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void configFinish() {
        // Called when smart configuration completes; from here on the lifecycle methods keep the
        // probe registered only between onResume and onStop.
        mStartProbe = true;
        mPresenter.registerProbe(this);
    }

    @Override
    public void onFail() {
        Intent intent = new Intent();
        if (mSmartConfig){
            mPresenter.cancelSmartConfig();
        }
        intent.setClass(this, FindDeviceAddResultActivity.class);
        // The result screen gets CONFIG_SMART or CONFIG_AP depending on the mode read from
        // INTENT_ACTION, plus the Wi-Fi info and a false outcome.
        intent.putExtra("INTENT_CONFIG_TYPE", mSmartConfig ? FindDeviceAddActivity.CONFIG_SMART : FindDeviceAddActivity.CONFIG_AP);
        intent.putExtra("INTENT_WIFI",mWifiInfo);
        intent.putExtra("INTENT_VALUE", false);
        startActivity(intent);
    }

    @Override
    public void onProductInfoTimeout(final BLDNADevice device) {
        // Retry asks the presenter for the same device's product info again; Cancel passes no
        // listener and just closes the dialog.
        BLAlertDialog dialog = BLAlertDialog.Builder(this)
            .setMessage(BLMultiResourceFactory.text(R.string.common_device_congfig_fali_device_info_pop_up_content))
            .setConfimButton(BLMultiResourceFactory.text(R.string.common_device_property_firup_button_retry), new BLAlertDialog.OnBLDialogBtnListener() {
                @Override
                public void onClick(Button v) {
                    mPresenter.getProductInfo(device, false);
                }
            });
        dialog.setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel), null).show();
    }

    @Override
    public void onProductInfoNotExist() {
        startActivity(new Intent(this, ProductInfoNotReleaseActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is registered before probing has started, for example during a smart
        // configuration that has not finished.
        if (mStartProbe){
            mPresenter.registerProbe(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering in onStop rather than onPause keeps probing while the screen is only
        // partly covered.
        if (mStartProbe){
            mPresenter.unregisterProbe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends a smart configuration that is still running before the presenter is detached.
        if (mSmartConfig) {
            mPresenter.cancelSmartConfig();
        }
        mPresenter.detachView();
    }

    @Override public BLProgressDialog progressDialog() {
        return BLProgressDialog.createDialog(this);
    }


    /**
     * Back also clears the screens of the add-device flow; see toHomePageActivity.
     */
    @Override
    public void back() {
        super.back();
        toHomePageActivity();
    }

    private void toHomePageActivity(){
        List<Activity> activityList = BLAppUtils.getActivityList();
        // Walks the activity list from the last index to the first and finishes everything except
        // HomepageActivity and ProductTypeSelectActivity instances. For example, with the list
        // [Home, TypeSelect, A, B, this], the screens this, B and A are finished, and Home and
        // TypeSelect remain.
        for (int i = activityList.size() - 1; i >= 0; i--){
            Activity activity = activityList.get(i);
            if (activity instanceof HomepageActivity || activity instanceof ProductTypeSelectActivity){
                continue;
            }
            activity.finish();
        }
    }


}
