/*
 * Shows the Roku devices found on the current Wi-Fi and lets the user add one by typing its IP
 * address. The presenter is attached in initView, its device query is registered on resume and
 * unregistered on pause, and it reports back through notifyDataSetChanged (discovery results),
 * deviceInfo (IP lookup result), deviceExit and progressDialog. mDeviceList is the list the
 * adapter draws, and mIPFoundDevice keeps the IP-entered devices so each discovery refresh merges
 * them back in. Tapping a row converts that device, opens the naming screen and closes this one.
 */
package cn.com.broadlink.unify.app.product.view.activity.roku;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.tool.libs.common.tools.BLNetworkUtils;
import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.VerificationCodeEditText;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.view.activity.AddDeviceSetNameActivity;
import cn.com.broadlink.unify.app.main.common.IntoDeviceMainPageHelper;
import cn.com.broadlink.unify.app.product.presenter.roku.FindRokuDevicePresenter;
import cn.com.broadlink.unify.app.product.utils.ThirdDeviceConvertUtils;
import cn.com.broadlink.unify.app.product.view.IFindRokuDeviceView;
import cn.com.broadlink.unify.app.product.view.adapter.RokuDeviceListAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import roku.discovery.model.DeviceInfo;
import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FindRokuDeviceActivity extends TitleActivity implements IFindRokuDeviceView {

    /**
     * Assigned by the members injector during AndroidInjection.inject in onCreate, so it is null
     * until then.
     */
    public FindRokuDevicePresenter mPresenter;

    @BLViewInject(id = R.id.rv_data)
    public    RecyclerView            mRVData;
    @BLViewInject(id = R.id.ll_empty)
    public    LinearLayout            mLLEmpty;
    /**
     * Built over mDeviceList, and clicks look rows up by index in mDeviceList, so every change to
     * that list must be followed by notifyDataSetChanged.
     */
    public    RokuDeviceListAdapter  mAdapter;
    public    List<DeviceInfo>              mDeviceList    = new ArrayList<>();
    /**
     * Devices found by manual IP lookup, keyed by deviceId, so a later discovery list that lacks
     * them does not drop them from the screen.
     */
    public    HashMap<String,DeviceInfo>    mIPFoundDevice = new HashMap<>();
    /**
     * Set once in onCreate and used to wait 5 seconds before showing the empty view.
     */
    public    long                    mStartTimeMillis;

    /** 提示信息*/
    @BLViewInject(id = R.id.tv_hint, textKey = R.string.common_wifi_add_device_search_tips)
    public TextView             mTVHint;

    /** 未找到到设备提示信息*/
    @BLViewInject(id = R.id.tv_empty_title, textKey = R.string.common_wifi_add_device_searching_tips_title)
    public TextView             mTVEmptyTitle;
    @BLViewInject(id = R.id.tv_empty_content_1, textKey = R.string.common_wifi_add_device_searching_tips_content_1)
    public TextView             mTVEmptyContent1;
    @BLViewInject(id = R.id.tv_empty_content_2, textKey = R.string.common_wifi_add_device_searching_tips_content_2)
    public TextView             mTVEmptyContent2;
    @BLViewInject(id = R.id.tv_empty_ssid, textKey = R.string.common_wifi_add_device_searching_tips_ssid)
    public TextView             mTVEmptySSID;
    @BLViewInject(id = R.id.tv_empty_hint, textKey = R.string.common_wifi_add_device_ip_content)
    public TextView             mTVEmptyHint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, which calls attachView on mPresenter.
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_find_roku_device);
        this.setTitle(BLMultiResourceFactory.text(R.string.common_wifi_add_device_search_title));
        setBackBlackVisible();
        initView();
        setListener();
        mStartTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with registerQueryDevice in onResume, so discovery only runs while the screen is
        // in the foreground.
        mPresenter.unregisterQueryDevice();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.registerQueryDevice();
        // Run again on resume because the Wi-Fi network may have changed while the screen was
        // hidden.
        refreshSSIDView();
    }

    private void initView() {
        mPresenter.attachView(this);
        refreshSSIDView();

        mAdapter = new RokuDeviceListAdapter(mDeviceList);
        mRVData.setLayoutManager(new LinearLayoutManager(this));
        mRVData.setAdapter(mAdapter);
    }

    private void setListener() {
        mAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int index) {
                // The index comes from the adapter and is read from mDeviceList, the same list the
                // adapter draws.
                DeviceInfo deviceInfo = mDeviceList.get(index);
                Intent intent = new Intent(FindRokuDeviceActivity.this, AddDeviceSetNameActivity.class);
                ThirdDeviceConvertUtils deviceConvertUtils = new ThirdDeviceConvertUtils();
                intent.putExtra("INTENT_DEVICE_INFO",deviceConvertUtils.roku(deviceInfo));
                FindRokuDeviceActivity.this.startActivity(intent);
                // Closes this screen after starting the naming screen, so going back does not
                // return to the search.
                back();
            }
        });
    }

    private void refreshSSIDView() {
        // When Wi-Fi is not connected, the hint texts keep the text they already have and no
        // IP-entry link is set up.
        if(!BLNetworkUtils.isWifiConnect(this)){
            return;
        }
        String SSID = BLNetworkUtils.wifiSSID(this);
        mTVHint.setText(BLMultiResourceFactory.text(R.string.common_wifi_add_device_search_tips,SSID));
        mTVEmptySSID.setText(BLMultiResourceFactory.text(R.string.common_wifi_add_device_searching_tips_ssid,SSID));
        String content = BLMultiResourceFactory.text(R.string.common_wifi_add_device_ip_content);
        String spanText = BLMultiResourceFactory.text(R.string.common_wifi_add_device_ip_set);
        // Finds the link phrase inside the full hint; if the translated hint does not contain it,
        // the plain hint is shown with no link.
        int startIndex = content.indexOf(spanText);
        if(startIndex > -1){
            SpannableString spannableString = new SpannableString(content);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    showIPInputDialog();
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.theme_normal));
                    ds.setUnderlineText(false);
                }
            };
            spannableString.setSpan(clickableSpan, startIndex, startIndex + spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A transparent highlight hides the colored box that would otherwise flash over the
            // link when it is tapped.
            mTVEmptyHint.setHighlightColor(Color.TRANSPARENT);
            mTVEmptyHint.setText(spannableString);
            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
            mTVEmptyHint.setMovementMethod(LinkMovementMethod.getInstance());
        }else {
            mTVEmptyHint.setText(content);
        }
    }

    @Override
    public void notifyDataSetChanged(List<DeviceInfo> deviceList) {
        long curTime = System.currentTimeMillis();

        // A null list always takes the else branch, even if manual finds exist; the else branch
        // never clears mDeviceList, it only switches which view is visible.
        if (deviceList != null && (deviceList.size() > 0 || !mIPFoundDevice.isEmpty())){

            ArrayList<DeviceInfo> list = new ArrayList<>(mIPFoundDevice.values());
            for (DeviceInfo info : deviceList) {
                if(!mIPFoundDevice.containsKey(info.deviceId)){
                    list.add(info);
                }
            }

            mDeviceList.clear();
            mDeviceList.addAll(list);
            mAdapter.notifyDataSetChanged();
            mRVData.setVisibility(View.VISIBLE);
            mLLEmpty.setVisibility(View.GONE);

        } else {

            // Within the first 5 seconds an empty result changes nothing. Example: an empty list
            // at 3 s leaves the views as they are, while one at 6 s hides the list and shows the
            // empty view.
            if (curTime - mStartTimeMillis > 5 * 1000){
                mRVData.setVisibility(View.GONE);
                mLLEmpty.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public void deviceInfo(DeviceInfo deviceInfo, String message) {

        if(deviceInfo != null){
            if(!mIPFoundDevice.containsKey(deviceInfo.deviceId)){
                // A device already shown from discovery is skipped, and it is not recorded in
                // mIPFoundDevice either.
                for (DeviceInfo info : mDeviceList) {
                    if(info.deviceId.equals(deviceInfo.deviceId)){
                        return;
                    }
                }
                // Recorded before showing, so the next discovery update keeps it in the merged
                // list.
                mIPFoundDevice.put(deviceInfo.deviceId,deviceInfo);
                mDeviceList.add(deviceInfo);
                mAdapter.notifyDataSetChanged();
                mRVData.setVisibility(View.VISIBLE);
                mLLEmpty.setVisibility(View.GONE);
            }
        }else {
            BLAlertDialog confim = BLAlertDialog.Builder(this).setMessage(
                    BLMultiResourceFactory.text(R.string.common_wifi_add_device_ip_failed, message)
            );
            confim.setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_i_know));
            confim.show();
        }

    }

    @Override
    public void deviceExit(IRDeviceInfo irDeviceInfo) {
        IntoDeviceMainPageHelper intoDeviceMainPageHelper = new IntoDeviceMainPageHelper(this);
        intoDeviceMainPageHelper.navigation(irDeviceInfo);
    }

    @Override
    public BLProgressDialog progressDialog() {
        // Creates a new dialog on each call; the presenter decides when to show and dismiss it.
        return  BLProgressDialog.createDialog(this, BLMultiResourceFactory.text(R.string.common_wifi_add_device_ip_searching));
    }


    //检查数据输入是否正常
    private boolean checkInputAddress(String[] data)
    {
        for (String value:data) {
            if(TextUtils.isEmpty(value)){
                return false;
            }
        }
        return true;
    }

    //拼接完整的IP地址
    private String inputAddress(String[] data){

        StringBuffer address = new StringBuffer();
        for (String value:data) {
            if(TextUtils.isEmpty(value)){
                return null;
            }
            address.append(value);
            address.append(".");
        }
        return address.substring(0,address.length()-1);
    }

    //实时校准IP地址输入的正确性
    private boolean realTimeCalibrationIp(String[] data){
        //不合法
        boolean error = false;

        for (String value:data) {
            if (!TextUtils.isEmpty(value)) {
                try {
                    int n = Integer.parseInt(value);
                    error =  !(n >= 0 && n <= 255);
                    if(error){
                        return true;
                    }
                }catch (Exception ignored){
                    return true;
                }
            }
        }
        if(checkInputAddress(data)){
            String address = inputAddress(data);
            error = !BLRegexUtils.isIP(address);
        }
        return error;
    }

    //显示IP输入弹窗
    private void showIPInputDialog(){
        View ipInputDialog = getLayoutInflater().inflate(R.layout.dialog_ip_input, null);
        VerificationCodeEditText ed = ipInputDialog.findViewById(R.id.ed_vcode);
        TextView tv_title =  ipInputDialog.findViewById(R.id.tv_title);
        TextView tc_error =  ipInputDialog.findViewById(R.id.tv_error_ip);
        tc_error.setText(BLMultiResourceFactory.text(R.string.common_wifi_add_device_ip_set_ip_error));
        tv_title.setText(BLMultiResourceFactory.text(R.string.common_wifi_add_device_ip));
        // Runs the check again each time the listener fires, showing or hiding the error text;
        // INVISIBLE keeps its space so the layout does not jump.
        ed.setOnTextChangeListener(new VerificationCodeEditText.Listener() {
            @Override
            public void onCompleted(boolean completed) {
                String[] data = ed.getTexts();
                boolean error = realTimeCalibrationIp(data);
                tc_error.setVisibility(error ?View.VISIBLE:View.INVISIBLE);
            }
        });
        BLAlertDialog ipInputAlertDialog = BLAlertDialog.Builder(this).setView(ipInputDialog)
                .setDialogBodyTBPadding(BLConvertUtils.dip2px(this,20),BLConvertUtils.dip2px(this,10))
                .setDialogWindowMargin(BLConvertUtils.dip2px(this,35))
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_wifi_add_device_ip_button_pair), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button button) {
                        // The same join and isIP check is used here and in confimBtnDismiss, so
                        // the lookup starts exactly when the dialog is allowed to close.
                        String[] data = ed.getTexts();
                        String address = inputAddress(data);
                        boolean valid = !TextUtils.isEmpty(address) && BLRegexUtils.isIP(address);
                        if(valid){
                            mPresenter.queryDeviceInfoByIP(address);
                        }else {
                            tc_error.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .setBLDialogDismissListener(new BLAlertDialog.BLDialogDismissListener() {
                    @Override
                    public boolean cancelBtnDismiss() {
                        BLKeyboardUtils.hideSoftInput(ed);
                        return super.cancelBtnDismiss();
                    }

                    @Override
                    public boolean confimBtnDismiss() {
                        // Returning false keeps the dialog open, so with invalid input it stays up
                        // and onClick shows the error text.
                        String address = inputAddress(ed.getTexts());
                        boolean valid = !TextUtils.isEmpty(address) && BLRegexUtils.isIP(address);
                        if(valid){
                            BLKeyboardUtils.hideSoftInput(ed);
                        }
                        return valid;
                    }
                });
        ipInputAlertDialog.show();
        String ip = BLNetworkUtils.localIp(this);
        if(!TextUtils.isEmpty(ip)){
            String[] array = Arrays.copyOf(ip.split("\\."), 3);
            ed.setValue(array);
        }
        // Moves the keyboard to the segment the edit view reports as focused.
        BLKeyboardUtils.showSoftInput(ed.getFocusView());
    }
}
