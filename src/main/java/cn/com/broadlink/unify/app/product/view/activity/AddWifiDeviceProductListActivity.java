/*
 * Lists the products of one add-device category passed in the intent and starts the matching add
 * flow when one is tapped. A tap hands the product to AddDeviceProductListPresenter, and the view
 * callbacks implemented here route onward: straight to PreAddActivity, to
 * AddWifiGateWayListActivity when a gateway must be picked, or to alerts when adding is not
 * possible. In the white-list path the SN scan dialog opens after a camera permission check, and
 * an EventBusGetSnInfo event received while registered leads to a gateway choice again. Before
 * PreAddActivity starts, the chosen gateway and device data go into the shared
 * ConfigMethodSwitcher singleton, since PreAddActivity is started without extras.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLIntentSystemUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.dialog.BLBottomSimpleAlert;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.presenter.AddDeviceProductListPresenter;
import cn.com.broadlink.unify.app.product.presenter.AddDeviceWhiteListPresenter;
import cn.com.broadlink.unify.app.product.view.IAddDeviceProductListMvpView;
import cn.com.broadlink.unify.app.product.view.IAddDeviceWhiteListMvpView;
import cn.com.broadlink.unify.app.product.view.activity.add.PreAddActivity;
import cn.com.broadlink.unify.app.product.view.activity.data.EventBusGetSnInfo;
import cn.com.broadlink.unify.app.product.view.adapter.AddWifiDeviceProductAdapter;
import cn.com.broadlink.unify.app.product.view.fragment.ScanSNCodeDialog;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AppFlavor;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointOnlineStatusHelper;
import cn.com.broadlink.unify.libs.data_logic.product.data.ConfigMethodSwitcher;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceCategoryInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceProductInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.permission.BLAppPermissionUtils;


import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 设备列表界面
 */
public class AddWifiDeviceProductListActivity extends TitleActivity implements IAddDeviceProductListMvpView
    , IAddDeviceWhiteListMvpView
    {

    public AddDeviceProductListPresenter mAddDeviceProductListPresenter;

    @BLViewInject(id = R.id.rv_content)
    public RecyclerView mRevCategoryList;

    @BLViewInject(id = R.id.tv_empty, textKey = R.string.add_device_none_device_tip)
    public TextView mTvEmpty;

    public AddDeviceCategoryInfo mCategoryInfo;

    public AddWifiDeviceProductAdapter mAddWifiDeviceCategoryAdapter;

    public AddDeviceWhiteListPresenter mAddDeviceWhiteListPresenter;

    public List<AddDeviceProductInfo> mProductList;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_product_list);
        setBackBlackVisible();
        // The caller must supply INTENT_CATEGORYID, because the title on the next line is built
        // from its name and a missing extra would fail there.
        mCategoryInfo = getIntent().getParcelableExtra("INTENT_CATEGORYID");
        setTitle(BLMultiResourceFactory.text(R.string.add_device_title_device, mCategoryInfo.getName()));
        // Registration is needed for onEvent to receive EventBusGetSnInfo; onDestroy unregisters
        // so the destroyed activity no longer gets events.
        EventBus.getDefault().register(this);
        // initView must run before setListener, because setListener attaches the click listener to
        // the adapter that initView creates.
        initView();
        setListener();
        mAddDeviceWhiteListPresenter = new AddDeviceWhiteListPresenter();
        mAddDeviceWhiteListPresenter.attachView(this);
        mAddDeviceProductListPresenter = new AddDeviceProductListPresenter();
        mAddDeviceProductListPresenter.attachView(this);

    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mAddDeviceProductListPresenter.detachView();
        mAddDeviceWhiteListPresenter.detachView();
    }

    private void initView() {
        // The caller must supply INTENT_ARRAY: the adapter, the click handler and the empty check
        // below all use this same list, so a null list fails here.
        mProductList = getIntent().getParcelableArrayListExtra("INTENT_ARRAY");
        mAddWifiDeviceCategoryAdapter = new AddWifiDeviceProductAdapter(mProductList);

        if (AppFunctionConfigs.deviceAdd.productListUIIsGrid()) {
            GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
            mRevCategoryList.setLayoutManager(layoutManager);
            mRevCategoryList.addItemDecoration(new RecyclerView.ItemDecoration() {
                // Only the right column is adjusted: with span count 2, position 1 gives (1 + 1) %
                // 2 == 0, so its right offset is -1 px, while position 0 gives 1 % 2 != 0 and gets
                // no offset.
                @Override public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                        @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int totalCount =layoutManager.getSpanCount();
                    if ((parent.getChildAdapterPosition(view) + 1) % totalCount == 0) {
                        outRect.set(0, 0, -1, 0);
                    } else {
                        outRect.set(0, 0, 0, 0);
                    }
                }
            });
        }else {
            mRevCategoryList.setLayoutManager(new LinearLayoutManager(this));
        }
        // Top padding is 1 dp for the grid and 6 dp for the linear list; bottom padding is 6 dp in
        // both layouts.
        mRevCategoryList.setPadding(0, BLConvertUtils.dip2px(this, AppFunctionConfigs.deviceAdd.productListUIIsGrid() ? 1f : 6f), 0,
                BLConvertUtils.dip2px(this, 6f));

        mRevCategoryList.setAdapter(mAddWifiDeviceCategoryAdapter);

        // With an empty list only the empty tip shows and the RecyclerView is hidden, and vice
        // versa.
        mTvEmpty.setVisibility(mProductList.isEmpty() ? View.VISIBLE : View.GONE);
        mRevCategoryList.setVisibility(mProductList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void setListener() {
        mAddWifiDeviceCategoryAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override public void onClick(int position) {
                // The click position indexes mProductList directly, which is valid because the
                // adapter was built from this same list.
                AddDeviceProductInfo item = mProductList.get(position);
                mAddDeviceProductListPresenter.addDevice(item);
            }
        });
        // The guide button appears only when the installation-guide config is on and the global
        // flavor is active.
        if (AppFunctionConfigs.product.isInstallationGuide() && AppFlavor.isGlobal()) {
            addRightBtn(BLMultiResourceFactory.text(R.string.common_device_device_guide2),
                    getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {
                @Override public void doOnClick(View v) {
                    ARouter.getInstance().build("/product/device_category_list").navigation();
                }
            });
        }

    }

    @Override public void toAddWiFiDevice(AddDeviceProductInfo addDeviceProductInfo) {
        // Opens PreAddActivity with no extras.
        Intent intent = new Intent(this, PreAddActivity.class);
        startActivity(intent);
    }

    @Override public void toAddSubDevice(AddDeviceProductInfo addDeviceProductInfo, List<BLEndpointInfo> gatewayList) {
        // The first gateway is read before the size check, so gatewayList must hold at least one
        // entry.
        boolean isOfflineGateway = BLEndpointOnlineStatusHelper.getInstance().isOffline(gatewayList.get(0));
        // Only one online gateway skips the picker: it is stored in ConfigMethodSwitcher and
        // PreAddActivity opens. Several gateways, or a single offline one, go to
        // AddWifiGateWayListActivity.
        if (gatewayList.size() == 1 && !isOfflineGateway) {
            ConfigMethodSwitcher.INSTANCE.setGatewayDevice(gatewayList.get(0));
            Intent intent = new Intent(this, PreAddActivity.class);
            startActivity(intent);
        }else {
            Intent intent = new Intent(this, AddWifiGateWayListActivity.class);
            // The cast requires gatewayList to be an ArrayList at runtime; any other List type
            // throws ClassCastException.
            intent.putParcelableArrayListExtra("INTENT_ARRAY", (ArrayList<? extends Parcelable>) gatewayList);
            intent.putExtra("INTENT_ADD_PRODUCT_INFO", addDeviceProductInfo);
            startActivity(intent);
        }

    }

    @Override public void unSupportedGateway(AddDeviceProductInfo addDeviceProductInfo) {
        // Bottom sheet telling the user that the named product needs a hub.
        new BLBottomSimpleAlert.Builder().setTitle(
                        BLMultiResourceFactory.text(R.string.bottom_window_add_hub_title))
                .setMessage(BLMultiResourceFactory.text(R.string.bottom_window_add_hub_tip, addDeviceProductInfo.getName()))
                .create().showDialog(getSupportFragmentManager());
    }

    @Override public void unSupportedAdd(AddDeviceProductInfo addDeviceProductInfo) {
        // The update prompt's confirm button opens the app market page for this app's own package.
        BLAlertDialog dialog = BLAlertDialog.Builder(this)
                .setMessage(BLMultiResourceFactory.text(R.string.common_program_update_window_des))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_update), button -> {
                    BLIntentSystemUtils.toMarket(this, BLAppUtils.getAppPackageName());
                });
        dialog.setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel)).show();
    }



    @Override public void toAddWhitList(AddDeviceProductInfo addDeviceProductInfo) {
        // The camera permission group is checked first; when already granted, the scan dialog is
        // shown at once in the else branch.
        if (!BLAppPermissionUtils.isGranted(new String[]{"android.permission-group.CAMERA"})) {
            BLAppPermissionUtils.permission("android.permission-group.CAMERA")
                    .callback(new BLAppPermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> permissionsGranted) {
                            // After a grant the dialog is not shown inside the callback; it is
                            // posted to the main looper with a 50 ms delay.
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                ScanSNCodeDialog.getInstance(addDeviceProductInfo)
                                        .showDialog(getSupportFragmentManager());
                            }, 50);
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                            // The camera label fills both the title and the message of the denial
                            // dialog.
                            String storage = BLMultiResourceFactory.text(R.string.common_system_camera);
                            BLAlertDialog dialog = BLAlertDialog.Builder(AddWifiDeviceProductListActivity.this)
                                    .setTitle(BLMultiResourceFactory.text(R.string.common_notice_cannot_use, storage))
                                    .setMessage(BLMultiResourceFactory.text(R.string.common_notice_open_permis, storage))
                                    .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_goto_set), new BLAlertDialog.OnBLDialogBtnListener() {
                                        @Override
                                        public void onClick(Button button) {
                                            // Opens this app's system settings page so the user
                                            // can grant the camera permission by hand.
                                            BLAppPermissionUtils.launchAppDetailsSettings();
                                        }
                                    });
                            dialog.setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel)).show();
                        }
                    })
                    .request();
        } else {
            ScanSNCodeDialog.getInstance(addDeviceProductInfo).showDialog(getSupportFragmentManager());
        }
    }

    @Override
    public void onAddWhitListSuccess(AddDeviceProductInfo addDeviceProductInfo, BLProductInfo productInfo, BLEndpointInfo gateWayInfo,
                                     String did, String sn) {

        // Stores the gateway, the device id as sub did, the sn as device version, and the product
        // info in the shared switcher, which PreAddActivity is started without, so it must be set
        // first.
        ConfigMethodSwitcher.INSTANCE.setGatewayDevice(gateWayInfo).setSubDid(did).setDeviceVersion(sn)
                .setBLProductInfo(productInfo);
        Intent intent = new Intent(this, PreAddActivity.class);
        startActivity(intent);
    }

    /**
     * With EventBus's default thread mode this runs on the thread that posts the event.
     */
    @SuppressWarnings("unused") @Subscribe public void onEvent(EventBusGetSnInfo event) {
        // The presenter filters the gateways that support this product; the event's add-product
        // info drives every branch below.
        ArrayList<BLEndpointInfo> gateWayList =
                mAddDeviceProductListPresenter.supportGatewayList(event.getAddDeviceProductInfo());
        // No supporting gateway: only the hub alert is shown and the flow stops.
        if (gateWayList.isEmpty()) {
            unSupportedGateway(event.getAddDeviceProductInfo());
            return;
        } else {
            BLEndpointInfo blEndpointInfo = gateWayList.get(0);
            boolean gateWayIsOffline = BLEndpointOnlineStatusHelper.getInstance().isOffline(blEndpointInfo);
            // Same rule as toAddSubDevice: one online gateway starts the white-list add directly
            // with the event's device did; otherwise the user picks a gateway.
            if (gateWayList.size() == 1 && !gateWayIsOffline) {
                mAddDeviceWhiteListPresenter.addDevice(AddWifiDeviceProductListActivity.this,
                        event.getDeviceInfo().getDid(),
                        gateWayList.get(0), event.getAddDeviceProductInfo(), event.getProductinfo());

            } else {
                Intent intent = new Intent(AddWifiDeviceProductListActivity.this, AddWifiGateWayListActivity.class);
                // These four extras use the keys AddWifiGateWayListActivity reads in its onCreate.
                intent.putParcelableArrayListExtra("INTENT_ARRAY", gateWayList);
                intent.putExtra("mProductInfo", event.getProductinfo());
                intent.putExtra("INTENT_ADD_PRODUCT_INFO", event.getAddDeviceProductInfo());
                intent.putExtra("INTENT_ID", event.getDeviceInfo().getDid());
                startActivity(intent);
            }
        }
    }
}
