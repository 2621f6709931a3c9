/*
 * Hosts a location picker that shows a country, province or city list fragment in R.id.body and
 * returns the chosen country, province and city to the caller as RESULT_OK extras. The launch
 * intent picks the first list: no country gives the country list, a country without a province
 * gives the province list, and both give the city list. The public toSelect… methods replace the
 * body and push a back-stack entry, so back() steps back one list before it leaves the activity. A
 * search screen started with REQ_SELECT_COUNTRY can also deliver the whole answer, which goes
 * straight to onAddressSelected.
 */
package cn.com.broadlink.unify.app.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.family.fragment.CitySelectFragment;
import cn.com.broadlink.unify.app.family.fragment.CountrySelectFragment;
import cn.com.broadlink.unify.app.family.fragment.ProvinceSelectFragment;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CityInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CountryInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.ProvincesInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

public class SelectCountryAndCityActivity extends TitleActivity {
    /**
     * Request code for the search screen; onActivityResult ignores results with any other code.
     */
    public static final  int     REQ_SELECT_COUNTRY = 100;
    /**
     * Set from INTENT_COUNTRY_ONLY in initView; when true, picking a country ends the flow, and
     * the flag is forwarded to the search screen.
     */
    public               boolean mCountryOnly;
    /**
     * Title-bar back button, made visible each time a deeper list is pushed; it must be assigned
     * before any toSelect… call.
     */
    public               Button  mBackBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBackBtn = setBackBlackVisible();
        setSwipeBackEnable(false);
        initView();
    }

    private void initView() {

        // An optional caller title; a missing or empty one falls back to the localized
        // home-location text.
        String titleText = getIntent().getStringExtra("intent_title_text");
        if (TextUtils.isEmpty(titleText)) {
            setTitle(BLMultiResourceFactory.text(R.string.common_homeset_set_home_location));
        } else {
            setTitle(titleText);
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction;
        Bundle bundle = new Bundle();

        mCountryOnly = getIntent().getBooleanExtra("INTENT_COUNTRY_ONLY", false);

        CountryInfo   country   = getIntent().getParcelableExtra("INTENT_COUNTRY");
        ProvincesInfo provinces = getIntent().getParcelableExtra("INTENT_PROVINCES");
        // Fragments restored with a recreated activity are kept as they are.
        if (fm.findFragmentById(R.id.body) != null) {
            return;
        }
        // The first fragment is added without a back-stack entry, so back() on it finds a count of
        // 0 and closes the activity.
        if (country == null) {
            Fragment countrySelectFragment = new CountrySelectFragment();
            transaction = fm.beginTransaction();
            transaction.add(R.id.body, countrySelectFragment);
            transaction.commit();
        } else if (provinces == null) {
            // The province list takes the country under INTENT_ADDRESS, while the city list below
            // takes it under INTENT_COUNTRY.
            bundle.putParcelable("INTENT_ADDRESS", country);
            ProvinceSelectFragment provinceSelectFragment = new ProvinceSelectFragment();
            provinceSelectFragment.setArguments(bundle);
            transaction = fm.beginTransaction();
            transaction.add(R.id.body, provinceSelectFragment);
            transaction.commit();
        } else {
            bundle.putParcelable("INTENT_COUNTRY", country);
            bundle.putParcelable("INTENT_PROVINCES", provinces);
            CitySelectFragment citySelectFragment = new CitySelectFragment();
            citySelectFragment.setArguments(bundle);
            transaction = fm.beginTransaction();
            transaction.add(R.id.body, citySelectFragment);
            transaction.commit();
        }
    }

    public void toSelectProvincePageFragment(CountryInfo address) {
        // Country-only mode returns at once with a null province and city.
        if (mCountryOnly) {
            onAddressSelected(address, null, null);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("INTENT_ADDRESS", address);
        ProvinceSelectFragment fragment = new ProvinceSelectFragment();
        fragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The back-stack entry lets back() pop to the previous list instead of closing the picker.
        transaction.addToBackStack(null);
        transaction.replace(R.id.body, fragment);
        transaction.commit();
        mBackBtn.setVisibility(View.VISIBLE);
    }

    public void toSelectCityPageFragment(CountryInfo address, ProvincesInfo provinces) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("INTENT_COUNTRY", address);
        bundle.putParcelable("INTENT_PROVINCES", provinces);
        CitySelectFragment fragment = new CitySelectFragment();
        fragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(R.id.body, fragment);
        transaction.commit();
        mBackBtn.setVisibility(View.VISIBLE);
    }

    public void onSearchCountryActivity() {
        // The answer comes back through onActivityResult with REQ_SELECT_COUNTRY.
        Intent intent = new Intent(SelectCountryAndCityActivity.this, SearchCountryActivity.class);
        intent.putExtra("INTENT_COUNTRY_ONLY", mCountryOnly);
        startActivityForResult(intent, REQ_SELECT_COUNTRY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_SELECT_COUNTRY) {
            if (resultCode == RESULT_OK) {
                // Any of the three extras may be absent; they are forwarded as they are, nulls
                // included.
                CountryInfo   country   = data.getParcelableExtra("INTENT_COUNTRY");
                ProvincesInfo provinces = data.getParcelableExtra("INTENT_PROVINCES");
                CityInfo      city      = data.getParcelableExtra("INTENT_CITY");
                onAddressSelected(country, provinces, city);
            }
        }
    }

    /**
     * Ends the picker with all three values under the same keys the launch intent uses, null
     * allowed for the province and city.
     */
    public void onAddressSelected(CountryInfo country, ProvincesInfo provinces, CityInfo city) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_COUNTRY", country);
        intent.putExtra("INTENT_PROVINCES", provinces);
        intent.putExtra("INTENT_CITY", city);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void back() {
        // Example: country, then province, then city pushes 2 entries; back pops the city list,
        // then the province list, and at a count of 0 the title activity's own back runs.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count <= 0) {
            super.back();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }
}
