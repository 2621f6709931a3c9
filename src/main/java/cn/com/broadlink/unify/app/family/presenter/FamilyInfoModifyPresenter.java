/*
 * Applies edits to an existing BLFamilyInfo in place (name, address or DST flag) and saves it
 * through modifyFamily. With the weather flag on, an address edit first asks for the weather at
 * the new place. For two specific "no weather" statuses it rolls the codes back and asks the user
 * to confirm saving without weather. Every save goes through editInfo, which shows the progress
 * dialog while the modify call runs and reports success to the view. The caller's object is
 * mutated before saving, so it holds the new values even if the save fails.
 */
package cn.com.broadlink.unify.app.family.presenter;

import android.text.TextUtils;
import android.widget.Button;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.family.view.IFamilyInfoModifyMvpView;
import cn.com.broadlink.unify.app.main.presenter.WeatherCacheHelper;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyExtendInfo;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.weather.BLWeatherManager;
import cn.com.broadlink.unify.libs.data_logic.weather.service.data.GetWeatherResult;
import cn.com.broadlink.unify.libs.error_code.ErrorCodeWeather;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;


import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class FamilyInfoModifyPresenter extends IBasePresenter<IFamilyInfoModifyMvpView> {

    /**
     * Both managers come in through the constructor, which the injection factory calls.
     */
    public BLFamilyDataManager mBLFamilyDataManager;
    public BLWeatherManager    mWeatherManager;

    public FamilyInfoModifyPresenter(BLFamilyDataManager mBLFamilyDataManager, BLWeatherManager mWeatherManager) {
        this.mBLFamilyDataManager = mBLFamilyDataManager;
        this.mWeatherManager = mWeatherManager;
    }

    public void editName(String name, BLFamilyInfo familyInfo) {
        // The name is written to the caller's object before the save. A failed save does not
        // restore it.
        familyInfo.setName(name);
        editInfo(familyInfo);
    }

    /**
     * The codes are written before the weather lookup. When the lookup finds no weather for the
     * place, the old codes stay until the user confirms saving without weather.
     */
    public void editAddress(final String countryCode, final String provinceCode, final String cityCode, final BLFamilyInfo familyInfo) {
        // The previous codes are kept so they can be restored if weather is unavailable for the
        // new place.
        final String oldCountryCode = familyInfo.getCountryCode();
        final String oldProvinceCode = familyInfo.getProvinceCode();
        final String oldCityCode = familyInfo.getCityCode();
        familyInfo.setCountryCode(countryCode);
        familyInfo.setProvinceCode(provinceCode);
        familyInfo.setCityCode(cityCode);
        if (AppFunctionConfigs.weather) {
            // This dialog is dismissed at the end of the weather callbacks. The success branch
            // returns before that dismiss call.
            getMvpView().progressDialog().show();
            // Assumes the family already has a non-null extend info. Its weather entry is replaced
            // in place.
            final BLFamilyExtendInfo extendInfo = familyInfo.getExtendInfo();
            // The previous weather entry is kept for the same rollback as the codes.
            final BLFamilyExtendInfo.Weather oldWeatherInfo = extendInfo.getWeather();
            final BLFamilyExtendInfo.Weather weatherInfo = new BLFamilyExtendInfo.Weather();
            weatherInfo.setCountry(countryCode);
            if (!TextUtils.isEmpty(provinceCode)) {
                weatherInfo.setProvince(provinceCode);
            }
            if (!TextUtils.isEmpty(cityCode)) {
                weatherInfo.setCity(cityCode);
            }
            extendInfo.setWeather(weatherInfo);
            familyInfo.setExtendInfo(extendInfo);

            mWeatherManager.getWeather(countryCode, provinceCode, cityCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<GetWeatherResult>() {

                @Override
                public void onNext(GetWeatherResult value) {
                    if (isViewAttached()) {
                        if (value != null) {
                            if (value.isSuccess()) {
                                // On success the weather is cached for the family before it is
                                // saved with the new codes.
                                WeatherCacheHelper.getInstance().cacheWeather(familyInfo, value.getWeather());
                                editInfo(familyInfo);
                                return;
                            } else {
                                //天气获取不到,暂时不显示天气
                                if (value.getStatus() == ErrorCodeWeather.NULL_WEATHER_DATA || value.getStatus() == ErrorCodeWeather.NOT_SUPPORT_AREA) {
                                    // The old codes and weather are restored first. If the user
                                    // cancels, the object is left as it was before the edit.
                                    familyInfo.setCountryCode(oldCountryCode);
                                    familyInfo.setProvinceCode(oldProvinceCode);
                                    familyInfo.setCityCode(oldCityCode);
                                    extendInfo.setWeather(oldWeatherInfo);
                                    BLAlertDialog dialog = BLAlertDialog.Builder(getMvpView().getContext()).setMessage(BLMultiResourceFactory.text(R.string.common_general_set_weather_not_display)).setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_confirm), new BLAlertDialog.OnBLDialogBtnListener() {

                                        @Override
                                        public void onClick(Button button) {
                                            // On confirm, the new codes and weather entry are
                                            // re-applied, the cached weather is cleared and the
                                            // family is saved.
                                            familyInfo.setCountryCode(countryCode);
                                            familyInfo.setProvinceCode(provinceCode);
                                            familyInfo.setCityCode(cityCode);
                                            extendInfo.setWeather(weatherInfo);
                                            WeatherCacheHelper.getInstance().cacheWeather(familyInfo, null);
                                            editInfo(familyInfo);
                                        }
                                    });
                                    // The cancel button is given no listener, so cancelling saves
                                    // nothing and keeps the restored old values.
                                    dialog.setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel)).show();
                                } else {
                                    WeatherCacheHelper.getInstance().cacheWeather(familyInfo, null);
                                    editInfo(familyInfo);
                                }
                            }
                        } else {
                            // A null result is treated like a failure: the new address is saved
                            // and the cached weather is cleared.
                            WeatherCacheHelper.getInstance().cacheWeather(familyInfo, null);
                            editInfo(familyInfo);
                        }
                        // This also runs right after the confirmation alert is shown, so the alert
                        // waits with the progress dialog already closed.
                        getMvpView().progressDialog().dismiss();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // With the view attached, a weather error still saves the new address. When it
                    // is detached nothing is saved, though the codes on the object have already
                    // changed.
                    if (isViewAttached()) {
                        WeatherCacheHelper.getInstance().cacheWeather(familyInfo, null);
                        editInfo(familyInfo);
                        getMvpView().progressDialog().dismiss();
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            editInfo(familyInfo);
        }
    }

    public void editDST(boolean bol, BLFamilyInfo familyInfo) {
        // Assumes a non-null extend info. Only its DST flag is changed before the save.
        BLFamilyExtendInfo extendInfo = familyInfo.getExtendInfo();
        extendInfo.setDst(bol);
        familyInfo.setExtendInfo(extendInfo);
        editInfo(familyInfo);
    }

    private void editInfo(BLFamilyInfo modifyInfo) {
        mBLFamilyDataManager.modifyFamily(modifyInfo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseDataResult>() {

            // This is set when the observer is built. It is null if the view is detached at that
            // moment, and then show and dismiss are skipped.
            public BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;

            @Override
            public void onSubscribe(Disposable d) {
                if (progressDialog != null && isViewAttached()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onNext(BaseDataResult value) {
                // A failed or null result produces no view callback. Only the dialog is closed.
                if (value != null && value.isSuccess()) {
                    if (isViewAttached()) {
                        getMvpView().onModifySuccess();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors only close the dialog through onComplete. The view is not told of the
                // failure.
                onComplete();
            }

            @Override
            public void onComplete() {
                if (progressDialog != null && isViewAttached()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
