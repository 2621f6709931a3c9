/*
 * Second step of creating a family: the user picks a country and, optionally, a province and city.
 * The choice and the family name from INTENT_NAME are passed to
 * FamilyCreatePresenter.createFamily. On success the new family and the chosen location are
 * forwarded to FamilyWelcomeActivity, and this screen finishes. If it is opened without a name,
 * the back button is hidden. Back then only pops picker fragments, and once none are left it exits
 * the app.
 */
package cn.com.broadlink.unify.app.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.family.presenter.FamilyCreatePresenter;
import cn.com.broadlink.unify.app.family.view.IFamilyCreateMvpView;
import cn.com.broadlink.unify.app.main.common.AppExitHelper;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CityInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CountryInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.ProvincesInfo;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import dagger.android.AndroidInjection;

public class FamilyCreateSelectAddressActivity extends SelectCountryAndCityActivity implements IFamilyCreateMvpView {

    public FamilyCreatePresenter mFamilyCreatePresenter;

    public BLProgressDialog        mProgressDialog;

    /**
     * The last picked location is kept in these three fields so that crateFamilySuccess can
     * forward it; province and city may be null.
     */
    public CountryInfo             mSelectCountryInfo;

    public ProvincesInfo           mSelectProvincesInfo;

    public CityInfo                mSelectCityInfo;

    public String                  mFamilyName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setTitle(BLMultiResourceFactory.text(R.string.common_homeset_set_home_location));
        mFamilyName = getIntent().getStringExtra("INTENT_NAME");
        mFamilyCreatePresenter.attachView(this);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFamilyCreatePresenter.detachView();
    }

    private void initView() {
        // An empty or missing name hides the back button, since there is no name page to return
        // to.
        if (TextUtils.isEmpty(mFamilyName)) {
            mBackBtn.setVisibility(View.GONE);
        }
        mProgressDialog = BLProgressDialog.createDialog(this, BLMultiResourceFactory.text(R.string.common_general_saving));
        setTitleBackgroundColor(getResources().getColor(R.color.common_white));
    }

    @Override
    public void onAddressSelected(CountryInfo severCountry, ProvincesInfo severProvinces, CityInfo severCity) {
        // The selection is stored before createFamily starts, so it is in place when the success
        // callback arrives.
        this.mSelectCountryInfo = severCountry;
        this.mSelectProvincesInfo = severProvinces;
        this.mSelectCityInfo = severCity;
        BLLogUtils.i(severCountry.getCountry() + ":" + severCountry.getCode());
        if (severProvinces != null) {
            BLLogUtils.i(severProvinces.getProvince() + ":" + severProvinces.getCode());
        }
        if (severCity != null) {
            BLLogUtils.i(severCity.getCity() + ":" + severCity.getCode());
        }

        // The name is passed as received and may be null when the screen was opened without
        // INTENT_NAME.
        mFamilyCreatePresenter.createFamily(mFamilyName, severCountry.getCode(),
                severProvinces != null ? severProvinces.getCode() : null,
                severCity != null ? severCity.getCode() : null);

    }

    @Override
    public void crateFamilySuccess(BLFamilyInfo familyInfo) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_FAMILY", familyInfo);
        intent.putExtra("INTENT_COUNTRY", mSelectCountryInfo);
        intent.putExtra("INTENT_PROVINCES", mSelectProvincesInfo);
        intent.putExtra("INTENT_CITY", mSelectCityInfo);
        // The welcome page gets the family plus the selected country, province and city under
        // separate extras; province and city can be null.
        intent.setClass(this, FamilyWelcomeActivity.class);
        startActivity(intent);
        // Finishing keeps this page out of the back stack, so backing out of the welcome page does
        // not reopen it.
        finish();
    }

    @Override
    public BLProgressDialog progressDialog() {
        return mProgressDialog;
    }

    // Without a family name, going back from the root page leaves the app
    @Override
    public void back() {
        // With a name, back always behaves normally. Without a name but with fragments stacked,
        // the back button is hidden before popping, so the root page shows no back button. Without
        // a name and with no fragments stacked, the app exits.
        if (!TextUtils.isEmpty(mFamilyName) || getSupportFragmentManager().getBackStackEntryCount() > 0) {
            if (TextUtils.isEmpty(mFamilyName) && getSupportFragmentManager().getBackStackEntryCount() > 0) {
                mBackBtn.setVisibility(View.GONE);
            }
            super.back();
        } else {
            AppExitHelper.exit();
        }
    }
}
