/*
 * Shows a bottom-sheet QR scanner that reads a device serial number and turns it into product
 * details. Scanned text goes from onDealQR to the presenter's querySnProductInfo, and the view
 * callbacks below handle each outcome: invalidQrCode, errorNetwork or onGetSnInfo. The
 * AddDeviceProductInfo found in the arguments decides where a good result goes: with one, the
 * result is posted on EventBus and the sheet closes; without one, ProductInfoActivity opens. The
 * presenter is attached in onViewCreated and detached in onDestroy.
 */
package cn.com.broadlink.unify.app.product.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLSpanUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.scans.BottomQrCodeScanBaseFragment;
import cn.com.broadlink.unify.app.product.presenter.ScanSnCodePresenter;
import cn.com.broadlink.unify.app.product.view.IScanSnCodeMvpView;
import cn.com.broadlink.unify.app.product.view.activity.ProductInfoActivity;
import cn.com.broadlink.unify.app.product.view.activity.SnCodeInputActivity;
import cn.com.broadlink.unify.app.product.view.activity.data.EventBusGetSnInfo;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.SNResult;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.regex.Pattern;

public class ScanSNCodeDialog extends BottomQrCodeScanBaseFragment implements IScanSnCodeMvpView {
    public AddDeviceProductInfo mAddDeviceProductInfo;
    public ScanSnCodePresenter mPresenter;

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setScanBottomView(R.layout.dialog_bottom_scan_sn_code);
        if (getArguments() != null) {
            // The "mProductInfo" key must match the one written in getInstance and the extra sent
            // to SnCodeInputActivity. The value is null when the sheet was built with the
            // no-argument getInstance, and that null selects the ProductInfoActivity branch in
            // onGetSnInfo.
            mAddDeviceProductInfo = getArguments().getParcelable("mProductInfo");
        }

        setTitle(BLMultiResourceFactory.text(R.string.bottom_window_scan_device_title));
        findView(view);

        // The presenter exists only from view creation on, so onDealQR must not run before this
        // point.
        mPresenter = new ScanSnCodePresenter();
        mPresenter.attachView(this);
    }

    /**
     * Builds the tip sentence by splitting tip1 around the embedded tip2 phrase, and colours the
     * phrase in the theme colour. Pattern.quote makes any regex characters in the translated text
     * literal. Example: a tip1 of "Can't scan? Enter manually here" with a clickTxt of "Enter
     * manually" splits into ["Can't scan? ", " here"], appended as emphasis, theme, emphasis.
     */
    private void findView(View view) {
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        String clickTxt = BLMultiResourceFactory.text(R.string.bottom_window_scan_device_tip2);
        String s = BLMultiResourceFactory.text(R.string.bottom_window_scan_device_tip1, clickTxt);
        String[] split = s.split(Pattern.quote(clickTxt));

        BLSpanUtils utils = new BLSpanUtils();
        utils.append(split[0]).setForegroundColor(getResources().getColor(R.color.text_emphasis));
        utils.append(clickTxt).setForegroundColor(getResources().getColor(R.color.theme_normal));
        // String.split drops trailing empty strings, so when the phrase ends the sentence there is
        // only split[0]. Any text after a second occurrence of the phrase is not appended.
        if (split.length > 1) {
            utils.append(split[1]).setForegroundColor(getResources().getColor(R.color.text_emphasis));
        }
        tvDesc.setText(utils.create());

        // The whole TextView is clickable, not just the coloured phrase, and it opens manual entry
        // with the same product info, which may be null.
        tvDesc.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SnCodeInputActivity.class);
                intent.putExtra("mProductInfo", mAddDeviceProductInfo);
                startActivity(intent);
            }
        });
    }

    public static ScanSNCodeDialog getInstance() {
        // Null product info means the standalone mode, which opens ProductInfoActivity on a good
        // result.
        return getInstance(null);
    }

    public static ScanSNCodeDialog getInstance(AddDeviceProductInfo productInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("mProductInfo", productInfo);
        ScanSNCodeDialog bottomFragment = new ScanSNCodeDialog();
        bottomFragment.setArguments(bundle);
        return bottomFragment;
    }

    @Override
    public void invalidQrCode() {
        // A bad code does not close the sheet; scanning resumes after the delay.
        restartPreviewAfterDelay();
    }

    @Override
    public void onDealQR(String text) {
        // The raw scanned text is used unchanged as the SN code.
        mPresenter.querySnProductInfo(text);
    }

    @Override
    public void errorNetwork(final BaseResult result) {
        BLToastUtils.show(BLHttpErrCodeMsgUtils.errorMsg(result));
        // Shows the error first, then resumes scanning so the user can retry with the same sheet.
        restartPreviewAfterDelay();
    }

    @Override
    public void onGetSnInfo(final String snCode, final SNResult.ProductInfo info, final BLProductInfo productInfo) {
        // In product mode the result is wrapped in an EventBusGetSnInfo and handed to EventBus.getDefault().post.
        // The sheet then closes with state loss allowed, since it may already be saved.
        if (mAddDeviceProductInfo != null) {
            EventBusGetSnInfo eventBusGetSnInfo = new EventBusGetSnInfo();
            eventBusGetSnInfo.setDeviceInfo(info);
            eventBusGetSnInfo.setProductinfo(productInfo);
            eventBusGetSnInfo.setAddDeviceProductInfo(mAddDeviceProductInfo);
            EventBus.getDefault().post(eventBusGetSnInfo);
            dismissAllowingStateLoss();
        } else {
            // In standalone mode the sheet is not dismissed; the product page is opened on top
            // with the pid, the did and the scanned SN.
            Intent intent = new Intent(getActivity(), ProductInfoActivity.class);
            intent.putExtra("INTENT_PID", info.getPid());
            intent.putExtra("INTENT_DID", info.getDid());
            intent.putExtra("INTENT_SN_CODE", snCode);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching after super releases the presenter's reference to this view once the fragment
        // is destroyed.
        mPresenter.detachView();
    }

    @Override
    public BLProgressDialog progressDialog() {
        // Each call creates a new dialog bound to the host activity.
        return BLProgressDialog.createDialog(getActivity());
    }
}
