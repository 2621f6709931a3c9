/*
 * Shows a bottom sheet that hosts a local web page for quick control of one endpoint. newInstance
 * stores the endpoint as an argument. initData reads it back and looks up a UIShortcutDesc by
 * product id. initWebView then sizes the page area from that descriptor's aspect ratio and
 * registers this dialog and a UI service with the web view, and the page is loaded from a file
 * path derived from the product id. Each fragment lifecycle callback is passed on to the web view.
 * The detail button opens the device's main page and closes the sheet.
 */
package cn.com.broadlink.unify.app.main.activity.shortcut;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.uiwidget.dialog.BaseBottomSheetDialogFragment;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.shortcut.data.UIShortcutDesc;
import cn.com.broadlink.unify.app.main.common.IntoDeviceMainPageHelper;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointResPathProvider;
import cn.com.broadlink.unify.libs.h5_bridge.INativePageCallbacker;
import cn.com.broadlink.unify.libs.h5_bridge.data.NativeTitleInfo;
import cn.com.broadlink.unify.libs.h5_bridge.service.IAppAppServiceByUI;
import cn.com.broadlink.unify.libs.h5_bridge.service.IAppServiceByDeviceH5;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.ui.widget.BLWebView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShortcutH5BottomDialog extends BaseBottomSheetDialogFragment implements IAppServiceByDeviceH5 {

    /**
     * Argument key written by newInstance and read in initData.
     */
    public static final String BUNDLE_DEVICE = "bundle_device";
    
    public BLWebView                mBLWebView;
    public FrameLayout              mLayoutContent;

    public BLEndpointInfo           mEndpointInfo;
    /**
     * Per-product descriptor whose aspect ratio sets the page area's height.
     */
    public UIShortcutDesc           mUIShortcutDesc;

    public IntoDeviceMainPageHelper mDeviceMainPageHelper;
    
    
    public static ShortcutH5BottomDialog newInstance(BLEndpointInfo mEndpointInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE_DEVICE, mEndpointInfo);
        ShortcutH5BottomDialog fragment = new ShortcutH5BottomDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void configBehavior(BottomSheetBehavior<FrameLayout> behavior) {
        // The sheet cannot be dragged away. It closes by a touch outside or through
        // openDetailPage.
        behavior.setHideable(false);
    }

    @Override
    public void configDialog(BottomSheetDialog dialog) {
        super.configDialog(dialog);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void configWindow(Window window) {
        super.configWindow(window);
        WindowManager.LayoutParams params = window.getAttributes();
        // The dim amount takes effect together with the FLAG_DIM_BEHIND flag added below.
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void initData() {
        // Reads the endpoint and descriptor that initWebView and the URL below depend on.
        if (getArguments() != null) {
            mDeviceMainPageHelper = new IntoDeviceMainPageHelper(getActivity());
            mEndpointInfo = (BLEndpointInfo) getArguments().get(BUNDLE_DEVICE);
            mUIShortcutDesc = UIShortcutDesc.getInstance(mEndpointInfo.getProductId());
        }
        // The web view is sized and given its services before loadUrl, so they are in place when
        // the page starts.
        initWebView();
        mBLWebView.loadUrl(new StringBuilder("file:///").append(EndpointResPathProvider.shortcutH5Filepath(mEndpointInfo.getProductId())).toString());
    }

    @Override
    public void initView(View view) {
        mBLWebView = view.findViewById(R.id.webview);
        mLayoutContent = view.findViewById(R.id.layout_h5);
        Button btnShowDetail = view.findViewById(R.id.btn_show_detail);
        btnShowDetail.setText(BLMultiResourceFactory.text(R.string.common_device_quick_control_more_operations));
        btnShowDetail.setOnClickListener((v) -> {
            openDetailPage();
        });
    }

    private void initWebView() {
        // Height follows the screen width and the product's aspect ratio
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLayoutContent.getLayoutParams();
        // Height is the width value divided by the aspect ratio, truncated to int. For example,
        // 1080 / 1.7 = 635.29 gives 635 px.
        layoutParams.height = (int) (BLSettings.P_WIDTH / mUIShortcutDesc.getAspectRatio());
        mLayoutContent.setLayoutParams(layoutParams);
        // The web view is initialised with the activity before the service objects are attached to
        // it.
        mBLWebView.initData(getActivity());
        mBLWebView.setAppServiceByDeviceH5(this);
        mBLWebView.setIAppAppServiceByUI(new IAppAppServiceByUI() {
            // This request is not handled and the callbacker is never called, so the page gets no
            // reply.
            @Override
            public void selectPicture(List<String> picNameList, int[] picIndexList, final INativePageCallbacker
                    callbacker) {

            }

            @Override
            public void deviceLinkageParamsSet(String deviceDid, String command, ArrayList<String> paramKeys, ArrayList<String> paramValues, INativePageCallbacker callbacker) {

            }

            @Override
            public void openNativePage(String action, HashMap<String, Object> params, INativePageCallbacker callbacker) {

            }

            @Override
            public void onNavBarRefresh(NativeTitleInfo nativeTitleInfo) {

            }

            @Override
            public void onH5PageLoadingListener(final boolean isLoading) {
                // The page may report from a non-UI thread, so the view change is posted with
                // runOnUiThread. Only a true value does anything: it switches the web view's
                // loading view off. A missing activity skips the update.
                if (isLoading && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBLWebView.setH5PageLoadingView(false);
                        }
                    });
                }
            }

            @Override
            public void setSupportNightMode(final boolean supportNightMode) {
                // Passes the page's night-mode support to the web view on the UI thread, and only
                // while attached to an activity.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBLWebView.setSupportNightMode(supportNightMode);
                        }
                    });
                }
            }
        });
    }
    
    private void openDetailPage() {
        // Needs a helper and a resumed activity, as in ShortcutBottomDialog. Otherwise the tap is
        // ignored.
        if (mDeviceMainPageHelper != null && BLAppUtils.isActivityOnResume(getActivity())) {
            mDeviceMainPageHelper.navigation(mEndpointInfo);
            dismiss();
        }
    }

    @Override
    public BLEndpointInfo endpointInfo() {
        return mEndpointInfo;
    }

    @Override
    public void deviceIftttTriggerSelected(String s) {

    }

    @Override
    public void deviceIftttParamSelected(String s) {

    }

    @Override
    public int getInflateResourceId() {
        return R.layout.layout_shortcut_h5_dialog;
    }

    @Override
    public void onDestroy() {
        // The web view is torn down after the fragment's own onDestroy has run.
        super.onDestroy();
        mBLWebView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mBLWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mBLWebView.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        mBLWebView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mBLWebView.onStop();
    }
}
