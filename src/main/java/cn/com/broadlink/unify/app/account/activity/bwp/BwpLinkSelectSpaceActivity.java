/*
 * Collects a merchant and a shop through two pickers, then hands them to BWPBoundDevicePresenter
 * together with the family, devices, headers and platform from the launching intent. Each pick
 * comes back through onActivityResult, which updates mMerchantInfo or mShopInfo and calls
 * refreshView. refreshView keeps the shop row usable only after a merchant is chosen and enables
 * the link button only when every input is present. The presenter is attached in onCreate, answers
 * through onBoundCompleted and is detached in onDestroy.
 */
package cn.com.broadlink.unify.app.account.activity.bwp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.presenter.BWPBoundDevicePresenter;
import cn.com.broadlink.unify.app.account.view.IBWPBoundDeviceView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.BWPMerchantInfo;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.BWPPlatform;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.BWPShopInfo;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.ParamBwpHeaders;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import java.util.ArrayList;

/**
 * BW-P 关联选择商户和店铺UI
 *
 * Lets the user pick a merchant (BwpMerchantListActivity) and one of its shops (BwpShopListActivity),
 * then binds the devices passed under "INTENT_ARRAY" of the family "INTENT_FAMILY" to that shop with
 * the login headers "INTENT_ID" and platform "INTENT_PLATFORM". The screen closes once the binding
 * succeeds.
 */
public class BwpLinkSelectSpaceActivity extends TitleActivity implements IBWPBoundDeviceView {

    /**
     * Request codes that tell the merchant and shop results apart in onActivityResult.
     */
    private static final int REQUEST_MERCHANT = 1;
    private static final int REQUEST_SHOP     = 2;

    @BLViewInject(id = R.id.tv_merchant, textKey = R.string.bwp_choose_merchants_title)
    public TextView mTvMerchant;
    @BLViewInject(id = R.id.tv_shop, textKey = R.string.bwp_choose_store_title)
    public TextView mTvShop;
    @BLViewInject(id = R.id.btn_next, textKey = R.string.common_general_button_link)
    public Button   mBtnLink;

    /**
     * Taken from the launching intent and passed on unchanged, to the presenter or to the merchant
     * picker.
     */
    public ParamBwpHeaders            mParamBwpHeaders;
    public BWPPlatform                mBWPPlatform;
    public ArrayList<BWPMerchantInfo> mMerchantList;
    public BLFamilyInfo               mFamilyInfo;
    public ArrayList<BLEndpointInfo>  mDeviceList;
    /**
     * Both start null and are set only by picker results; a null merchant keeps the shop row and
     * the link button disabled.
     */
    public BWPMerchantInfo            mMerchantInfo;
    public BWPShopInfo                mShopInfo;

    public BWPBoundDevicePresenter    mBWPBoundDevicePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bwp_link_select_space);
        setTitle(R.string.common_bwp_flip_title);
        setBackBlackVisible();

        mParamBwpHeaders = getIntent().getParcelableExtra("INTENT_ID");
        mBWPPlatform = getIntent().getParcelableExtra("INTENT_PLATFORM");
        // The merchant list is only relayed to BwpMerchantListActivity and may be null.
        mMerchantList = getIntent().getParcelableArrayListExtra("INTENT_MERCHANT_ARRAY");
        mFamilyInfo = getIntent().getParcelableExtra("INTENT_FAMILY");
        mDeviceList = getIntent().getParcelableArrayListExtra("INTENT_ARRAY");
        // An absent device list becomes empty so that refreshView can call isEmpty on it; the link
        // button then stays disabled.
        if (mDeviceList == null) {
            mDeviceList = new ArrayList<>();
        }

        mBWPBoundDevicePresenter = new BWPBoundDevicePresenter();
        // Attached here so the presenter can reach getContext and onBoundCompleted on this screen;
        // it is detached in onDestroy.
        mBWPBoundDevicePresenter.attachView(this);

        setListener();
        refreshView();
    }

    private void setListener() {
        mTvMerchant.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(BwpLinkSelectSpaceActivity.this, BwpMerchantListActivity.class);
                intent.putParcelableArrayListExtra("INTENT_MERCHANT_ARRAY", mMerchantList);
                intent.putExtra("INTENT_MERCHANT", mMerchantInfo);
                startActivityForResult(intent, REQUEST_MERCHANT);
            }
        });

        mTvShop.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The shop list is the chosen merchant's, so a merchant comes first.
                if (mMerchantInfo == null) {
                    return;
                }
                Intent intent = new Intent(BwpLinkSelectSpaceActivity.this, BwpShopListActivity.class);
                intent.putExtra("INTENT_MERCHANT", mMerchantInfo);
                // The current shop, null at first, goes along under INTENT_VALUE, the same key the
                // pickers answer with.
                intent.putExtra("INTENT_VALUE", mShopInfo);
                startActivityForResult(intent, REQUEST_SHOP);
            }
        });

        mBtnLink.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Reached only while refreshView has the button enabled, so the merchant, shop,
                // family and a non-empty device list are set; the headers and platform are not
                // checked.
                mBWPBoundDevicePresenter.pushDevice(mParamBwpHeaders, mMerchantInfo, mShopInfo, mFamilyInfo, mDeviceList,
                        mBWPPlatform);
            }
        });
    }

    private void refreshView() {
        mTvMerchant.setText(mMerchantInfo == null ? BLMultiResourceFactory.text(R.string.bwp_choose_merchants_title)
                : mMerchantInfo.getName());
        mTvShop.setText(mShopInfo == null ? BLMultiResourceFactory.text(R.string.bwp_choose_store_title)
                : mShopInfo.getName());
        // Disabling the shop row backs up the null check in its click listener.
        mTvShop.setEnabled(mMerchantInfo != null);
        mBtnLink.setEnabled(mMerchantInfo != null && mShopInfo != null && mFamilyInfo != null && !mDeviceList.isEmpty());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_MERCHANT) {
            // Both pickers answer under INTENT_VALUE and are told apart only by the request code.
            BWPMerchantInfo merchantInfo = data.getParcelableExtra("INTENT_VALUE");
            // Another merchant drops the shop chosen under the previous one.
            if (merchantInfo != null && (mMerchantInfo == null || !merchantInfo.getDid().equals(mMerchantInfo.getDid()))) {
                mShopInfo = null;
            }
            // Example: picking a merchant with the same did again keeps the shop; a different did
            // clears the shop first, so the link button stays off until a shop is chosen again.
            mMerchantInfo = merchantInfo;
        } else if (requestCode == REQUEST_SHOP) {
            mShopInfo = data.getParcelableExtra("INTENT_VALUE");
        }
        // Runs for either result, so the labels and enabled states match the fields after every
        // pick.
        refreshView();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onBoundCompleted(boolean success) {
        if (success) {
            // Only success closes the screen; on failure the choices stay so the user can press
            // link again.
            back();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detached when the screen is destroyed, pairing with attachView in onCreate.
        mBWPBoundDevicePresenter.detachView();
    }
}
