/*
 * Lets the user pick a home Wi‑Fi network from a popup list and enter its password, then hands the
 * choice to FamilyWifiInputActivity to start probing. The single mAPList instance is shared by
 * this fragment, the adapter and the presenter: initData lets the presenter fill it through
 * addLoadingData and starts a periodic scan, and notifyScanResult later replaces its contents in
 * place. The presenter is created in onAttach, before onViewCreated runs initView, initData and
 * addListener in that order. That order matters because initData needs mAdapter and addListener
 * needs mPopupWindow, and both come from initView. The presenter is detached in onDestroyView.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.broadlink.sdk.data.controller.BLAPInfo;
import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.uiwidget.popwindow.ListPopWindowHelper;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.model.data.BLWifiInfo;
import cn.com.broadlink.unify.app.product.presenter.wifi.SelectFamilyWifiPresenter;
import cn.com.broadlink.unify.app.product.view.ISelectFamilyWifiView;
import cn.com.broadlink.unify.app.product.view.activity.wifi.FamilyWifiInputActivity;
import cn.com.broadlink.unify.app.product.view.activity.wifi.NoAccessWifiHelpActivity;
import cn.com.broadlink.unify.app.product.view.adapter.wifi.WifiInfoAdapter;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SelectFamilyWifiFragment extends BaseFragment implements ISelectFamilyWifiView {

    @BLViewInject(id = R.id.iv_select)
    public ImageView mIvSelect;
    @BLViewInject(id = R.id.tv_select_ssid, hintKey = R.string.common_general_ap_config_choose_wifi2)
    public TextView  mTvSelectSSID;
    @BLViewInject(id = R.id.pb_loading)
    public ProgressBar mPbLoading;
    @BLViewInject(id = R.id.tv_save_tip, textKey = R.string.common_ap_config_save_wifi)
    public TextView  mTvSaveTip;
    @BLViewInject(id = R.id.cb_save)
    public CheckBox  mCbSave;
    @BLViewInject(id = R.id.input_password, hintKey = R.string.common_general_ap_config_enter_password)
    public BLInputTextView mInputView;
    @BLViewInject(id = R.id.btn_next, textKey = R.string.common_general_button_connect_wifi)
    public TextView mBtnNext;
    @BLViewInject(id = R.id.tv_no_ssid, textKey = R.string.common_ap_config_no_wifi)
    public TextView  mTvNoSSID;
    @BLViewInject(id = R.id.ll_select_ssid)
    public ViewGroup mSSIDGroup;

    /**
     * Stays null until a row that is not a placeholder is tapped in the popup.
     */
    public BLAPInfo                mSelectApInfo;
    /**
     * Final so the adapter and the presenter keep the same list; it is changed only with clear and
     * addAll, never reassigned.
     */
    public final List<BLAPInfo>    mAPList = new ArrayList<>();
    public WifiInfoAdapter         mAdapter;
    public ListPopWindowHelper     mListPopWindowHelper;
    public PopupWindow             mPopupWindow;

    public SelectFamilyWifiPresenter mPresenter;

    private void addListener() {

        mSSIDGroup.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View v) {

                // The arrow turns 180 degrees here and again in onDismiss, so each open and close
                // pair brings it back to its starting angle.
                animateArrow();

                // The negative offsets of -3dp and -7dp shift the popup left and up relative to
                // mSSIDGroup.
                int offsetX = BLConvertUtils.dip2px(BLAppUtils.getApp(), -3f);
                int offsetY = BLConvertUtils.dip2px(BLAppUtils.getApp(), -7f);

                mListPopWindowHelper.showPopupView(mPopupWindow, mSSIDGroup, offsetX, offsetY);
            }
        });

        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View v) {
                // The cast requires the host to be FamilyWifiInputActivity, or it throws
                // ClassCastException; the null check skips the click when the fragment is
                // detached.
                FamilyWifiInputActivity activity = (FamilyWifiInputActivity) getActivity();
                if (activity != null) {
                    Intent intent = new Intent();
                    // saveInfo combines the selected AP, the typed password and the save checkbox
                    // into the value carried under "INTENT_WIFI" to beginProbe.
                    intent.putExtra("INTENT_WIFI", mPresenter.saveInfo(mSelectApInfo, mInputView.getText(),
                            mCbSave.isChecked()));
                    activity.beginProbe(intent);
                }
            }
        });

        mTvNoSSID.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View v) {
                Intent intent = new Intent(getContext(), NoAccessWifiHelpActivity.class);
                startActivity(intent);
            }
        });

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                animateArrow();
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable
    final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        addListener();
    }

    @Override
    public int provideLayout() {
        return R.layout.fragment_input_family_wifi;
    }


    private void initView() {
        mAdapter = new WifiInfoAdapter(mAPList);
        mListPopWindowHelper = ListPopWindowHelper.getInstance(getActivity());
        int padding = BLConvertUtils.dip2px(BLAppUtils.getApp(), 18);
        // The popup is as wide as BLSettings.P_WIDTH minus 18dp, and it starts 372dp tall, the
        // same cap notifyScanResult uses for long lists.
        int w = BLSettings.P_WIDTH - padding;
        int h = BLConvertUtils.dip2px(BLAppUtils.getApp(), 372);

        mPopupWindow = mListPopWindowHelper.createListPopupView(w, h, mAdapter, new ListPopWindowHelper.OnItemClickListener() {
            @Override
            public void onClick(final int position) {
                // Tapping a placeholder row changes nothing: no selection, no text and no password
                // update.
                if (checkLoading(mAPList.get(position))) {
                    return;
                }
                mSelectApInfo = mAPList.get(position);
                mTvSelectSSID.setText(mSelectApInfo.getSsid());
                // Clears the previous network's password before the lookup. A non-empty saved
                // password is filled in; otherwise the keyboard opens for typing.
                mInputView.setText("");
                BLWifiInfo wifiInfo = mPresenter.querySaveInfo(mSelectApInfo.getSsid());
                if(wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getPassword())){
                    mInputView.setText(wifiInfo.getPassword());
                }else{
                    BLKeyboardUtils.showSoftInput(mInputView.getEditText());
                }
            }
        });

        final SpannableStringBuilder ssb = new SpannableStringBuilder();
        String no = BLMultiResourceFactory.text(R.string.common_ap_config_no_wifi);
        ssb.append(no);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // The underline covers the whole translated label.
        ssb.setSpan(underlineSpan, 0, no.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        mTvNoSSID.setText(ssb);

    }

    private void initData() {
        // Needs the same FamilyWifiInputActivity host as the connect button; when the fragment is
        // detached, no scan starts.
        FamilyWifiInputActivity activity = (FamilyWifiInputActivity) getActivity();
        if (activity != null) {
            mPresenter.addLoadingData(mAPList);
            mAdapter.notifyDataSetChanged();
            // The host decides whether access points are scanned over BLE or through the device.
            if (activity.isConfigBLE()) {
                mPresenter.intervalScanAPByBLEDevice();
            } else {
                mPresenter.intervalScanAPByDevice();
            }
        }
    }

    private void animateArrow() {
        // rotationBy is relative, so every call adds another half turn over 300ms.
        mIvSelect.animate().rotationBy(180).setDuration(300);
    }

    public static SelectFamilyWifiFragment getInstance() {
        return new SelectFamilyWifiFragment();
    }

    // Negative types mark placeholder entries (loading / refresh), not real access points
    private boolean checkLoading(BLAPInfo ap) {
        // Only -1, -2 and -3 count; any other type value, including other negatives, is treated as
        // a real network.
        return ap.getType() == -1 || ap.getType() == -2 || ap.getType() == -3;
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        // Created in onAttach so that it already exists when onViewCreated calls initData; each
        // attach creates a new presenter.
        mPresenter = new SelectFamilyWifiPresenter();
        mPresenter.attachView(this);
    }

    @Override
    public void onLoading(final boolean b) {

    }

    @Override
    public void notifyScanResult(final List<BLAPInfo> list) {
        // Replaces the contents in place so the adapter's list reference stays valid.
        mAPList.clear();
        mAPList.addAll(list);
        // Short lists wrap their content; for example 5 entries wrap, while 8 or more are capped
        // at 372dp and scroll.
        if(list.size() < 8){
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }else{
            mPopupWindow.setHeight(BLConvertUtils.dip2px(BLAppUtils.getApp(), 372));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors attachView in onAttach, so the presenter drops this view once the view hierarchy
        // is gone.
        mPresenter.detachView();
    }
}
