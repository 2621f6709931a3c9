/*
 * Lists the sub-devices of the gateway whose id comes in the "INTENT_ID" extra. onCreate injects
 * the room manager and presenter, attaches the view, then initData asks the presenter for the
 * sub-endpoints, sorts them by order and copies them into mSubEndpointInfos. initView then either
 * builds the adapter with an RM flag taken from the gateway's product profile, or swaps to the
 * empty layout. The header line shows the count in the theme colour. The list is loaded once per
 * creation and is not refreshed on resume.
 */
package cn.com.broadlink.unify.app.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLSpanUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.adapter.SubDeviceListAdapter;
import cn.com.broadlink.unify.app.device.presenter.SubDeviceListPresenter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SubDeviceListActivity extends TitleActivity implements IBaseMvpView {

    @BLViewInject(id = R.id.tv_tip, textKey = R.string.common_device_property_sub_device_num)
    public  TextView               mTvTip;
    @BLViewInject(id = R.id.rv_device)
    public  RecyclerView           mRvDevice;

    @BLViewInject(id = R.id.data_layout)
    public LinearLayout    mDataLayout;
    @BLViewInject(id = R.id.rl_no_device)
    public RelativeLayout  mNoDeviceLayout;
    @BLViewInject(id = R.id.no_device_tip, textKey = R.string.common_device_property_sub_device_no)
    public TextView        mNoDeviceTip;

    public SubDeviceListAdapter mSubDeviceListAdapter;
    public String               mGatewayId;
    /**
     * Starts empty and is never null; initView chooses between the list and the empty layout by
     * its size.
     */
    public List<BLEndpointInfo> mSubEndpointInfos = new ArrayList<>();

    public BLRoomDataManager mRoomDataManger;
    public SubDeviceListPresenter mSubDeviceListPresenter;

    private void initData() {
        Intent intent = getIntent();
        mGatewayId = intent.getStringExtra("INTENT_ID");

        // A null result is treated as no sub-devices, leading to the empty layout.
        List<BLEndpointInfo> subEndpintList = mSubDeviceListPresenter.getSubEndpintInfos(mGatewayId);
        if (subEndpintList != null) {
            // Sorts the presenter's list in place, ascending by order, e.g. orders 3, 1, 2 become
            // 1, 2, 3; Collections.sort is stable, so equal orders keep the presenter's sequence,
            // and Integer.compare avoids subtraction overflow.
            Collections.sort(subEndpintList, new Comparator<BLEndpointInfo>() {
                @Override
                public int compare(BLEndpointInfo o1, BLEndpointInfo o2) {
                    return Integer.compare(o1.getOrder(), o2.getOrder());
                }
            });
            mSubEndpointInfos.addAll(subEndpintList);
        }
    }

    private void initView() {
        setBackBlackVisible();
        setTitle(BLMultiResourceFactory.text(R.string.common_device_property_sub_device));

        // The tip and the adapter are set up only when there is at least one sub-device.
        if (mSubEndpointInfos.size() > 0) {
            //tips
            setTipText();
            BLProductProfileInfo productInfo = EndpointProfileTools.profileInfoByDid(mGatewayId);
            // The gateway's profile decides the RM flag handed to the adapter together with the
            // room manager.
            boolean isRMDevice = EndpointProfileTools.isRMDevice(productInfo);

            mSubDeviceListAdapter = new SubDeviceListAdapter(mSubEndpointInfos, mRoomDataManger, isRMDevice);
            mRvDevice.setLayoutManager(new LinearLayoutManager(this));
            mRvDevice.setAdapter(mSubDeviceListAdapter);
        }
        else {
            mDataLayout.setVisibility(View.GONE);
            mNoDeviceLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Splits the localised sentence on the count string so the count can be coloured apart from
     * the text around it, e.g. "3 sub-devices" split on "3" gives "" and " sub-devices", then "3"
     * is appended between them.
     */
    private void setTipText() {
        String subDeviceNum = "" + mSubEndpointInfos.size();
        String[] arr = BLMultiResourceFactory.text(R.string.common_device_property_sub_device_num, subDeviceNum).split(subDeviceNum);
        BLSpanUtils spanUtils = new BLSpanUtils();
        spanUtils.append(arr[0])
                .setForegroundColor(getResources().getColor(R.color.text_disable));
        spanUtils.append(subDeviceNum)
                .setForegroundColor(getResources().getColor(R.color.theme_normal));
        // String.split drops trailing empty strings, so when the count ends the sentence the array
        // has only one element.
        if (arr.length > 1) {
            spanUtils.append(arr[1])
                    .setForegroundColor(getResources().getColor(R.color.text_disable));
        }
        mTvTip.setText(spanUtils.create());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must precede attachView and initData, which both use the injected presenter.
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_sub_device_list);

        //Bind the target activity to the presenter
        mSubDeviceListPresenter.attachView(this);

        // initData must run first because initView reads the filled list.
        initData();
        initView();
    }
}
