/*
 * Shows the carrier assigned to an infrared device passed in through the intent, together with the
 * region it was set up for, and lets the user pick a carrier again. When the device has a provider
 * id, area data is loaded and cached first, and only then is the provider fetched in the
 * background. The region codes stored on the device are then resolved against that cached area
 * data. The callbacks toggle the loading, error, empty and info views, and the reload button
 * repeats the fetch. Both carrier buttons open SelectProviderActivity, asking for confirmation
 * first when the device already has saved channels.
 */
package cn.com.broadlink.unify.app.android_ir.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AppCountryProvider;
import cn.com.broadlink.unify.common.AreaDataLoader;
import cn.com.broadlink.unify.libs.data_logic.common.country.AreaDataTools;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.AreaDataCacheInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CityInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CountryInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.MatchCountryProvinceInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.ProvincesInfo;
import cn.com.broadlink.unify.libs.ircode.BLIRCodeManager;
import cn.com.broadlink.unify.libs.ircode.data.GetProviderInfoResult;
import cn.com.broadlink.unify.libs.ircode.db.DBIRCodeHelper;
import cn.com.broadlink.unify.libs.ircode.db.data.IRChannelInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ProviderInfoActivity extends TitleActivity {

    @BLViewInject(id = R.id.tv_provider_hint, textKey = R.string.common_general_carrier)
    public TextView mTVProviderHint;

    @BLViewInject(id = R.id.tv_provider)
    public TextView mTVProvider;

    @BLViewInject(id = R.id.tv_location_hint, textKey = R.string.common_general_carrier_region)
    public TextView mTVLocationHint;

    @BLViewInject(id = R.id.tv_location)
    public TextView mTVLocation;

    @BLViewInject(id = R.id.btn_change_provider, textKey = R.string.common_general_carrier_change)
    public TextView mBtnChangeProvider;

    @BLViewInject(id = R.id.btn_select_provider, textKey = R.string.common_general_carrier_choose)
    public TextView mBtnSelectProvider;


    @BLViewInject(id = R.id.btn_reload, textKey = R.string.common_general_button_reload)
    public Button mBtnReload;

    @BLViewInject(id = R.id.tv_loading, textKey = R.string.common_general_load_ing)
    public TextView mTVLoading;

    @BLViewInject(id = R.id.tv_error, textKey = R.string.common_general_load_failure)
    public TextView mTVError;

    @BLViewInject(id = R.id.tv_empty, textKey = R.string.common_general_carrier_not_add)
    public TextView mTVEmpty;

    @BLViewInject(id = R.id.ll_error)
    public LinearLayout mLLError;

    @BLViewInject(id = R.id.ll_empty)
    public LinearLayout mLLEmpty;

    @BLViewInject(id = R.id.ll_load)
    public LinearLayout mLLLoad;

    @BLViewInject(id = R.id.rl_info)
    public RelativeLayout mRLInfo;

    public BLIRCodeManager mIrDataMananger;
    public IRDeviceInfo    mDeviceInfo;

    /**
     * Area data from AppCountryProvider, set before initProviderInfo first runs; the error view
     * holding the reload button is only made visible from initProviderInfo's callbacks, so later
     * fetches can rely on it.
     */
    public AreaDataCacheInfo mCacheAreaInfo;

    /**
     * Holds the subscription of the latest provider request so onDestroy can dispose it and no
     * view is touched after the activity is gone.
     */
    private Disposable mProviderDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIrDataMananger = new BLIRCodeManager();
        setContentView(R.layout.activity_provider_info);
        setBackBlackVisible();
        setTitle(BLMultiResourceFactory.text(R.string.common_general_carrier_inform));
        // initData must run before initView, which reads mDeviceInfo straight away.
        initData();
        initView();
        setListener();
    }

    private void initData() {
        // Uses the same extra key that toSelectProviderActivity writes for the next screen.
        mDeviceInfo = getIntent().getParcelableExtra("INTENT_DEVICE_INFO");
    }

    private void initView() {
        // With no provider id there is nothing to fetch: the loading view is swapped for the empty
        // view, and neither area data nor the provider is requested.
        if (TextUtils.isEmpty(mDeviceInfo.getProviderId())) {
            mLLLoad.setVisibility(View.GONE);
            mLLEmpty.setVisibility(View.VISIBLE);
        } else {
            final AppCountryProvider countryProvider = AppCountryProvider.getInstance();
            // Area data is loaded first because the provider callback needs it to turn the
            // device's country, province and city codes into names.
            countryProvider.initData(new AreaDataLoader.OnCountryDataLoadLister() {
                @Override
                public void onStartLoadData() {

                }

                @Override
                public void onLoadSuccess(AreaDataCacheInfo resultData) {
                    // Cache the area data before starting the request so onNext can read it.
                    mCacheAreaInfo = resultData;
                    initProviderInfo();
                }
            });
        }
    }

    private void initProviderInfo() {
        // The provider id is stored as a string, but the request takes an int, e.g. "12" becomes
        // 12.
        final int providerId = Integer.parseInt(mDeviceInfo.getProviderId());
        // The request runs on the IO scheduler and results come back on the main thread, because
        // the callbacks change views.
        mProviderDisposable = mIrDataMananger.getProviderInfo(providerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<GetProviderInfoResult>() {
                    @Override
                    public void onNext(GetProviderInfoResult result) {
                        // A null or unsuccessful result leaves the info panel hidden and shows
                        // the error view with its reload button.
                        if (result != null && result.isSuccess()) {
                            mRLInfo.setVisibility(View.VISIBLE);
                            mTVProvider.setText(result.getRespbody().getProvider());
                            //根据国家 省市区 code 取返回对应的信息实体类
                            MatchCountryProvinceInfo matchCountryProvinceInfo = AreaDataTools.findContryInfoByCode(mCacheAreaInfo, mDeviceInfo.getCountryId(), mDeviceInfo.getProvinceId(), mDeviceInfo.getCityId());
                            // When the codes match nothing, the location text keeps whatever the
                            // layout already shows.
                            if (matchCountryProvinceInfo != null) {//把对应的编码转化成实体类
                                // Builds the region text from whichever parts resolved, joined
                                // with single spaces: country "A", province "B" and no city give
                                // "A B"; with no country the text starts with a space.
                                String addressInfo = "";
                                CountryInfo countryInfo = matchCountryProvinceInfo.getCountryInfo();
                                if (countryInfo != null) {
                                    addressInfo = countryInfo.getCountry();
                                }
                                if (matchCountryProvinceInfo.getProvincesInfo() != null) {
                                    ProvincesInfo provincesInfo = matchCountryProvinceInfo.getProvincesInfo();
                                    addressInfo = addressInfo + " " + provincesInfo.getProvince();
                                }
                                if (matchCountryProvinceInfo.getCityInfo() != null) {
                                    CityInfo cityInfo = matchCountryProvinceInfo.getCityInfo();
                                    addressInfo = addressInfo + " " + cityInfo.getCity();
                                }
                                mTVLocation.setText(addressInfo);
                            }
                        } else {
                            mLLError.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mLLError.setVisibility(View.VISIBLE);
                        // Reuses onComplete to hide the loading view, since RxJava never calls
                        // onComplete after onError.
                        onComplete();
                    }


                    @Override
                    public void onComplete() {
                        // Runs after a successful emission, so the loading view is hidden on
                        // success and failure alike.
                        mLLLoad.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Null when no request has started, e.g. the device had no provider id or the area data
        // never finished loading.
        if (mProviderDisposable != null) {
            mProviderDisposable.dispose();
        }
        super.onDestroy();
    }

    private void setListener() {
        // 更改运营商
        mBtnChangeProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DBIRCodeHelper dbirCodeHelper = new DBIRCodeHelper();
                // If the device already has saved channels, the user must confirm in a dialog
                // before the selection screen opens; with none, or a null list, it opens directly.
                List<IRChannelInfo> irChannelInfos = dbirCodeHelper.queryChannelInfoByDeviceId(mDeviceInfo.getId());
                if (irChannelInfos != null && irChannelInfos.size() > 0) {
                    showProviderHint(true);
                } else {
                    toSelectProviderActivity();
                }
            }
        });
        //重新选择运营商
        mBtnSelectProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DBIRCodeHelper dbirCodeHelper = new DBIRCodeHelper();
                // Same check as the change button; only the dialog message differs, chosen by the
                // false flag.
                List<IRChannelInfo> irChannelInfos = dbirCodeHelper.queryChannelInfoByDeviceId(mDeviceInfo.getId());
                if (irChannelInfos != null && irChannelInfos.size() > 0) {
                    showProviderHint(false);
                } else {
                    toSelectProviderActivity();
                }
            }
        });

        mBtnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the loading state before repeating the request; mCacheAreaInfo is
                // reused rather than loaded again.
                mLLError.setVisibility(View.GONE);
                mLLLoad.setVisibility(View.VISIBLE);
                initProviderInfo();
            }
        });

    }

    //显示运营商重置提示
    private void showProviderHint(boolean isChangeProvider) {
        // The flag only picks the message, true for the change prompt and false for the choose
        // prompt; confirming opens the selection screen.
        BLAlertDialog blAlertDialog = BLAlertDialog.Builder(this)
                .setMessage(isChangeProvider ? BLMultiResourceFactory.text(R.string.common_general_carrier_change_confirm) : BLMultiResourceFactory.text(R.string.common_general_carrier_choose_confirm))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_ir_confirm), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button btn) {
                        toSelectProviderActivity();
                    }
                });
        blAlertDialog.setCancelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel), null);
        blAlertDialog.show();
    }

    private void toSelectProviderActivity() {
        Intent intent = new Intent(this, SelectProviderActivity.class);
        // Passes the device on under the same key this activity reads in initData.
        intent.putExtra("INTENT_DEVICE_INFO", mDeviceInfo);
        startActivity(intent);
    }
}
