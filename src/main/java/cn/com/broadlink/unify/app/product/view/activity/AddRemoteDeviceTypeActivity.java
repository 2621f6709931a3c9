/*
 * Builds the menu of ways to add a remote-control device and routes the user to the chosen flow.
 * Feature flags decide which of up to three entries appear: RM infrared, phone infrared, and Wi-Fi
 * box. Each entry stores a route string, and a tap navigates to it through ARouter. onCreate fills
 * the list before making the adapter, and makes the adapter before setting its listener.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.model.data.DeviceTypeData;
import cn.com.broadlink.unify.app.product.view.adapter.AddRemoteDeviceTypeListAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/product/devicetype")
public class AddRemoteDeviceTypeActivity extends TitleActivity {

    @BLViewInject(id = R.id.tv_title, textKey = R.string.common_ir_ir_control_ir_rf_title)
    public TextView           mTVTitle;
    @BLViewInject(id = R.id.rv_content)
    public RecyclerView       mRVContent;

    /**
     * Entries are added in flag-check order (RM, phone IR, Wi-Fi box), so positions shift when a
     * flag is off. If every flag is off, the list stays empty.
     */
    public List<DeviceTypeData> mTypeList = new ArrayList<>();

    public AddRemoteDeviceTypeListAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_remote_device_type);
        setTitle(BLMultiResourceFactory.text(R.string.common_add_device_type_title_remote));
        setBackBlackVisible();
        initData();
        initView();
        setListener();
    }


    private void initData() {
        if (AppFunctionConfigs.deviceAdd.isIrDeviceEntrance()) {
            DeviceTypeData ir = new DeviceTypeData();
            ir.setTitle(BLMultiResourceFactory.text(R.string.common_rm_add_device_title));
            ir.setDesc(BLMultiResourceFactory.text(R.string.common_rm_add_device_content));
            ir.setPic(R.mipmap.icon_add_infrared);
            // Matches the @Route path of AddDeviceRMListActivity, so this entry opens the RM
            // device picker.
            ir.setRoute("/product/rmlist");
            mTypeList.add(ir);
        }

        if (AppFunctionConfigs.androidIREnable) {
            DeviceTypeData iphone = new DeviceTypeData();
            iphone.setTitle(BLMultiResourceFactory.text(R.string.common_ir_ir_control_add_phone));
            iphone.setDesc(BLMultiResourceFactory.text(R.string.common_ir_ir_control_add_phone_tips));
            iphone.setPic(R.mipmap.icon_add_iphoneinfrared);
            iphone.setRoute("/ir/add");
            mTypeList.add(iphone);
        }

        if (AppFunctionConfigs.product.isWifiBoxEnable()) {
            DeviceTypeData wifirokutv = new DeviceTypeData();
            wifirokutv.setTitle(BLMultiResourceFactory.text(R.string.common_wifi_add_device_title));
            wifirokutv.setDesc(BLMultiResourceFactory.text(R.string.common_wifi_add_device_content));
            wifirokutv.setPic(R.mipmap.icon_add_wifitv);
            wifirokutv.setRoute("/product/rokudevice");
            mTypeList.add(wifirokutv);
        }
    }

    private void initView() {
        // The adapter is given the same list object, so changes to mTypeList are what it displays.
        mAdapter = new AddRemoteDeviceTypeListAdapter(mTypeList, R.layout.item_rm_device_list);
        mRVContent.setLayoutManager(new LinearLayoutManager(this));
        mRVContent.setAdapter(mAdapter);
    }

    private void setListener() {
        mAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                // Every entry built above sets a route, so this guard only skips entries that were
                // added without one.
                if (!TextUtils.isEmpty(mTypeList.get(position).getRoute())) {
                    ARouter.getInstance().build(mTypeList.get(position).getRoute()).navigation();
                }
            }
        });
    }
}
