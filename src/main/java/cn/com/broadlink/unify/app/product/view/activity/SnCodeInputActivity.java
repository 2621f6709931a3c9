/*
 * A screen for typing a device serial code by hand and looking up the product it belongs to. The
 * confirm button in the title bar starts disabled and follows the input view's content listener.
 * Confirming passes non-empty text to ScanSnCodePresenter, and results come back through the
 * IScanSnCodeMvpView callbacks below. When the caller passed an "mProductInfo" extra, the lookup
 * result is posted as an EventBus event. Otherwise ProductInfoActivity is opened. The presenter is
 * attached in onCreate and detached in onDestroy.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.presenter.ScanSnCodePresenter;
import cn.com.broadlink.unify.app.product.view.IScanSnCodeMvpView;
import cn.com.broadlink.unify.app.product.view.activity.data.EventBusGetSnInfo;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.SNResult;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Description : 手动扫码界面
 */
public class SnCodeInputActivity extends TitleActivity implements IScanSnCodeMvpView {

    /**
     * Stays null until onCreate creates it, after the views are set up; onDestroy and onDealQR
     * both dereference it.
     */
    public ScanSnCodePresenter  mCommonQrScanPresenter;
    public BLInputTextView      mITVQrCode;
    public TextView             mTvErrorHint;
    public Button               mCofirmBtn;
    /**
     * Optional launch extra; whether it is null decides which branch onGetSnInfo takes.
     */
    public AddDeviceProductInfo mAddDeviceProductInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_qr_input);
        this.setTitle(BLMultiResourceFactory.text(R.string.common_device_scan_input));
        this.setBackBlackVisible();
        // Null when the caller did not pass "mProductInfo", which sends results to
        // ProductInfoActivity instead of EventBus.
        mAddDeviceProductInfo = getIntent().getParcelableExtra("mProductInfo");
        // findView must run before setListener, because the listeners read mITVQrCode and
        // mTvErrorHint; setListener is also what creates mCofirmBtn.
        findView();
        setListener();
        intView();

        mCommonQrScanPresenter = new ScanSnCodePresenter();
        mCommonQrScanPresenter.attachView(this);

        // The Handler is bound to the main looper here, so the keyboard request runs on the UI
        // thread 500 ms later, after onCreate has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BLKeyboardUtils.showSoftInput(mITVQrCode.getEditText());
            }
        }, 500);
    }

    /**
     * 根据条码内容处理后续界面跳转逻辑
     */
    public void onDealQR(String qrStr) {
        // Null or empty text is ignored without showing any error hint.
        if (!TextUtils.isEmpty(qrStr)) {
            mCommonQrScanPresenter.querySnProductInfo(qrStr);
        }
    }

    private void findView() {
        mITVQrCode = (BLInputTextView) this.findViewById(R.id.itv_content);
        mTvErrorHint = (TextView) this.findViewById(R.id.tv_error_hint);
    }

    private void intView() {
        mITVQrCode.setHint(BLMultiResourceFactory.text(R.string.common_device_info_sn_code_enter));
    }

    private void setListener() {
        // addRightBtn returns the title-bar button, kept so its enabled state can follow the
        // input.
        mCofirmBtn = addRightBtn(BLMultiResourceFactory.text(R.string.common_general_button_confirm), getResources().getColor(R.color.text_disable), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                onDealQR(mITVQrCode.getText());
            }
        });
        mCofirmBtn.setTextColor(getResources().getColorStateList(R.color.selector_btn_theme_blue));
        // Stays disabled until the input view reports usable content, so an empty field cannot be
        // confirmed.
        mCofirmBtn.setEnabled(false);
        mITVQrCode.addContentChangedListener(new BLInputTextView.OnContentChangedListener() {
            @Override
            public void onChanged(boolean isEnable) {
                // Any edit hides an earlier invalid-code or network error.
                mTvErrorHint.setVisibility(View.GONE);
                mCofirmBtn.setEnabled(isEnable);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCommonQrScanPresenter.detachView();
    }

    @Override
    public BLProgressDialog progressDialog() {
        return BLProgressDialog.createDialog(this);
    }

    @Override
    public void invalidQrCode() {
        mTvErrorHint.setVisibility(View.VISIBLE);
        mTvErrorHint.setText(BLMultiResourceFactory.text(R.string.common_device_invalid_qrcode_barcode));
    }

    @Override
    public void errorNetwork(BaseResult baseResult) {
        mTvErrorHint.setVisibility(View.VISIBLE);
        // BLHttpErrCodeMsgUtils turns the failed result into the text shown.
        mTvErrorHint.setText(BLHttpErrCodeMsgUtils.errorMsg(baseResult));
    }

    @Override
    public void onGetSnInfo(String snCode, SNResult.ProductInfo productInfo, BLProductInfo productInfo1) {
        // In the event branch only the event is posted and nothing is started here; snCode is not
        // included in it.
        if(mAddDeviceProductInfo != null){
            EventBusGetSnInfo event = new EventBusGetSnInfo();
            event.setDeviceInfo(productInfo);
            event.setProductinfo(productInfo1);
            event.setAddDeviceProductInfo(mAddDeviceProductInfo);
            EventBus.getDefault().post(event);
        }else {
            // The navigation branch reads pid and did from the SNResult product; the BLProductInfo
            // argument is not used here.
            Intent intent = new Intent(this, ProductInfoActivity.class);
            intent.putExtra("INTENT_PID", productInfo.getPid());
            intent.putExtra("INTENT_DID", productInfo.getDid());
            intent.putExtra("INTENT_SN_CODE", snCode);
            startActivity(intent);
        }
    }
}
