/*
 * Lets the user type QR code text by hand, hands it to the injected presenter to resolve, and
 * reacts to the results through the ICommonQrScanMvpView methods below. The confirm button in the
 * title bar is enabled only while the input reports effective content. Tapping it sends the text
 * to onDealQR, which drops empty text. Depending on the result, the callbacks open a product page
 * or an install guide, route to device sharing or family joining, or show a line of error text
 * under the input. The presenter is attached at the end of onCreate and detached in onDestroy.
 */
package cn.com.broadlink.unify.app.main.activity.scans;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import javax.inject.Inject;

import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLListAlert;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.presenter.CommonQrScanPresenter;
import cn.com.broadlink.unify.app.main.view.ICommonQrScanMvpView;
import cn.com.broadlink.unify.app.product.view.activity.BeginInstallGuideActivity;
import cn.com.broadlink.unify.app.product.view.activity.ProductInfoActivity;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ResultGetEndpointInfoListByQrCode;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.ResultQrFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.InstallGuideResult;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.SNResult;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.alibaba.android.arouter.launcher.ARouter;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

public class CommonQrInputActivity extends TitleActivity implements ICommonQrScanMvpView {

    /**
     * Filled by AndroidInjection.inject in onCreate through the generated members injector, and
     * null before that call.
     */
    @Inject
    public CommonQrScanPresenter mCommonQrScanPresenter;

    public Button mCofirmBtn;
    public BLInputTextView mITVQrCode;
    public TextView mTvErrorHint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before attachView and before any click can reach the presenter.
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_common_qr_input);
        setTitle(BLMultiResourceFactory.text(R.string.common_device_scan_input));
        setBackBlackVisible();

        // findView must come first, because setListener dereferences mITVQrCode and mTvErrorHint.
        findView();
        setListener();
        intView();

        // Attached last, so every view the callbacks touch already exists.
        mCommonQrScanPresenter.attachView(this);
    }

    private void findView() {
        mITVQrCode = findViewById(R.id.itv_content);
        mTvErrorHint = findViewById(R.id.tv_error_hint);
    }

    private void setListener() {
        // The button is created with a disabled text colour, then switched to a colour selector
        // and disabled, so its look follows its enabled state until the input becomes valid.
        mCofirmBtn = addRightBtn(BLMultiResourceFactory.text(R.string.common_general_button_confirm), getResources().getColor(R.color.text_disable), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                onDealQR(mITVQrCode.getText());
            }
        });
        mCofirmBtn.setTextColor(getResources().getColorStateList(R.color.selector_btn_theme_blue));
        mCofirmBtn.setEnabled(false);

        mITVQrCode.addContentChangedListener(new BLInputTextView.OnContentChangedListener() {
            @Override
            public void onChanged(boolean isEffective) {
                // Any edit hides the previous error, so an old message never sits beside new text.
                mTvErrorHint.setVisibility(View.GONE);
                mCofirmBtn.setEnabled(isEffective);
            }
        });
    }

    private void intView() {
        mITVQrCode.setHint(BLMultiResourceFactory.text(R.string.common_ir_please_input));
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Requests the soft keyboard each time the window regains focus, such as on first show or
        // when returning from another screen.
        if (hasFocus) {
            BLKeyboardUtils.showSoftInput(mITVQrCode.getEditText());
        }
    }

    /**
     * Null or empty text is ignored silently, with no error hint.
     */
    public void onDealQR(String url) {
        if (!TextUtils.isEmpty(url)) {
            mCommonQrScanPresenter.resolveQrCode(url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detached after super.onDestroy so the presenter stops calling into this view.
        mCommonQrScanPresenter.detachView();
    }

    @Override
    public void choiceScanAction(String snCode, SNResult.ProductInfo productInfo, InstallGuideResult installGuideResult) {
        BLListAlert.showAlert(this, new String[]{
                BLMultiResourceFactory.text(R.string.device_guide_tip),
                BLMultiResourceFactory.text(R.string.common_main_button_add_device)
        }, BLMultiResourceFactory.text(R.string.common_general_button_cancel), new BLListAlert.OnItemClickLister() {
            @Override
            public void onClick(int which) {
                // Index 0 opens the install guide, and index 1 opens product info with the
                // product's pid and did plus the serial. Cancel does nothing.
                switch (which) {
                    case 0:
                        qrCodeProductInstallGuide(installGuideResult);
                        break;
                    case 1:
                        qrCodeProduct(productInfo.getPid(), productInfo.getDid(), snCode);
                        break;
                }
            }
        });
    }

    @Override
    public void qrCodeEndpointInfo(String qrcode, List<ResultGetEndpointInfoListByQrCode.EndpointInfo> endpointInfoList) {
        // Copied into an ArrayList because the router's withParcelableArrayList takes an
        // ArrayList, not a List.
        ArrayList<ResultGetEndpointInfoListByQrCode.EndpointInfo> list = new ArrayList<>(endpointInfoList);
        ARouter.getInstance().build("/device/share")
                .withString("qrCode", qrcode)
                .withParcelableArrayList("endpointInfoList", list)
                .navigation();
    }

    @Override
    public void qrCodeFamilyInfo(String qrcode, ResultQrFamilyInfo resultQrFamilyInfo) {
        // Navigates only for a present, successful result that carries family info; otherwise
        // nothing happens and no error is shown.
        if (resultQrFamilyInfo != null && resultQrFamilyInfo.isSuccess() && resultQrFamilyInfo.getFamilyInfo() != null) {
            ARouter.getInstance().build("/family/familyJoinInfo")
                    .withString("qrCode", qrcode)
                    .withParcelable("familyInfo", resultQrFamilyInfo.getFamilyInfo())
                    .navigation();
        }
    }

    @Override
    public void qrCodeProduct(String pid, String did, String snCode) {
        // This screen stays on the back stack here, unlike the install-guide path, which finishes
        // it.
        Intent intent = new Intent(this, ProductInfoActivity.class);
        intent.putExtra("INTENT_PID", pid);
        intent.putExtra("INTENT_DID", did);
        intent.putExtra("INTENT_SN_CODE", snCode);
        startActivity(intent);
    }

    @Override
    public void qrCodeProductInstallGuide(InstallGuideResult installGuideResult) {
        Intent intent = new Intent(this, BeginInstallGuideActivity.class);
        intent.putExtra("INTENT_INSTALL_GUIDE", installGuideResult);
        startActivity(intent);
        // Finishing means Back from the guide skips this input screen.
        finish();
    }

    @Override
    public void errorNetwork(String errorInfo) {
        mTvErrorHint.setVisibility(View.VISIBLE);
        // A message from the caller wins, and null or empty falls back to the generic
        // network-failure text; invalidQrCode follows the same rule with its own fallback.
        if (!TextUtils.isEmpty(errorInfo)){
            mTvErrorHint.setText(errorInfo);
        } else {
            mTvErrorHint.setText(BLMultiResourceFactory.text(R.string.common_general_network_failure));
        }
    }

    @Override
    public void invalidQrCode(String errorInfo) {
        mTvErrorHint.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(errorInfo)){
            mTvErrorHint.setText(errorInfo);
        } else {
            mTvErrorHint.setText(BLMultiResourceFactory.text(R.string.common_device_invalid_qrcode_barcode));
        }
    }

    @Override
    public void qrCodeFailure() {
        mTvErrorHint.setVisibility(View.VISIBLE);
        // Always shows the fixed expired-code message, whatever caused the failure.
        mTvErrorHint.setText(BLMultiResourceFactory.text(R.string.common_share_scan_failed_for_qrcode_expired));
    }

    @Override
    public void isFamilyMember() {
        mTvErrorHint.setVisibility(View.VISIBLE);
        mTvErrorHint.setText(BLMultiResourceFactory.text(R.string.common_share_scan_already_family_member));
    }

    @Override
    public BLProgressDialog progressDialog() {
        // Builds a new dialog on every call rather than reusing one.
        return BLProgressDialog.createDialog(this);
    }
}
