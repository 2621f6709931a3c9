/*
 * Shows one IR device's code source, brand and model, and code id, and lets the user copy them to
 * the clipboard as JSON. The device is read from the "INTENT_DEVICE_INFO" parcelable extra, which
 * is the key IrDeviceLinkActivity writes. onCreate runs initData, then initView, then setListener.
 * initView needs that order because it reads mDeviceInfo. The copy step reads the text back from
 * the item views, not from the IRDeviceInfo, so it copies what the screen shows.
 */
package cn.com.broadlink.unify.app.android_ir.view.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class IrDeviceInfoActivity extends TitleActivity {

    @BLViewInject(id = R.id.siv_device_brand_model, textKey = R.string.common_device_info_brand_model)
    public BLSingleItemView mSivDeviceBrandModel;

    @BLViewInject(id = R.id.siv_device_ir_source, textKey = R.string.common_device_info_ir_source)
    public BLSingleItemView mSivDeviceIrSource;

    @BLViewInject(id = R.id.siv_device_ir_id, textKey = R.string.common_device_info_ir_id)
    public BLSingleItemView mSivDeviceIrId;

    @BLViewInject(id = R.id.fl_device_info_copy)
    public FrameLayout mSivDeviceCopy;

    @BLViewInject(id = R.id.tv_device_info_copy, textKey = R.string.common_device_property_info_button_copy_all_information)
    public TextView mTVDeviceCopy;

    @BLViewInject(id = R.id.tv_appinfo_tips, textKey = R.string.common_me_about_appinfo_tips)
    public TextView mTvDeviceTips;

    /**
     * Set once by initData from the launching intent and then only read by initView.
     */
    public IRDeviceInfo mDeviceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ir_device_infomation);
        setTitle(BLMultiResourceFactory.text(R.string.common_device_property_device_info));
        setBackBlackVisible();

        // initData must come first, because initView dereferences mDeviceInfo.
        initData();
        initView();
        setListener();
    }

    private void initView() {
        // An empty source hides the row. A non-empty value other than the three recognised strings
        // leaves the row visible, and this code sets no value on it.
        if(!TextUtils.isEmpty(mDeviceInfo.getIrSource())){
            if (mDeviceInfo.getIrSource().equals("BroadLink")) {
                //官方码库
                mSivDeviceIrSource.setValue(BLMultiResourceFactory.text(R.string.common_ir_official_library));
            } else if (mDeviceInfo.getIrSource().equals("UserShared")) {
                //用户码库
                mSivDeviceIrSource.setValue(BLMultiResourceFactory.text(R.string.common_ir_user_library));
            } else if (mDeviceInfo.getIrSource().equals("MyShared")) {
                mSivDeviceIrSource.setValue(BLMultiResourceFactory.text(R.string.common_ir_me));
            }
        }else {
            mSivDeviceIrSource.setVisibility(View.GONE);
        }

        // Joins brand and model with a slash. For example, brand "A" and model "B" give "A/B", an
        // empty brand with model "B" gives "B", and brand "A" with an empty model gives "A/".
        StringBuilder brandModel = new StringBuilder();
        if (!TextUtils.isEmpty(mDeviceInfo.getBrand())) {
            brandModel.append(mDeviceInfo.getBrand());
        }

        // The builder is non-empty here only if a brand was appended, so the slash never leads the
        // text.
        if (brandModel.length() > 0) {
            brandModel.append("/");
        }

        if (!TextUtils.isEmpty(mDeviceInfo.getModel())) {
            brandModel.append(mDeviceInfo.getModel());
        }

        mSivDeviceBrandModel.setValue(brandModel.toString());

        // Hides the id row when the id is empty. The value is still set below, so the copy step
        // reads it either way.
        mSivDeviceIrId.setVisibility(!TextUtils.isEmpty(mDeviceInfo.getIrId()));
        mSivDeviceIrId.setValue(mDeviceInfo.getIrId());
    }

    private void setListener() {
        mSivDeviceCopy.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                copyDeviceInfoToKeyboard();
            }
        });
    }

    /**
     * 复制设备信息
     */
    private void copyDeviceInfoToKeyboard() {

        // The map's keys become the JSON field names. Hidden rows are still read, so every key is
        // always present.
        Map<String,String> map=new HashMap<>();
        map.put("irSource",mSivDeviceIrSource.getValue());
        map.put("brandModel",mSivDeviceBrandModel.getValue());
        map.put("irId",mSivDeviceIrId.getValue());
        String json = JSON.toJSONString(map);
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(json);
        BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_successful_copy));
    }

    private void initData() {
        mDeviceInfo = getIntent().getParcelableExtra("INTENT_DEVICE_INFO");
    }

}
