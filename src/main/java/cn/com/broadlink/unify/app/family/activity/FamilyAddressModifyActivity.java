/*
 * Reuses the country, province and city picker from SelectCountryAndCityActivity to change the
 * location of an existing family. The family comes from the INTENT_FAMILY parcelable extra. When
 * an address is picked, its codes go to FamilyInfoModifyPresenter.editAddress. On success the
 * presenter calls onModifySuccess, which returns RESULT_OK and closes the screen. The presenter
 * reads its context and saving dialog back through getContext and progressDialog.
 */
package cn.com.broadlink.unify.app.family.activity;

import android.content.Context;
import android.os.Bundle;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.family.presenter.FamilyInfoModifyPresenter;
import cn.com.broadlink.unify.app.family.view.IFamilyInfoModifyMvpView;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CityInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CountryInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.ProvincesInfo;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import dagger.android.AndroidInjection;

public class FamilyAddressModifyActivity extends SelectCountryAndCityActivity implements IFamilyInfoModifyMvpView {

    public FamilyInfoModifyPresenter mFamilyInfoModifyPresenter;

    public BLProgressDialog            mProgressDialog;

    public BLFamilyInfo                mFamilyInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate here, so the presenter field is already set while
        // the parent class does its own setup.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setTitle(BLMultiResourceFactory.text(R.string.common_homeset_set_home_location));
        // Null if the extra is missing; it is passed to editAddress unchanged.
        mFamilyInfo = getIntent().getParcelableExtra("INTENT_FAMILY");
        mFamilyInfoModifyPresenter.attachView(this);
        mProgressDialog = BLProgressDialog.createDialog(this, BLMultiResourceFactory.text(R.string.common_general_saving));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFamilyInfoModifyPresenter.detachView();
    }

    @Override
    public void onAddressSelected(CountryInfo severCountry, ProvincesInfo severProvinces, CityInfo severCity) {
        // The country is dereferenced without a check, so the picker must always supply one;
        // province and city are optional.
        BLLogUtils.i(severCountry.getCountry() + ":" + severCountry.getCode());
        if (severProvinces != null) {
            BLLogUtils.i(severProvinces.getProvince() + ":" + severProvinces.getCode());
        }
        if (severCity != null) {
            BLLogUtils.i(severCity.getCity() + ":" + severCity.getCode());
        }

        // Example: a country with no province or city picked becomes editAddress(countryCode,
        // null, null, mFamilyInfo).
        mFamilyInfoModifyPresenter.editAddress(severCountry.getCode(),
                severProvinces != null ? severProvinces.getCode() : null,
                severCity != null ? severCity.getCode() : null, mFamilyInfo);

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onModifySuccess() {
        // The caller gets RESULT_OK with no data, so it must reload the family itself to see the
        // new address.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public BLProgressDialog progressDialog() {
        return mProgressDialog;
    }

}
