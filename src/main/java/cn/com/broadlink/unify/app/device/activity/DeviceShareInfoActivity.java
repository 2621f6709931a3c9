/*
 * Confirmation screen for accepting a device share. The QR code and the endpoint list come in as
 * intent extras. initData picks the main endpoint, and initView shows its icon, its name and how
 * many other endpoints come with it. initView also asks DeviceShareInfoPresenter for the sharer's
 * details, which return through onGetUserInfoSuccess. Accept sends the QR code to addShare and, on
 * addDeviceSuccess, opens the home route with SHARE_DEVICE_PAGE set; reject opens home without it,
 * and both then call back().
 */
package cn.com.broadlink.unify.app.device.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.account.result.BLGetUserInfoResult;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.presenter.DeviceShareInfoPresenter;
import cn.com.broadlink.unify.app.device.view.IDeviceShareInfoView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ResultGetEndpointInfoListByQrCode;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import dagger.android.AndroidInjection;

import java.util.List;

/**
 * 被分享者确认添加到自己账号
 */

@Route(path = "/device/share")
public class DeviceShareInfoActivity extends TitleActivity implements IDeviceShareInfoView {

    /**
     * Filled in by onGetUserInfoSuccess with the sharer's nickname, not at start-up.
     */
    @BLViewInject(id = R.id.tv_from_user)
    public TextView  mTVFromUser;
    @BLViewInject(id = R.id.tv_hint, textKey = R.string.common_device_share_sharer_tip)
    public TextView  mTVHint;
    @BLViewInject(id = R.id.iv_icon)
    public ImageView mIVIcon;
    @BLViewInject(id = R.id.tv_name)
    public TextView  mTVName;
    /**
     * Left untouched when the share holds a single endpoint.
     */
    @BLViewInject(id = R.id.tv_device_count)
    public TextView  mTVDeviceCount;
    @BLViewInject(id = R.id.btn_reject, textKey = R.string.common_device_share_accept_not_now)
    public Button    mButtonReject;
    @BLViewInject(id = R.id.btn_accept, textKey = R.string.common_device_share_accept_now)
    public Button          mButtonAccept;

    public DeviceShareInfoPresenter mDeviceShareInfoPresenter;

    public String                                       mDeviceQrCode;
    public List<ResultGetEndpointInfoListByQrCode.EndpointInfo> mEndpointInfoList;
    /**
     * The first entry whose gateway id is null or empty. initView reads it without a check, so the
     * list must contain such an entry.
     */
    public ResultGetEndpointInfoListByQrCode.EndpointInfo       mMainEndpointInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injected before attachView so the presenter field is already set.
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_device_share_info);
        titleBarGone();

        mDeviceShareInfoPresenter.attachView(this);
        initData();
        setListener();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDeviceShareInfoPresenter.detachView();
    }

    private void initData() {
        mDeviceQrCode = getIntent().getStringExtra("qrCode");
        mEndpointInfoList = getIntent().getParcelableArrayListExtra("endpointInfoList");
        // TextUtils.isEmpty treats null and an empty string alike. All other entries are only
        // counted in initView.
        for (ResultGetEndpointInfoListByQrCode.EndpointInfo endpointInfo : mEndpointInfoList) {
            if(TextUtils.isEmpty(endpointInfo.getGatewayId())){
                mMainEndpointInfo = endpointInfo;
                break;
            }
        }

    }

    private void setListener() {
        mButtonAccept.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mDeviceShareInfoPresenter.addShare(mDeviceQrCode);
            }
        });

        mButtonReject.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                ARouter.getInstance().build("/common/home").navigation();
                back();
            }
        });
    }

    private void initView() {

        BLImageLoader.load(this, mMainEndpointInfo.getIcon()).placeholder(R.mipmap.icon_homepage_equ).error(R.mipmap
                .icon_homepage_equ).into(mIVIcon);
        mTVName.setText(mMainEndpointInfo.getName());
        // Shows the number of other endpoints: with 3 entries the text gets "2"; with 1 entry it
        // stays unset.
        if(mEndpointInfoList.size() > 1){
            mTVDeviceCount.setText(BLMultiResourceFactory.text(R.string.common_device_share_info_count,String.valueOf(mEndpointInfoList.size() - 1)));
        }
        // The sharer is looked up by the main endpoint's user id, and the nickname appears once
        // onGetUserInfoSuccess is called.
        mDeviceShareInfoPresenter.loadUserDetailInfo(mMainEndpointInfo.getUserId());

    }

    @Override
    public BLProgressDialog progressDialog() {
        // Creates a new dialog with the localized loading text on every call.
        return BLProgressDialog.createDialog(this, BLMultiResourceFactory.text(R.string.common_general_loading));
    }

    @Override
    public void onGetUserInfoSuccess(BLGetUserInfoResult.UserInfo result) {
        mTVFromUser.setText(BLMultiResourceFactory.text(R.string.common_device_share_sharer, result.getNickname()));
    }

    @Override
    public void addDeviceSuccess() {
        // Unlike reject, this passes SHARE_DEVICE_PAGE=true to the home route.
        ARouter.getInstance().build("/common/home").withBoolean("SHARE_DEVICE_PAGE",true).navigation();
        back();
    }
}
