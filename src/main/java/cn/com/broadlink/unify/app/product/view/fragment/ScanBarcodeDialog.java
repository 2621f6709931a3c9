package cn.com.broadlink.unify.app.product.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.scans.BottomQrCodeScanBaseFragment;
import cn.com.broadlink.unify.app.main.common.BLQrCodePrefixContants;
import cn.com.broadlink.unify.app.product.presenter.BeginInstallGuidePresenter;
import cn.com.broadlink.unify.app.product.view.IBeginInstallGuideView;
import cn.com.broadlink.unify.app.product.view.activity.BeginInstallGuideActivity;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.InstallGuideResult;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.alibaba.android.arouter.launcher.ARouter;

public class ScanBarcodeDialog extends BottomQrCodeScanBaseFragment implements IBeginInstallGuideView {
    /**
     * Created and attached in onViewCreated and detached in onDestroy, so presenter callbacks are
     * only expected between those two points.
     */
    public BeginInstallGuidePresenter mPresenter;

    public BLProgressDialog           mProgressDialog;

    public static final String BUNDLE_KEY_SHOW_BOTTOM = "bundle_key_show_bottom";

    @Override
    public void onQueryGuideSuccess(InstallGuideResult result) {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, BeginInstallGuideActivity.class);
            intent.putExtra("INTENT_INSTALL_GUIDE", result);
            activity.startActivity(intent);
        }
        // The sheet closes even when no activity is available to launch the guide.
        dismissAllowingStateLoss();
    }

    @Override
    public void onQueryGuideFailure() {
        restartPreviewAfterDelay();
    }

    private void findView(View view) {
        TextView tvInfo = view.findViewById(R.id.tv_desc);
        tvInfo.setText(BLMultiResourceFactory.text(R.string.bottom_window_scan_tip));
        Button btnOk = view.findViewById(R.id.btn_ok);
        btnOk.setText(BLMultiResourceFactory.text(R.string.bottom_window_scan_button));

        ViewGroup bottomGroup = view.findViewById(R.id.bottom_group);

        Bundle arguments = getArguments();
        // Missing arguments or a false flag leave the bottom group at its layout visibility; only
        // true forces it visible.
        if (arguments != null && arguments.getBoolean(BUNDLE_KEY_SHOW_BOTTOM, false)) {
            bottomGroup.setVisibility(View.VISIBLE);
        }

        btnOk.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Opens the device category list through ARouter and then closes the scanner.
                ARouter.getInstance().build("/product/device_category_list").navigation();
                dismissAllowingStateLoss();
            }
        });
        mProgressDialog = BLProgressDialog.createDialog(getActivity());
    }

    public static ScanBarcodeDialog getInstance(boolean needShowOkButton) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_KEY_SHOW_BOTTOM, needShowOkButton);
        ScanBarcodeDialog dialog = new ScanBarcodeDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onDealQR(String content) {
        // 判断sn码
        if (BLQrCodePrefixContants.isSnCode(content)) {
            mPresenter.queryInstallGuideInfo(content.toLowerCase().replaceAll("sn://", ""));
        } else if (content.toLowerCase().startsWith("pid://")) {
            BLLogUtils.d("QR scan -> 扫码成功 产品安装指南pid，result = " + content);
            // pid产品安装指南
            mPresenter.queryInstallGuideByPid(content.toLowerCase().replaceAll("pid://", ""));
        } else {
            // 非sn码或者产品指南的二维码，不显示指南
            onQueryGuideFailure();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }


    @Override
    public void onLoading(boolean isLoading) {
        if (isLoading) {
            mProgressDialog.show();
        } else {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bottom layout is set first, then its views are bound, and the presenter is attached
        // last, ready before any scan result is handled.
        setScanBottomView(R.layout.dialog_scan_bar_code1);
        findView(view);
        mPresenter = new BeginInstallGuidePresenter();
        mPresenter.attachView(this);
    }
}
