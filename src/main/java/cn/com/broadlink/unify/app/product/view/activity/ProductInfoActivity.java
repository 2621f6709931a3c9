/*
 * Loads one product by the pid from the intent and lets a family administrator start adding it as
 * a device. ProductInfoPresenter fetches the product and its add-device info, and this activity
 * switches between the loading, error and content panels. On confirm, a missing add-device info
 * leads either to the TC sub-device gateway path or to the unsupported dialog; otherwise
 * AddDeviceProductListPresenter.addDevice runs, and its outcome returns through the view callbacks
 * for Wi-Fi, sub-device, whitelist or unsupported adds. Each gateway path goes straight on when
 * exactly one online gateway exists and otherwise opens a gateway list. The chosen gateway and
 * product reach PreAddActivity through the ConfigMethodSwitcher.INSTANCE singleton, not through
 * intent extras.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLArrayUtils;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.dialog.BLBottomSimpleAlert;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.IntoDeviceMainPageHelper;
import cn.com.broadlink.unify.app.main.presenter.ProductInfoPresenter;
import cn.com.broadlink.unify.app.main.view.IProductInfoView;
import cn.com.broadlink.unify.app.product.presenter.AddDeviceProductListPresenter;
import cn.com.broadlink.unify.app.product.presenter.AddDeviceWhiteListPresenter;
import cn.com.broadlink.unify.app.product.view.IAddDeviceProductListMvpView;
import cn.com.broadlink.unify.app.product.view.IAddDeviceWhiteListMvpView;
import cn.com.broadlink.unify.app.product.view.activity.add.PreAddActivity;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPermissions;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointOnlineStatusHelper;
import cn.com.broadlink.unify.libs.data_logic.device.utils.BLProductProfileParser;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProtocolTools;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.data_logic.product.data.ConfigMethodSwitcher;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceProductInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

public class ProductInfoActivity extends TitleActivity implements IProductInfoView, IAddDeviceWhiteListMvpView, IAddDeviceProductListMvpView {

    public ProductInfoPresenter            mProductInfoPresenter;
    public AddDeviceWhiteListPresenter mAddDeviceWhiteListPresenter;
    public AddDeviceProductListPresenter mAddDeviceProductListPresenter;

    @BLViewInject( id = R.id.ll_load )
    public LinearLayout              mLLLoad;
    @BLViewInject( id = R.id.ll_error )
    public LinearLayout              mLLError;
    @BLViewInject( id = R.id.tv_error ,textKey = R.string.common_add_device_scan_load_device_fail)
    public TextView                  mTVError;
    @BLViewInject( id = R.id.tv_loading ,textKey = R.string.common_add_device_scan_load_device_loading)
    public TextView                  mTVLoad;
    @BLViewInject( id = R.id.btn_reload ,textKey = R.string.common_general_button_reload)
    public Button                    mBtnReload;
    @BLViewInject( id = R.id.rl_content )
    public RelativeLayout            mRLContent;
    @BLViewInject( id = R.id.iv_icon )
    public ImageView                 mIVIcon;
    @BLViewInject( id = R.id.tv_name )
    public TextView                  mTVName;
    @BLViewInject( id = R.id.tv_confirm,textKey = R.string.common_device_configure_button_confirm_add )
    public TextView                  mTVConfirm;
    /**
     * Set only in onProductInfo, so it stays null until a load succeeds. addDevice,
     * unSupportedGateway and the gateway paths all dereference it.
     */
    public BLProductInfo             mProductInfo;

    public String mPid;
    public String mDid;
    /**
     * SN code from the intent; used for the TC-device check and passed on to the gateway page and
     * the gateway list.
     */
    public String mSN;
    /**
     * 添加设备产品列表对象
     */
    public AddDeviceProductInfo mAddDeviceProductInfo;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        AndroidInjection.inject(this);
        setContentView( R.layout.activity_product_info );
        setTitleBackgroundColor(getResources().getColor(R.color.page_bg_white));
        // initData creates the presenters that setListener's click handlers call, so it must run
        // first.
        initData();

        setListener();
    }

    private void initData() {
        mAddDeviceWhiteListPresenter = new AddDeviceWhiteListPresenter();
        mAddDeviceWhiteListPresenter.attachView( this );
        mAddDeviceProductListPresenter = new AddDeviceProductListPresenter();
        mAddDeviceProductListPresenter.attachView(this);
        mProductInfoPresenter = new ProductInfoPresenter();
        mProductInfoPresenter.attachView( this );

        // Extras read here: INTENT_PID picks the product to load, and INTENT_DID and
        // INTENT_SN_CODE are passed on during adding.
        mPid = getIntent().getStringExtra( "INTENT_PID" );
        mDid = getIntent().getStringExtra( "INTENT_DID" );
        mSN = getIntent().getStringExtra("INTENT_SN_CODE");
        BLLogUtils.d(ProductInfoActivity.class.getSimpleName(), " pid = "+mPid+" ," +
                "did = "+mDid+" ," +
                "sn = "+mSN);
        // Starts the load; the result arrives through onProductInfo or onFail.
        mProductInfoPresenter.getProductInfo( mPid );
    }

    private void setListener() {
        addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel),
                getResources().getColor(R.color.text_disable), new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View item) {
                        showCancelDialog();
                    }
                });
        mTVConfirm.setOnClickListener( new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // Non-administrators only see a notice; no add is attempted.
                if(BLUserPermissions.isAdmin()){
                    addDevice();
                }else{
                    BLAlertDialog dialog = BLAlertDialog.Builder(ProductInfoActivity.this)
                            .setMessage(BLMultiResourceFactory.text(R.string.common_share_scan_not_the_family_administrator));
                    dialog.setConfimButton(BLMultiResourceFactory.text(R.string.common_ok), null).show();
                }
            }
        } );
    }

    private void addDevice() {

        // If the profile cannot be parsed, the result is null and the tap does nothing.
        BLProductProfileInfo productProfileInfo = BLProductProfileParser.parseObject(mProductInfo.getProfile());
        if (productProfileInfo != null) {
            if (mAddDeviceProductInfo == null) {
                // The TC gateway path needs all three: a sub-device profile (issubdev == 1), an SN
                // the presenter accepts as TC, and no protocol "16" in the profile. For example,
                // issubdev == 0 falls through to the unsupported dialog.
                if (productProfileInfo.getIssubdev()==1 &&
                        mProductInfoPresenter.isTcDev(mSN) &&
                        !EndpointProtocolTools.containsProtocols(productProfileInfo, "16")) {
                    toAddTcGatewayActivity();
                } else {
                    unSupportedAdd(null);
                }
            } else {
                // With add-device info present, the presenter decides the add route using the did
                // from the intent.
                mAddDeviceProductListPresenter.addDevice(mAddDeviceProductInfo, mDid);
            }
        }

    }

    private void showCancelDialog() {
        // Leaving needs no confirmation on this page; back() closes it directly.
        back();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All three presenters are detached so no late callback reaches a destroyed activity.
        mProductInfoPresenter.detachView();
        mAddDeviceWhiteListPresenter.detachView();
        mAddDeviceProductListPresenter.detachView();
    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    @Override
    public BLProgressDialog progressDialog() {
        // Each call creates a new progress dialog.
        return BLProgressDialog.createDialog( this );
    }

    @Override
    public void onProductInfo(final BLProductInfo bl_product_info, final AddDeviceProductInfo productInfo) {
        // Both results are kept for addDevice; productInfo may be null, which changes the route
        // taken on confirm.
        mProductInfo = bl_product_info;
        mAddDeviceProductInfo = productInfo;
        mLLLoad.setVisibility( View.GONE );
        mLLError.setVisibility( View.GONE );
        mRLContent.setVisibility( View.VISIBLE );
        BLImageLoader.load( this, bl_product_info.getShortcuticon() ).into( mIVIcon );
        mTVName.setText( bl_product_info.getName() );
    }

    @Override
    public void onFail() {
        mLLLoad.setVisibility( View.GONE );
        mLLError.setVisibility( View.VISIBLE );
        mRLContent.setVisibility( View.GONE );
        // The reload listener is set on every failure and replaces the previous one. A tap shows
        // the loading panel and repeats the same pid query.
        mBtnReload.setOnClickListener( new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                mLLLoad.setVisibility( View.VISIBLE );
                mLLError.setVisibility( View.GONE );
                mRLContent.setVisibility( View.GONE );
                mProductInfoPresenter.getProductInfo( mPid );
            }
        } );
    }

    @Override
    public void onAddWhitListSuccess(AddDeviceProductInfo productInfo, BLProductInfo bl_product_info, BLEndpointInfo blEndpointInfo, String configFileName, String deviceVersion) {
        // Stores the gateway, config file name, device version and this page's product in the
        // shared singleton before PreAddActivity starts.
        ConfigMethodSwitcher.INSTANCE.setGatewayDevice(blEndpointInfo)
                .setSubDid(configFileName)
                .setDeviceVersion(deviceVersion)
                .setBLProductInfo(mProductInfo);
        startActivity(new Intent(this, PreAddActivity.class));
    }

    @Override
    public void toAddWhitList(AddDeviceProductInfo addDeviceProductInfo) {
        //获取请加条件的网关设备列表
        ArrayList<BLEndpointInfo> endpoints = mAddDeviceProductListPresenter.supportGatewayList(mAddDeviceProductInfo);
        // Works from the field mAddDeviceProductInfo rather than the parameter. With no suitable
        // gateway the user gets the add-hub prompt instead.
        if (endpoints.isEmpty()) {
            unSupportedGateway(mAddDeviceProductInfo);
        } else {
            BLEndpointInfo endpointInfo = endpoints.get(0);
            boolean isOffline = BLEndpointOnlineStatusHelper.getInstance().isOffline(endpointInfo);
            // Only the first gateway's online state is checked. The direct path needs exactly one
            // gateway and it online; two gateways, or one offline, open the gateway list.
            if (endpoints.size() == 1 && !isOffline) {
                //进入添加流程，白名单先行
                mAddDeviceWhiteListPresenter.addDevice(this, mDid, endpoints.get(0), mAddDeviceProductInfo, mProductInfo);
            } else {
                Intent intent = new Intent(this, AddWifiGateWayListActivity.class);
                // The gateway list screen receives the candidate gateways, both product objects
                // and the did to continue the add.
                intent.putParcelableArrayListExtra("INTENT_ARRAY", endpoints);
                intent.putExtra("mProductInfo", mProductInfo);
                intent.putExtra("INTENT_ADD_PRODUCT_INFO", mAddDeviceProductInfo);
                intent.putExtra("INTENT_ID", mDid);
                startActivity(intent);
            }
        }
    }

    @Override
    public void toAddSubDevice(AddDeviceProductInfo addDeviceProductInfo, List<BLEndpointInfo> gatewayList) {
        //进入添加流程
        boolean isOffline = BLEndpointOnlineStatusHelper.getInstance().isOffline(gatewayList.get(0));
        // The first gateway is read before the size test, so gatewayList must hold at least one
        // entry. Only the gateway is put on ConfigMethodSwitcher on the direct path.
        if (gatewayList.size() == 1 && !isOffline) {
            ConfigMethodSwitcher.INSTANCE.setGatewayDevice(gatewayList.get(0));
            startActivity(new Intent(this, PreAddActivity.class));
        } else {
            Intent intent = new Intent(this, AddWifiGateWayListActivity.class);
            // The cast requires the caller to pass an ArrayList.
            intent.putParcelableArrayListExtra("INTENT_ARRAY", (ArrayList<BLEndpointInfo>) gatewayList);
            intent.putExtra("INTENT_ADD_PRODUCT_INFO", addDeviceProductInfo);
            startActivity(intent);
        }
    }

    @Override
    public void toAddWiFiDevice(AddDeviceProductInfo addDeviceProductInfo) {
        // Wi-Fi devices go straight to PreAddActivity; this method puts nothing on
        // ConfigMethodSwitcher.
        startActivity(new Intent(this, PreAddActivity.class));
    }

    @Override
    public void unSupportedAdd(AddDeviceProductInfo mAddDeviceProductInfo) {
        BLAlertDialog dialog = BLAlertDialog.Builder(this)
                .setMessage(BLMultiResourceFactory.text(R.string.common_add_device_scan_device_not_support_pop_up_content));
        dialog.setConfimButton(BLMultiResourceFactory.text(R.string.common_device_button_done), null).show();
    }

    @Override
    public void unSupportedGateway(AddDeviceProductInfo addDeviceProductInfo) {
        // The message is formatted with the product name, so mProductInfo must already be loaded.
        BLBottomSimpleAlert dialog = new BLBottomSimpleAlert.Builder()
                .setTitle(BLMultiResourceFactory.text(R.string.bottom_window_add_hub_title))
                .setMessage(BLMultiResourceFactory.text(R.string.bottom_window_add_hub_tip,  mProductInfo.getName()))
                .create();
        dialog.showDialog(getSupportFragmentManager());
    }

    /**
     * 前往添加网关设备页面
     */
    private void toAddTcGatewayActivity() {
        //获取请加条件的网关设备列表
        ArrayList<BLEndpointInfo> endpoints = mProductInfoPresenter.rmGatewayList(mProductInfo);
        // An empty gateway list means there is no gateway to add the TC sub-device through, so the
        // add-hub prompt is shown.
        if (BLArrayUtils.isEmpty(endpoints)) {
            unSupportedGateway(null);
        } else {
            BLEndpointInfo endpointInfo = endpoints.get(0);
            boolean isOffline = BLEndpointOnlineStatusHelper.getInstance().isOffline(endpointInfo);
            if (endpoints.size() == 1 && !isOffline) {
                // Query for the gateway page, e.g. an SN "ABC" gives "?action=productAdd&sn=ABC".
                String query = "?action=productAdd&sn=" + mSN;
                IntoDeviceMainPageHelper intoDeviceMainPageHelper = new IntoDeviceMainPageHelper(this);
                // Opens the single online gateway's own main page with the add action, instead of
                // a gateway list.
                intoDeviceMainPageHelper.navigation(endpointInfo,query);
            } else {
                toGateWayListActivity(endpoints, mSN, mProductInfo);
            }
        }
    }

    /**
     * 前往网关列表
     */
    private void toGateWayListActivity(ArrayList<BLEndpointInfo> endpoints, String snCode, BLProductInfo productInfo) {
        Intent intent = new Intent(this, AddDeviceRMGateWayListActivity.class);
        intent.putParcelableArrayListExtra("INTENT_ARRAY", endpoints);
        // The extra keys, including "ITENT_VALUE" as spelled here, must match what the gateway
        // list screen reads.
        intent.putExtra("ITENT_VALUE", snCode);
        intent.putExtra("INTENT_PRODUCT", productInfo);
        intent.putExtra("INTENT_DID", mDid);
        startActivity(intent);
    }
}
