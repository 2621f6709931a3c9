/*
 * Collects the name, password and security type of a Wi‑Fi network that the user types in by hand,
 * then passes them to the hosting FamilyWifiInputActivity to start probing. onAttach creates the
 * presenter and attaches this view. onViewCreated then builds the security popup and its default
 * choice, asks the presenter for stored hidden‑network data, and wires the listeners last, because
 * the popup must exist before its dismiss listener is set. The presenter can call
 * refreshNextEnable and autoFill to update the Next button and prefill the fields. onResume starts
 * its interval check and onPause disposes of it.
 */
package cn.com.broadlink.unify.app.product.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.uiwidget.popwindow.ListPopWindowHelper;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.model.data.BLWifiInfo;
import cn.com.broadlink.unify.app.product.presenter.wifi.InputHiddenWifiPresenter;
import cn.com.broadlink.unify.app.product.view.IInputHiddenWifiView;
import cn.com.broadlink.unify.app.product.view.activity.wifi.FamilyWifiInputActivity;
import cn.com.broadlink.unify.app.product.view.activity.wifi.NoAccessWifiHelpActivity;
import cn.com.broadlink.unify.app.product.view.adapter.wifi.WifiSecurityAdapter;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import java.util.Arrays;
import java.util.List;

public class InputHiddenWifiFragment extends BaseFragment implements IInputHiddenWifiView {

    @BLViewInject(id = R.id.iv_select)
    public ImageView                     mIvSelect;

    @BLViewInject(hintKey = R.string.common_general_ap_config_enter_wifi, id = R.id.input_ssid)
    public BLInputTextView               mInputSSIDView;

    @BLViewInject(hintKey = R.string.common_general_ap_config_enter_password, id = R.id.input_password)
    public BLInputTextView               mInputPwdView;

    @BLViewInject(textKey = R.string.common_general_button_connect_wifi, id = R.id.btn_next)
    public TextView                      mBtnNext;

    @BLViewInject(id = R.id.cb_save)
    public CheckBox                      mCbSave;

    @BLViewInject(textKey = R.string.common_ap_config_save_wifi, id = R.id.tv_save_tip)
    public TextView                      mTvSaveTip;

    @BLViewInject(textKey = R.string.common_ap_config_no_wifi, id = R.id.tv_no_ssid)
    public TextView                      mTvNoSSID;

    @BLViewInject(id = R.id.ll_select_encrypt)
    public ViewGroup                     mSecurityGroup;

    @BLViewInject(id = R.id.pb_loading)
    public ProgressBar                   mPbLoading;

    @BLViewInject(id = R.id.tv_select_security)
    public TextView                      mTvSecurity;

    public PopupWindow                   mPopupWindow;

    public InputHiddenWifiPresenter      mPresenter;

    public ListPopWindowHelper           mListPopWindowHelper;

    /**
     * The order is fixed: none, WEP, WPA, WPA2, mixed. A popup item index selects from this list,
     * and initView uses index 3 as the default. The texts are resolved once, when the field is
     * initialized, and the chosen localized label is what later travels as the capabilities value.
     */
    public final List<String>            mSecurities             = Arrays.asList(BLMultiResourceFactory.text(
        R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_no),
        BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_wep),
        BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_wpa),
        BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_wpa2),
        BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_wpa_wpa2_mix));

    /**
     * get instance
     *
     * @return a new instance
     */
    public static InputHiddenWifiFragment getInstance() {
        return new InputHiddenWifiFragment();
    }

    private void addListener() {

        mSecurityGroup.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The arrow rotates by 180 degrees relative to its current angle, and the dismiss
                // listener rotates it once more. Each open and close pair therefore turns it a
                // full 360 degrees and leaves it pointing the way it started.
                animateArrow();
                // The negative dp offsets move the popup 3dp left and 7dp up from its default spot
                // below the anchor.
                int xOffset = BLConvertUtils.dip2px(BLAppUtils.getApp(), -3);
                int yOffset = BLConvertUtils.dip2px(BLAppUtils.getApp(), -7);
                mListPopWindowHelper.showPopupView(mPopupWindow, mSecurityGroup, xOffset, yOffset);
            }

        });

        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                FamilyWifiInputActivity activity = (FamilyWifiInputActivity) getActivity();
                // The cast assumes the host is FamilyWifiInputActivity. A null activity, or input
                // that fails checkEnable at tap time, ends the click before anything is saved or
                // probed.
                if (activity == null || !checkEnable()) {
                    return;
                }
                Intent intent = new Intent();
                BLWifiInfo bLWifiInfo = new BLWifiInfo();
                bLWifiInfo.setSsid(mInputSSIDView.getText());
                // The security value is the displayed label, so checkEnable and later readers
                // compare localized text, not a protocol constant.
                bLWifiInfo.setCapabilities(mTvSecurity.getText().toString());
                bLWifiInfo.setPassword(mInputPwdView.getText());
                intent.putExtra("INTENT_WIFI", bLWifiInfo);

                // The data is saved before the probe starts, and the checkbox state tells the
                // presenter whether to keep it.
                mPresenter.saveInfo(bLWifiInfo, mCbSave.isChecked());

                activity.beginProbe(intent);
            }
        });

        mTvNoSSID.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(getContext(), NoAccessWifiHelpActivity.class);
                startActivity(intent);
            }
        });

        // This listener fires both after an item is picked and after an outside tap, so the arrow
        // is always turned back.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                animateArrow();
            }
        });
    }

    @Override
    public void refreshNextEnable() {
        mBtnNext.setEnabled(checkEnable());
    }

    @Override
    public void autoFill(BLWifiInfo bLWifiInfo) {
        mInputSSIDView.setText(bLWifiInfo.getSsid());
        mInputPwdView.setText(bLWifiInfo.getPassword());
        mTvSecurity.setText(bLWifiInfo.getCapabilities());
        // Prefilled data enables Next directly, without running checkEnable.
        mBtnNext.setEnabled(true);
    }

    private void animateArrow() {
        mIvSelect.animate().rotationBy(180).setDuration(300);
    }

    /**
     * When the label equals the "no security" text, only the SSID must be non-empty; otherwise the
     * SSID, password and security label must all be non-empty. For example, SSID "Home" with an
     * empty password gives false under WPA2 but true under no security.
     */
    private boolean checkEnable() {
        String ssid = mInputSSIDView.getText();
        String psw = mInputPwdView.getText();
        String enc = mTvSecurity.getText().toString();
        if (BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_no).equals(enc)) {
            return !TextUtils.isEmpty(ssid);
        }
        return !TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(psw) && !TextUtils.isEmpty(enc);
    }

    private void initData() {
        mPresenter.queryHiddenWifi();
    }

    private void initView() {
        WifiSecurityAdapter arrayAdapter = new WifiSecurityAdapter(mSecurities);
        mListPopWindowHelper = ListPopWindowHelper.getInstance(getActivity());
        // The popup width is the stored screen width minus 18dp of padding.
        int paddingW = BLConvertUtils.dip2px(BLAppUtils.getApp(), 18);
        int popWidth = BLSettings.P_WIDTH - paddingW;
        mPopupWindow = mListPopWindowHelper.createListPopupView(popWidth, ViewGroup.LayoutParams.WRAP_CONTENT, arrayAdapter,
            new ListPopWindowHelper.OnItemClickListener() {
                @Override
                public void onClick(int i) {
                    mTvSecurity.setText(mSecurities.get(i));
                }
            });

        // The underline spans the whole tip, from 0 to its length, so the help text reads as a
        // link.
        SpannableStringBuilder work = new SpannableStringBuilder();
        String notSsideTip = BLMultiResourceFactory.text(R.string.common_ap_config_no_wifi);
        work.append(notSsideTip);
        work.setSpan(new UnderlineSpan(), 0, notSsideTip.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvNoSSID.setText(work);
        // WPA2 is preselected, so a user who never opens the popup still needs a password to
        // continue.
        mTvSecurity.setText(mSecurities.get(3));
    }

    @Override
    public int provideLayout() {
        return R.layout.fragment_input_hidden_wifi;
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.disposeCheckInterval();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.intervalCheckEnable();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        addListener();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter is created here so that it exists before onViewCreated calls initData and
        // before onResume starts the interval check.
        mPresenter = new InputHiddenWifiPresenter();
        mPresenter.attachView(this);
    }
}
