/*
 * First page of the add-device flow: the user picks a brand, which supplies the product, and types
 * an IP address. Picking a brand goes through IBGDeviceBrandListActivity via
 * startActivityForResult, and the returned product is kept in mBLProductInfo. Pressing next hands
 * the product to InstallDevicePreparePresenter, which is attached in onCreate and detached in
 * onDestroy. The page then moves on through one of the two IInstallDevicePrepareView callbacks,
 * either to the credential page or straight to the install steps, passing on the product, package,
 * incoming device and current IP text.
 */
package cn.com.broadlink.unify.app.device_ibg.acivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.tool.libs.common.ui.listener.SimpleTextWatcher;
import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device_ibg.presenter.InstallDevicePreparePresenter;
import cn.com.broadlink.unify.app.device_ibg.view.IInstallDevicePrepareView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.IBGInstallPackageInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

public class InstallDevicePrepareActivity extends TitleActivity implements IInstallDevicePrepareView {

    @BLViewInject(id = R.id.tv_input_ip, textKey = R.string.add_device_enter_ip_title)
    public TextView   mTvInputIP;
    @BLViewInject(id = R.id.tv_ip_address, textKey = R.string.add_device_enter_ip_tip)
    public TextView   mTvIPAddress;
    @BLViewInject(id = R.id.tv_select_product_brand, textKey = R.string.add_device_choose_brand_title)
    public TextView   mTvSelectProductBrand;
    @BLViewInject(id = R.id.siv_select_brand, textKey = R.string.common_ir_add_wish_brand)
    public BLSingleItemView mSivSelectBrand;
    @BLViewInject(id = R.id.btn_next, textKey = R.string.common_general_button_next)
    public Button     mBtnNext;
    @BLViewInject(hintKey = R.string.common_ir_please_input, id = R.id.et_ip)
    public EditText   mEtIP;
    /**
     * Null until a brand comes back from the brand list. Both the button state and the next-click
     * checks depend on it.
     */
    public BLProductInfo mBLProductInfo;
    public InstallDevicePreparePresenter mInstallDevicePreparePresenter;
    /**
     * Request code that onActivityResult matches to recognise the brand-list result.
     */
    public final int REQ_SELECT_BRAND = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ibg_add_external_device_input);
        setTitle(R.string.common_main_add_device);
        setBackBlackVisible();
        mInstallDevicePreparePresenter = new InstallDevicePreparePresenter();
        mInstallDevicePreparePresenter.attachView(this);
        setListener();
    }

    private void setListener() {

        mSivSelectBrand.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(InstallDevicePrepareActivity.this, IBGDeviceBrandListActivity.class);
                // The incoming device is handed to the brand list as it is; this page does not
                // store it.
                intent.putExtra("INTENT_DEVICE", (BLEndpointInfo) getIntent().getParcelableExtra("INTENT_DEVICE"));
                startActivityForResult(intent, REQ_SELECT_BRAND);
            }
        });

        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                String ipStr = mEtIP.getText().toString();
                // The checks run in this order, so with no brand and no IP only the brand prompt
                // is shown. The IP is checked only for emptiness, not for format.
                if (mBLProductInfo == null) {
                    BLToastUtils.show(BLMultiResourceFactory.text(R.string.add_device_choose_brand_title));
                }else if(TextUtils.isEmpty(ipStr)){
                    BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_wifi_add_device_ip_set_ip_error));
                }else {
                    // No navigation happens here; the next page opens only when the presenter
                    // calls one of the view callbacks below.
                    mInstallDevicePreparePresenter.start(mBLProductInfo);
                }
            }
        });

        mEtIP.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated on every edit, so clearing the field disables next even after a
                // brand has been chosen.
                refreshNexButtonEnable();
            }
        });
    }

    private void refreshNexButtonEnable() {
        // Needs both inputs. For example, a chosen brand with IP "" leaves the button disabled,
        // while a chosen brand with IP "1" enables it.
        mBtnNext.setEnabled(mBLProductInfo != null && !TextUtils.isEmpty(mEtIP.getText().toString()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, a missing intent or a null product leaves the earlier choice, if
        // any, in place.
        if (requestCode == REQ_SELECT_BRAND && resultCode == RESULT_OK && data != null) {
            BLProductInfo blProductInfo = (BLProductInfo) data.getParcelableExtra("INTENT_VALUE");
            if (blProductInfo != null) {
                mBLProductInfo = blProductInfo;
                // Once a brand is shown, its value is drawn in the primary text colour.
                mSivSelectBrand.setValueColor(ContextCompat.getColor(this, R.color.text_primary));
                mSivSelectBrand.setValue(mBLProductInfo.getName());
                refreshNexButtonEnable();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the attachView call in onCreate.
        mInstallDevicePreparePresenter.detachView();
    }

    @Override
    public void toInputMoreContentPage(final IBGInstallPackageInfo pkgInfo){
        Intent intent = new Intent(this, InstallDeviceInputMoreActivity.class);
        intent.putExtra("INTENT_PRODUCT", mBLProductInfo);
        intent.putExtra("INTENT_PACKAGE", pkgInfo);
        intent.putExtra("INTENT_DEVICE", (BLEndpointInfo) getIntent().getParcelableExtra("INTENT_DEVICE"));
        intent.putExtra("INTENT_IP", mEtIP.getText().toString());
        startActivity(intent);
    }

    @Override
    public void toInstallPage(final IBGInstallPackageInfo pkgInfo){
        Intent intent = new Intent(this, InstallDeviceStepActivity.class);
        intent.putExtra("INTENT_PRODUCT", mBLProductInfo);
        intent.putExtra("INTENT_PACKAGE", pkgInfo);
        intent.putExtra("INTENT_DEVICE", (BLEndpointInfo) getIntent().getParcelableExtra("INTENT_DEVICE"));
        intent.putExtra("INTENT_IP", mEtIP.getText().toString());
        startActivity(intent);
    }
}
