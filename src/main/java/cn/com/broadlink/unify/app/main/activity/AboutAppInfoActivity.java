/*
 * Shows app details and copies them to the clipboard as JSON: the version, the cloud server in
 * use, and the IR code library version and match tree tag for the current family's country.
 * onCreate creates the BLIRCodeManager first so that initData can query it, and initView resolves
 * the server title. initData fetches the IR data off the main thread and fills its rows only when
 * values arrive. Tapping either IR row repeats that query.
 */
package cn.com.broadlink.unify.app.main.activity;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.data_manager.data.CurtFamilyInfo;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.APPSettingConfig;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.app.main.common.data.APPServerInfo;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.ircode.BLIRCodeManager;
import cn.com.broadlink.unify.libs.ircode.data.GetIrVersionResult;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.utils.TextUtils;
import com.alibaba.fastjson.JSON;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * about app info page
 */
public class AboutAppInfoActivity extends TitleActivity implements View.OnClickListener {

    @BLViewInject(id = R.id.siv_aap_version, textKey = R.string.common_me_about_appinfo_version)
    public BLSingleItemView mSivAapVersion;

    @BLViewInject(id = R.id.siv_app_cloud, textKey = R.string.common_device_app_cloud)
    public BLSingleItemView mSivAppCloud;

    @BLViewInject(id = R.id.siv_ir_version, textKey = R.string.common_device_ir_version)
    public BLSingleItemView mSivIrVersion;

    @BLViewInject(id = R.id.v_ir_version)
    public View mVIrVersion;

    @BLViewInject(id = R.id.siv_match_tree, textKey = R.string.common_device_match_tree_id)
    public BLSingleItemView mSivMatchTree;

    @BLViewInject(id = R.id.v_match_tree)
    public View mVMatchTree;

    @BLViewInject(id = R.id.fl_device_info_copy)
    public FrameLayout mFLCopy;

    @BLViewInject(id = R.id.tv_copy, textKey = R.string.common_device_property_info_button_copy_all_information)
    public TextView mTvCopy;

    @BLViewInject(id = R.id.tv_appinfo_tips, textKey = R.string.common_me_about_appinfo_tips)
    public TextView mTvAppinfoTips;

    public BLIRCodeManager mIrDataManager;

    private void initView() {
        // Shown with a "v" prefix, while the copied info below holds the bare "1.2.0".
        mSivAapVersion.setValue("v1.2.0");

        // The cloud label is the localized title of the first server whose host equals the
        // configured host; with no match, the row keeps whatever value it already had.
        String host = APPSettingConfig.info().getHost();
        for (APPServerInfo serverInfo : AppServiceManager.getInstance().serverList(this)) {
            if (serverInfo.getHost().equals(host)) {
                mSivAppCloud.setValue(BLMultiResourceFactory.text(serverInfo.getTitle()));
                break;
            }
        }
    }

    private void setListener() {
        mSivIrVersion.setOnClickListener(this);
        mSivMatchTree.setOnClickListener(this);
        mFLCopy.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                copyDeviceInfoToKeyboard();
            }
        });
    }

    private void copyDeviceInfoToKeyboard() {
        // Keys are the localized row labels, so the JSON depends on the current language. HashMap
        // keeps no order, so the keys may come out in any order.
        Map<String, Object> map = new HashMap<>();
        map.put(BLMultiResourceFactory.text(R.string.common_me_about_appinfo_version), "1.2.0");
        map.put(BLMultiResourceFactory.text(R.string.common_device_app_cloud), mSivAppCloud.getValue());
        map.put(BLMultiResourceFactory.text(R.string.common_device_ir_version), mSivIrVersion.getValue());
        map.put(BLMultiResourceFactory.text(R.string.common_device_match_tree_id), mSivMatchTree.getValue());

        String deviceInfoStr = JSON.toJSONString(map);
        // Uses the android.content ClipboardManager and its plain-text setText, placing the JSON
        // as the clipboard's text.
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cm.setText(deviceInfoStr);

        BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_successful_copy));
    }

    private void initData() {
        // Without a current family there is no country code to query, so the IR rows are left as
        // they are.
        CurtFamilyInfo curtFamilyInfo = BLFamilyCacheHelper.curtFamilyInfo();
        if (curtFamilyInfo == null) {
            return;
        }

        // The request runs on an io thread, and results come back on the main thread, where the
        // views are changed.
        mIrDataManager.getIrVersion(curtFamilyInfo.getCountryCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<GetIrVersionResult>() {
                    @Override
                    public void onNext(GetIrVersionResult getIrVersionResult) {
                        // Ignores null or unsuccessful results, and any result that arrives after
                        // the activity has begun finishing.
                        if (getIrVersionResult == null || !getIrVersionResult.isSuccess() || isFinishing()) {
                            return;
                        }

                        // Each value controls its own row and divider, so a result may reveal one
                        // row without the other.
                        if (!TextUtils.isEmpty(getIrVersionResult.getVersion())) {
                            mSivIrVersion.setVisibility(View.VISIBLE);
                            mVIrVersion.setVisibility(View.VISIBLE);
                            mSivIrVersion.setValue(getIrVersionResult.getVersion());
                        }

                        if (!TextUtils.isEmpty(getIrVersionResult.getLocatetag())) {
                            mSivMatchTree.setVisibility(View.VISIBLE);
                            mVMatchTree.setVisibility(View.VISIBLE);
                            mSivMatchTree.setValue(getIrVersionResult.getLocatetag());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app_info);
        setTitle(R.string.common_me_about_appinfo);
        setBackBlackVisible();
        // Must be created before initData runs, since initData calls it directly and would
        // otherwise throw NullPointerException.
        mIrDataManager = new BLIRCodeManager();
        initView();
        setListener();
        initData();
    }
}
