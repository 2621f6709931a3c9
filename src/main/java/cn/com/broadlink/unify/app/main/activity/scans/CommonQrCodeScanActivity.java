/*
 * Scanner activity, reached through the route "/common/scanQRCode", that takes QR text from the
 * camera through onDealQR or from a gallery picture decoded with ScanUtil. The "intercept" extra
 * decides what happens to the text: it is either handed to CommonQrScanPresenter or returned to
 * the caller as the activity result. The presenter answers through the ICommonQrScanMvpView
 * callbacks, which open the device share, family join, product info or install guide screens, or
 * show an alert. Dismissing an alert or the choice list resumes the camera scan after one second.
 * Injection and attachView in onCreate must come before any of these callbacks.
 */
package cn.com.broadlink.unify.app.main.activity.scans;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.dialog.BLListAlert;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.scans.activity.CaptureBaseActivity;
import cn.com.broadlink.unify.app.main.presenter.CommonQrScanPresenter;
import cn.com.broadlink.unify.app.main.view.ICommonQrScanMvpView;
import cn.com.broadlink.unify.app.product.view.activity.BeginInstallGuideActivity;
import cn.com.broadlink.unify.app.product.view.activity.ProductInfoActivity;
import cn.com.broadlink.unify.common.PictureSelectHelper;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ResultGetEndpointInfoListByQrCode;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.ResultQrFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.InstallGuideResult;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.SNResult;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanBase;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/common/scanQRCode")
public class CommonQrCodeScanActivity extends CaptureBaseActivity implements ICommonQrScanMvpView {

    /**
     * Set by CommonQrCodeScanActivity_MembersInjector during AndroidInjection.inject in onCreate.
     */
    public CommonQrScanPresenter mCommonQrScanPresenter;

    public static final String TAG = CommonQrCodeScanActivity.class.getSimpleName();

    /**
     * Both flags default to true and are replaced in onCreate by the "inputEnable" and "intercept"
     * extras.
     */
    public boolean mInputQrCode = true;
    public boolean mIntercept   = true;

    public PictureSelectHelper mPictureSelectHelper;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to the picture helper, which delivers gallery picks
        // to the listener set in setListener.
        mPictureSelectHelper.onActivityResult(requestCode, resultCode, data, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills mCommonQrScanPresenter; it must run before attachView below, or that call would
        // hit a null field.
        AndroidInjection.inject(this);
        setStyle(-1, 0);
        setTitle(BLMultiResourceFactory.text(R.string.common_main_scan));
        setBackVisible(getResources().getDrawable(R.mipmap.icon_nav_return_white_two));
        setSwipeBackEnable(false);
        mPictureSelectHelper = new PictureSelectHelper(this);
        mInputQrCode = getIntent().getBooleanExtra("inputEnable", true);
        mIntercept = getIntent().getBooleanExtra("intercept", true);
        setListener();
        mCommonQrScanPresenter.attachView(this);
    }

    /**
     * Called from each onResume, so the hint text and colour are applied again every time the
     * screen returns.
     */
    private void initView() {
        if (showInputQrCode()) {
            getBottomHintView().setText(BLMultiResourceFactory.text(R.string.common_device_scan_input));
            getBottomHintView().setTextColor(getResources().getColorStateList(R.color.selector_btn_theme_blue));
        }
    }

    private void setListener() {
        // The manual-input hint is clickable only when "inputEnable" is true.
        if (showInputQrCode()) {
            getBottomHintView().setOnClickListener(new OnSingleClickListener() {

                @Override
                public void doOnClick(View view) {
                    toInputQrActivity();
                }
            });
        }
        /*
         * 发起选择图片
         */
        addRightBtn(BLMultiResourceFactory.text(R.string.common_share_scan_album), getResources().getColor(R.color.text_color_white), new OnSingleClickListener() {

            @Override
            public void doOnClick(View view) {
                // The album button begins with the helper's read-permission check for pictures.
                mPictureSelectHelper.checkPicReadPermiss();

            }
        });

        mPictureSelectHelper.setOnPictureSelectedLister(new PictureSelectHelper.OnPictureSelectedLister() {

            @Override
            public void onChoose(String localPath) {
            }

            // Only the gallery Uri is used; the local-path callback above ignores its argument.
            @Override
            public void onChooseGallerySrcData(Uri uri) {
                scanningImageQrInfo(uri);
            }
        });

    }

    private void scanningImageQrInfo(Uri uri) {
        try {
            // Any failure, whether loading the image or decoding it, falls through to the catch
            // block and shows the same invalid-code alert.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
            HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(CommonQrCodeScanActivity.this,
                    bitmap,// get bitmap from local album
                    new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScanBase.QRCODE_SCAN_TYPE)
                            .setPhotoMode(true)
                            .create());
            // The bitmap is recycled once decoding is done, so it must not be used after this
            // line.
            bitmap.recycle();

            if (hmsScans != null && hmsScans.length > 0 && hmsScans[0] != null && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
                onDealQR(hmsScans[0].getOriginalValue());
            } else {
                invalidQrCode(BLMultiResourceFactory.text(R.string.common_device_invalid_qrcode_barcode));
            }
        } catch (Exception e) {
            e.printStackTrace();
            invalidQrCode(BLMultiResourceFactory.text(R.string.common_device_invalid_qrcode_barcode));
        }

    }

    /**
     * 接收到二维码
     */
    @Override
    public void onDealQR(String qrResult) {
        BLLogUtils.d(TAG, "onDealQR -> " + qrResult);

        // Empty text resumes scanning after 1000 ms and shows no alert.
        if (!TextUtils.isEmpty(qrResult)) {
            // With intercept the presenter resolves the code; without it the raw text goes back to
            // the caller under "INTENT_DATA" with RESULT_OK.
            if (mIntercept) {
                BLLogUtils.d(TAG, "onDealQR -> intercept");
                mCommonQrScanPresenter.resolveQrCode(qrResult);
            } else {
                BLLogUtils.d(TAG, "onDealQR -> not intercept");
                Intent intent = new Intent();
                intent.putExtra("INTENT_DATA", qrResult);
                setResult(RESULT_OK, intent);
                back();
            }
        } else {
            restartPreviewAfterDelay(1000);
        }
    }

    public void showScanQrCodeAlert(String desc) {
        // Every alert path resumes scanning only after the user taps confirm, 1000 ms after the
        // tap.
        BLAlertDialog.Builder(this).setMessage(desc)
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_confirm), new BLAlertDialog.OnBLDialogBtnListener() {

                    @Override
                    public void onClick(Button btn) {
                        restartPreviewAfterDelay(1000);
                    }
                }).show();
    }

    @Override
    public String scanHintText() {
        return BLMultiResourceFactory.text(R.string.common_device_scan_put_qrcode_in_suqare);
    }

    public boolean showInputQrCode() {
        return mInputQrCode;
    }

    @Override
    public void errorNetwork(String message) {
        // Falls back to the generic network-failure text when the presenter sends no message.
        if (!TextUtils.isEmpty(message)) {
            showScanQrCodeAlert(message);
        } else {
            showScanQrCodeAlert(BLMultiResourceFactory.text(R.string.common_share_scan_failed_for_network_error));
        }
    }

    @Override
    public void invalidQrCode(String message) {
        // Falls back to the generic invalid-code text when the message is empty.
        if (!TextUtils.isEmpty(message)) {
            showScanQrCodeAlert(message);
        } else {
            showScanQrCodeAlert(BLMultiResourceFactory.text(R.string.common_device_invalid_qrcode_barcode));
        }

    }

    /**
     * Opens manual entry without closing this scanner, so going back returns here.
     */
    public void toInputQrActivity() {
        Intent intent = new Intent();
        intent.setClass(this, CommonQrInputActivity.class);
        startActivity(intent);

    }

    @Override
    public BLProgressDialog progressDialog() {
        // Makes a new progress dialog on each call.
        return BLProgressDialog.createDialog(this);
    }

    @Override
    public void qrCodeEndpointInfo(String qrCode, List<ResultGetEndpointInfoListByQrCode.EndpointInfo> endpointInfoList) {
        // Copied into an ArrayList because withParcelableArrayList takes that type rather than
        // List.
        ArrayList<ResultGetEndpointInfoListByQrCode.EndpointInfo> arrayList = new ArrayList<>(endpointInfoList);
        ARouter.getInstance().build("/device/share").withString("qrCode", qrCode).withParcelableArrayList("endpointInfoList", arrayList).navigation();
    }

    @Override
    public void qrCodeFailure() {
        showScanQrCodeAlert(BLMultiResourceFactory.text(R.string.common_share_scan_failed_for_qrcode_expired));

    }

    @Override
    public void isFamilyMember() {
        showScanQrCodeAlert(BLMultiResourceFactory.text(R.string.common_share_scan_already_family_member));
    }

    @Override
    public void qrCodeFamilyInfo(String qrCode, ResultQrFamilyInfo resultQrFamilyInfo) {
        // A null or unsuccessful family result gives no message and only resumes scanning after
        // 1000 ms.
        if (resultQrFamilyInfo != null && resultQrFamilyInfo.isSuccess()) {
            ARouter.getInstance().build("/family/familyJoinInfo").withString("qrCode", qrCode).withParcelable("familyInfo", resultQrFamilyInfo.getFamilyInfo()).navigation();
        } else {
            restartPreviewAfterDelay(1000);
        }
    }

    @Override
    public void qrCodeProduct(String pid, String did, String snCode) {
        BLLogUtils.d(TAG, "onDealQR -> qrCodeProduct");
        Intent intent = new Intent(this, ProductInfoActivity.class);
        intent.putExtra("INTENT_PID", pid);
        intent.putExtra("INTENT_DID", did);
        intent.putExtra("INTENT_SN_CODE", snCode);
        startActivity(intent);
    }

    @Override
    public void qrCodeProductInstallGuide(InstallGuideResult product) {
        Intent intent = new Intent(this, BeginInstallGuideActivity.class);
        intent.putExtra("INTENT_INSTALL_GUIDE", product);
        startActivity(intent);
        // Unlike qrCodeProduct, this closes the scanner once the guide screen is launched.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hint setup runs here rather than in onCreate, so it is reapplied after each return
        // to the screen.
        initView();
    }

    @Override
    public void choiceScanAction(String sn, SNResult.ProductInfo productInfo, InstallGuideResult installGuide) {
        // Position 0 opens the install guide, which also finishes this activity, and position 1
        // opens product info using productInfo's pid and did with the scanned sn. Choosing
        // position 1 therefore needs a non-null productInfo. Cancelling resumes scanning after
        // 1000 ms.
        BLListAlert.showAlert(this, null, new String[]{BLMultiResourceFactory.text(R.string.device_guide_tip), BLMultiResourceFactory.text(R.string.common_main_button_add_device)}, BLMultiResourceFactory.text(R.string.common_general_button_cancel), new BLListAlert.OnItemClickLister() {

            @Override
            public void onClick(int position) {
                switch (position) {
                    case 0:
                        qrCodeProductInstallGuide(installGuide);
                        break;
                    case 1:
                        qrCodeProduct(productInfo.getPid(), productInfo.getDid(), sn);
                    default:
                        break;
                }

            }
        }, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                restartPreviewAfterDelay(1000);
                
            }
        });

    }
}
