/*
 * Hosts a device control page shown in the Cordova web view, and acts as the bridge that page
 * calls back into. onCreate hands this activity to mBLWebView as its device service. It then fills
 * mBlDeviceInfo from the launching intent, and the title, property routing, resource path and
 * status listener all read that field. Online-status callbacks from BLEndpointOnlineStatusHelper
 * add or remove an offline bar at the bottom of the web view. An IFTTT parameter picked in the
 * page is either forwarded to a callback activity or returned to the caller as a result.
 */
package cn.com.broadlink.unify.app.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.web.BaseCordovaActivity;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.intfs.IEndpointOnlineStatusModel;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointOnlineStatusHelper;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointResPathProvider;
import cn.com.broadlink.unify.libs.h5_bridge.constants.DeviceModeConfig;
import cn.com.broadlink.unify.libs.h5_bridge.service.IAppServiceByDeviceH5;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.alibaba.android.arouter.launcher.ARouter;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids;

public class BaseH5ControlActivity extends BaseCordovaActivity implements IEndpointOnlineStatusModel.IDevOnlineStatusChangerListener, IAppServiceByDeviceH5 {

    /**
     * Activity class name from the "callBackUrl" extra. When it is non-null,
     * deviceIftttParamSelected launches that class instead of returning a result.
     */
    public String           mCallBackURL          = null;

    /**
     * Offline bar view, inflated once by createOfflineView and reused on every offline or online
     * switch.
     */
    public    View             mOffLineFloatView;

    /**
     * Set by BaseH5ControlActivity_MembersInjector. initDeviceData and endpointInfo look endpoints
     * up through it.
     */
    public BLEndpointDataManager mEndpointDataManager;

    /**
     * Endpoint this page controls. Most members below dereference it without a null check, so it
     * is expected to be non-null once onCreate has run.
     */
    public BLEndpointInfo mBlDeviceInfo;

    private void initDeviceData() {

        mCallBackURL = getIntent().getStringExtra("callBackUrl");
        // The parcelled endpoint is only a fallback. A stored record found by "did" replaces it,
        // so an empty or unknown did keeps the parcelled copy.
        mBlDeviceInfo = getIntent().getParcelableExtra("deviceInfo");
        String did = getIntent().getStringExtra("did");
        if (!TextUtils.isEmpty(did)) {
            BLEndpointInfo deviceInfo = mEndpointDataManager.endpointInfo(did);
            if (deviceInfo != null) {
                mBlDeviceInfo = deviceInfo;
            }
        }
    }

    @Override
    public String defaultTitle() {
        return mBlDeviceInfo.getFriendlyName();
    }

    @Override
    public void initRightDefaultBtn() {

        // The title bar's more button opens the same property page the web page can request
        // through devicePropertyPage.
        addRightBtn(getResources().getDrawable(R.mipmap.icon_nav_more), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                devicePropertyPage();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity as the page's IAppServiceByDeviceH5, so the page's device calls
        // land in the overrides below.
        mBLWebView.setAppServiceByDeviceH5(this);
        initDeviceData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters by the gateway id when the endpoint has one, and otherwise by its own
        // endpoint id. registerDevStatusListener does the matching registration.
        BLEndpointOnlineStatusHelper.getInstance().unregisterDevStatusListener(TextUtils.isEmpty(mBlDeviceInfo.getGatewayId()) ? mBlDeviceInfo.getEndpointId() : mBlDeviceInfo.getGatewayId());
    }

    public void onLine() {
        if (mBLWebView != null) {
            mBLWebView.removeView(mOffLineFloatView);
        }
    }

    public void offLine() {
        createOfflineView();

        // The bar spans the full width, is 45dp high, and is pinned to the bottom of the web view
        // by gravity.
        FrameLayout.LayoutParams floatBtnAd = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, BLConvertUtils.dip2px(this, 45f));

        floatBtnAd.gravity   = Gravity.BOTTOM;
        // Detaching first matters because the same view is reused on every offline callback.
        // Adding a view that already has a parent throws.
        mBLWebView.removeView(mOffLineFloatView);
        mBLWebView.addView(mOffLineFloatView, floatBtnAd);
    }

    private void createOfflineView() {

        // The bar is inflated only once. Later calls keep the existing view and its click handler.
        if (mOffLineFloatView == null) {
            mOffLineFloatView = getLayoutInflater().inflate(R.layout.activity_device_offline_bar, null);
            Button offlineButton = ((Button) mOffLineFloatView.findViewById(R.id.btn_offlince));
            offlineButton.setText(BLMultiResourceFactory.text(R.string.common_device_offline_and_check_state));
            // A tap anywhere on the bar opens the offline help page in the common web route.
            mOffLineFloatView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    ARouter.getInstance().build("/common/web")
                            .withString("url", OnlineH5Ids.HELP_DEVICE_OFFLINE)
                            .navigation();
                }
            });
        }
    }

    // 1.ifttt param触发
    @Override
    public void deviceIftttParamSelected(final String iftttParam) {
        // With a callback class, the choice is forwarded together with the endpoint and this page
        // stays open. Without one, the parameter goes back through setResult and the page closes.
        if (mCallBackURL != null) {
            Intent ifttt = new Intent();
            ifttt.setClassName(this, mCallBackURL);
            ifttt.putExtra("INTENT_DATA", iftttParam);
            ifttt.putExtra("INTENT_DEVICE", mBlDeviceInfo);
            startActivity(ifttt);
        } else {
            Intent intent = new Intent();
            intent.putExtra("INTENT_DATA", iftttParam);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    // 2.ifttt trigger触发
    @Override
    public void deviceIftttTriggerSelected(final String iftttTrigger) {
        //空实现，该页面不需要使用
    }

    //3.设备属性界面
    @Override
    public void devicePropertyPage() {

        // Check order matters. Shared mode wins first, then a devicetypeFlag of 2 opens the group
        // page. Virtual mode passes the whole parcelled endpoint, and every other case passes only
        // the endpoint id.
        if (DeviceModeConfig.DeviceType.SHARED == DeviceModeConfig.type) {
            ARouter.getInstance()
                    .build("/device/shareAttribute")
                    .withString("did", mBlDeviceInfo.getEndpointId())
                    .navigation(this);
        } else {
            if (mBlDeviceInfo.getDevicetypeFlag() == 2) {
                ARouter.getInstance().build("/device/group/groupAttribute").withString(
                        "did", mBlDeviceInfo.getEndpointId()).navigation(this);
            } else if (DeviceModeConfig.DeviceType.VIRTUAL == DeviceModeConfig.type) {
                // 虚拟设备
                ARouter.getInstance()
                        .build("/device/attribute")
                        .withParcelable("deviceInfo", mBlDeviceInfo)
                        .navigation(this);
            } else {
                ARouter.getInstance().build("/device/attribute").withString(
                        "did", mBlDeviceInfo.getEndpointId()).navigation(this);
            }
        }
    }

    public void registerDevStatusListener() {
        // Starts status callbacks for the current endpoint into onStatusChange. onPause removes
        // them.
        BLEndpointOnlineStatusHelper.getInstance().registerDevStatusListener(mBlDeviceInfo, this);
    }

    @Override
    public void onStatusChange(String endpointId, int status) {
        // 3: device offline
        if (status == 3 && showOffLineTipView()) {
            offLine();
        } else {
            onLine();
        }
    }

    @Override
    public BLEndpointInfo endpointInfo() {
        // Virtual endpoints come from the in-memory copy. Others are re-read by id from the data
        // manager, a lookup that initDeviceData treats as possibly null.
        if (DeviceModeConfig.DeviceType.VIRTUAL == DeviceModeConfig.type) {
            return mBlDeviceInfo;
        }
        return mEndpointDataManager.endpointInfo(mBlDeviceInfo.getEndpointId());
    }

    @Override
    public String deviceH5BasePath() {
        // Resolves the folder of the product's UI resources from its product id.
        return EndpointResPathProvider.uiFolder(mBlDeviceInfo.getProductId());
    }

    /**
     * Hook for subclasses. Returning false keeps the offline bar from ever showing.
     */
    public boolean showOffLineTipView() {
        return true;
    }
}
