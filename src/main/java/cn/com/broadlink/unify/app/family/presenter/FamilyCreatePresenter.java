/*
 * Creates a new family from a name and location codes, fetching the weather for that place first
 * when the weather feature flag is on. createFamily builds the BLFamilyInfo, and with weather on
 * it also stores the codes in the family's extend info. It then requests the weather on an io
 * thread and handles the answer on the main thread. Whether the weather call succeeds, fails or
 * errors, it goes on to createFamilyInfo. createFamilyInfo submits the family through the data
 * manager, tells the view on success and caches any weather it received. The progress dialog is
 * shown before the weather call and dismissed when the create call completes or fails.
 */
package cn.com.broadlink.unify.app.family.presenter;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.family.view.IFamilyCreateMvpView;
import cn.com.broadlink.unify.app.main.presenter.WeatherCacheHelper;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyExtendInfo;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.weather.BLWeatherManager;
import cn.com.broadlink.unify.libs.data_logic.weather.service.data.GetWeatherResult;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class FamilyCreatePresenter extends IBasePresenter<IFamilyCreateMvpView> {

    /**
     * Both managers come in through the constructor, which the injection factory calls.
     */
    public BLFamilyDataManager mBLFamilyDataManager;
    public BLWeatherManager    mWeatherManager;

    public FamilyCreatePresenter(BLFamilyDataManager mBLFamilyDataManager, BLWeatherManager mWeatherManager) {
        this.mBLFamilyDataManager = mBLFamilyDataManager;
        this.mWeatherManager = mWeatherManager;
    }

    public void createFamily(String name, String countryCode, String provinceCode, String cityCode) {
        // A null or empty name is replaced by the localized default family name.
        if (TextUtils.isEmpty(name)) {
            name = BLMultiResourceFactory.text(R.string.common_homeset_default_name_my_home);
        }
        final BLFamilyInfo familyInfo = new BLFamilyInfo();
        familyInfo.setName(name);
        familyInfo.setCountryCode(countryCode);
        familyInfo.setProvinceCode(provinceCode);
        familyInfo.setCityCode(cityCode);

        final String finalCountryCode = countryCode;
        final String finalProvinceCode = provinceCode;
        final String finalCityCode = cityCode;
        if (AppFunctionConfigs.weather) {
            // The dialog is opened before the weather request. Closing is left to the create
            // observer in createFamilyInfo.
            getMvpView().progressDialog().show();
            BLFamilyExtendInfo extendInfo = new BLFamilyExtendInfo();
            BLFamilyExtendInfo.Weather weatherInfo = new BLFamilyExtendInfo.Weather();
            weatherInfo.setCountry(countryCode);
            // Province and city are set on the weather info only when they are non-empty. An empty
            // code leaves that field unset.
            if (!TextUtils.isEmpty(provinceCode)) {
                weatherInfo.setProvince(provinceCode);
            }
            if (!TextUtils.isEmpty(cityCode)) {
                weatherInfo.setCity(cityCode);
            }
            extendInfo.setWeather(weatherInfo);
            familyInfo.setExtendInfo(extendInfo);
            // The weather is fetched before the family is created so that the result can be handed
            // to createFamilyInfo and cached after a successful create.
            mWeatherManager.getWeather(finalCountryCode, finalProvinceCode, finalCityCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<GetWeatherResult>() {

                @Override
                public void onNext(GetWeatherResult value) {
                    // If the view has detached when the weather arrives, no family is created. The
                    // error path below does not make this check.
                    if (isViewAttached()) {
                        if (value != null && value.isSuccess()) {
                            createFamilyInfo(familyInfo, value.getWeather());
                        } else {
                            // A failed or null weather result still creates the family, just
                            // without cached weather.
                            createFamilyInfo(familyInfo, null);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A weather request error does not block creation.
                    createFamilyInfo(familyInfo, null);
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            createFamilyInfo(familyInfo, null);
        }

    }

    private void createFamilyInfo(final BLFamilyInfo familyInfo, final GetWeatherResult.WeatherInfo weatherInfo) {
        mBLFamilyDataManager.createFamily(familyInfo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseDataResult<BLFamilyInfo>>() {

            // This field is set when the observer is built, so it captures the dialog only if the
            // view is attached at that moment. Otherwise show and dismiss are skipped.
            public BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;

            @Override
            public void onSubscribe(Disposable d) {
                if (progressDialog != null) {
                    progressDialog.show();
                }
            }

            @Override
            public void onNext(BaseDataResult<BLFamilyInfo> value) {
                // An unsuccessful result tells the view nothing. The dialog is still closed in
                // onComplete.
                if (value != null && value.isSuccess() && isViewAttached()) {
                    getMvpView().crateFamilySuccess(value.dataInfo(BLFamilyInfo.class));
                    if (weatherInfo != null) {
                        // The weather is cached against the locally built familyInfo, not against
                        // the object the server returned.
                        WeatherCacheHelper.getInstance().cacheWeather(familyInfo, weatherInfo);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are routed to onComplete only to close the dialog. The view gets no
                // failure callback.
                onComplete();
            }

            @Override
            public void onComplete() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

}
