/*
 * Shows the members a device is shared with, lets the user remove one, and opens the QR-code share
 * screen. The endpoint arrives as the "INTENT_DEVICE" extra. A pull-to-refresh asks
 * DeviceSharePresenter for the member list, and the presenter answers through the IDeviceShareView
 * callbacks, which switch between the list, the error panel and the empty text. Deleting a member
 * goes through a confirm dialog to delShare, and removeUserSuccess drops that member locally.
 * mUserInfoList is shared by the activity and DeviceMemberAdapter, so it is changed in place and
 * the adapter is then notified.
 */
package cn.com.broadlink.unify.app.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.account.result.BLGetUserInfoResult;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.pull.PtrClassicRefreshLayout;
import cn.com.broadlink.uiwidget.pull.PtrDefaultHandler;
import cn.com.broadlink.uiwidget.pull.PtrFrameLayout;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.adapter.DeviceMemberAdapter;
import cn.com.broadlink.unify.app.device.presenter.DeviceSharePresenter;
import cn.com.broadlink.unify.app.device.view.IDeviceShareView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

public class DeviceShareActivity extends TitleActivity implements IDeviceShareView {

    @BLViewInject(id = R.id.tv_share_title, textKey = R.string.common_device_share1)
    public TextView                  mTVShareTitle;
    @BLViewInject(id = R.id.tv_share_hint, textKey = R.string.common_device_share_control)
    public TextView                  mTVShareHint;
    @BLViewInject(id = R.id.rl_share)
    public RelativeLayout            mRLShare;
    @BLViewInject(id = R.id.tv_share_data_hint, textKey = R.string.common_device_shared_member)
    public TextView                  mTVShareDataHint;
    @BLViewInject(id = R.id.rv_data)
    public RecyclerView              mRVData;
    @BLViewInject(id = R.id.tv_error, textKey = R.string.common_general_network_error)
    public TextView                  mTVError;
    @BLViewInject(id = R.id.btn_reload, textKey = R.string.common_general_button_reload)
    public Button                    mBtnReload;
    @BLViewInject(id = R.id.ll_error)
    public LinearLayout              mLLError;
    @BLViewInject(id = R.id.tv_empty, textKey = R.string.common_device_shared_member_no)
    public TextView                  mTVEmpty;

    /**
     * Built in initView over mUserInfoList. setListener registers its delete listener, so initView
     * must run before setListener.
     */
    public DeviceMemberAdapter       mAdapter;
    public BLEndpointInfo                     mEndpointInfo;

    /**
     * The same list object is handed to the adapter, so it must be cleared and refilled rather
     * than replaced, or the adapter would keep showing the old list.
     */
    public List<BLGetUserInfoResult.UserInfo> mUserInfoList = new ArrayList<>();
    /**
     * Assigned by DeviceShareActivity_MembersInjector during AndroidInjection.inject and null
     * until then.
     */
    public DeviceSharePresenter             mDeviceSharePresenter;

    @BLViewInject(id = R.id.pull_refresh_view)
    public PtrClassicRefreshLayout mPtrClassicRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_share);
        // Injection must come before attachView, because the presenter field is empty until this
        // call fills it.
        AndroidInjection.inject(this);
        mDeviceSharePresenter.attachView(this);
        // Order matters: initData loads the endpoint that every later step reads, initView creates
        // mAdapter, and setListener then attaches to that adapter.
        initData();
        initView();
        setListener();

        // Starts the first load: autoRefresh triggers the handler's onRefreshBegin, which asks the
        // presenter for the members.
        mPtrClassicRefreshLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate.
        mDeviceSharePresenter.detachView();
    }

    private void initData() {
        // Read with the same "INTENT_DEVICE" key that toShareInfoActivity uses. Later steps
        // dereference it without a null check, so the caller must supply it.
        mEndpointInfo = getIntent().getParcelableExtra("INTENT_DEVICE");
    }
    private void initView() {
        setBackBlackVisible();
        setTitle(BLMultiResourceFactory.text(R.string.common_device_share));
        mAdapter = new DeviceMemberAdapter(this, mUserInfoList);
        mRVData.setLayoutManager(new LinearLayoutManager(this));
        mRVData.setAdapter(mAdapter);

        mPtrClassicRefreshLayout.getHeader().setStyle(R.mipmap.icon_refresh_dropdown,
                getResources().getColor(R.color.theme_normal),
                getResources().getDrawable(R.drawable.animated_progress_style_blue));
    }

    private void setListener() {

        mRLShare.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // When haveSubDev is true for this endpoint id, the user must confirm in a dialog
                // before the share screen opens. Otherwise the screen opens directly.
                if(mDeviceSharePresenter.haveSubDev(mEndpointInfo.getEndpointId())){
                    BLAlertDialog.Builder(DeviceShareActivity.this)
                            .setMessage(BLMultiResourceFactory.text(R.string
                                    .common_device_congfig_share_gateway_confirm)).setConfimButton(
                                    BLMultiResourceFactory.text(R.string
                                            .common_general_continue), new BLAlertDialog
                                            .OnBLDialogBtnListener() {
                                        @Override
                                        public void onClick(Button button) {
                                            toShareInfoActivity();
                                        }
                                    }
                            ).setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel)).show();
                }else{
                    toShareInfoActivity();
                }
            }
        });

        mPtrClassicRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Hides any earlier network error before reloading; the outcome callback decides
                // which panel is visible next.
                mLLError.setVisibility(View.GONE);
                mDeviceSharePresenter.getUserInfoList(mEndpointInfo.getEndpointId());
            }
        });

        mAdapter.setOnDeleteListener(new DeviceMemberAdapter.OnDeleteListener() {
            @Override
            public void onDelete(final BLGetUserInfoResult.UserInfo userInfo) {

                BLAlertDialog.Builder(DeviceShareActivity.this).setMessage(BLMultiResourceFactory.text(
                                R.string.common_device_shared_member_remove_note, userInfo.getNickname(),
                                mEndpointInfo.getFriendlyName())).setConfimButton(BLMultiResourceFactory.text(R.string
                                .common_device_shared_member_remove), new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button view) {
                                // Sends the endpoint id, the gateway id and the member's user id.
                                // The local list only changes later, in removeUserSuccess.
                                mDeviceSharePresenter.delShare(mEndpointInfo.getEndpointId(),mEndpointInfo.getGatewayId(),
                                        userInfo.getUserid());
                            }
                        }).setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel)).show();
            }
        });

        mBtnReload.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Reload goes through autoRefresh so it runs the same onRefreshBegin path as a
                // pull, including hiding the error panel.
                mPtrClassicRefreshLayout.autoRefresh();
            }
        });
    }

    private void toShareInfoActivity() {
        // Forwards the endpoint under the same "INTENT_DEVICE" key this screen was opened with.
        Intent intent = new Intent(this, DeviceQrCodeShareActivity.class);
        intent.putExtra("INTENT_DEVICE",mEndpointInfo);
        startActivity(intent);
    }

    @Override
    public void loadUserInfoSuccess(List<BLGetUserInfoResult.UserInfo> result) {
        mRVData.setVisibility(View.VISIBLE);
        mLLError.setVisibility(View.GONE);
        mTVEmpty.setVisibility(View.GONE);
        // Each of the three load callbacks ends the pull indicator, since any one of them can be
        // the outcome of a refresh started in onRefreshBegin.
        mPtrClassicRefreshLayout.refreshComplete();
        // clear and addAll keep the adapter's list instance. For example, two old members replaced
        // by three new ones leaves that same list holding three.
        mUserInfoList.clear();
        mUserInfoList.addAll(result);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadUserInfoFail() {
        mRVData.setVisibility(View.GONE);
        mLLError.setVisibility(View.VISIBLE);
        mTVEmpty.setVisibility(View.GONE);
        mPtrClassicRefreshLayout.refreshComplete();
    }

    @Override
    public void userInfoEmpty() {
        mRVData.setVisibility(View.GONE);
        mLLError.setVisibility(View.GONE);
        mTVEmpty.setVisibility(View.VISIBLE);
        mPtrClassicRefreshLayout.refreshComplete();
    }

    @Override
    public void removeUserSuccess(String userId) {
        // Removes the first member whose user id equals userId. The break is required: removing
        // from an ArrayList inside a for-each and then moving to the next item throws
        // ConcurrentModificationException. If no id matches, the list stays unchanged but the
        // adapter is still notified.
        for (BLGetUserInfoResult.UserInfo userInfo : mUserInfoList) {
            if(userInfo.getUserid().equals(userId)) {
                mUserInfoList.remove(userInfo);
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
        // Only the empty case changes panels. With members A and B, removing A leaves B listed;
        // removing B then leaves size 0 and shows the empty text.
        if(mUserInfoList.size() == 0){
            mRVData.setVisibility(View.GONE);
            mLLError.setVisibility(View.GONE);
            mTVEmpty.setVisibility(View.VISIBLE);
        }
    }
}
