/*
 * Hosts a country, then province, then city selection flow in one activity, swapping fragments in
 * the body container and keeping the title in step with the current step. The fragments call
 * public methods here to move to the next step, record the current choice, or deliver the final
 * one. The last choice recorded through onLocation is kept so it can be handed to a later city
 * step. The final choice is returned to the caller as an activity result.
 */
package cn.com.broadlink.unify.app.android_ir.view.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.view.fragment.SelectCityFragment;
import cn.com.broadlink.unify.app.android_ir.view.fragment.SelectCountryFragment;
import cn.com.broadlink.unify.app.android_ir.view.fragment.SelectProvinceFragment;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CityInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CountryInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.ProvincesInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

public class SelectAreaActivity extends TitleActivity {
    /**
     * Last choice recorded through onLocation; null until then.
     */
    public CountryInfo    mSelectCountryInfo;
    public ProvincesInfo  mSelectProvincesInfo;
    public CityInfo       mSelectCityInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackBlackVisible();
        setSwipeBackEnable(false);
        setTitle(BLMultiResourceFactory.text(R.string.common_general_select_country));
        initView();
    }

    private void initView() {
        SelectCountryFragment selectCountryFragment = new SelectCountryFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The country fragment is added without a back stack entry, so an empty back stack means
        // it is showing and back() leaves the activity.
        transaction.add(R.id.body, selectCountryFragment);
        transaction.commit();
    }

    public void toSelectProvinceFragment(CountryInfo countryInfo){
        SelectProvinceFragment selectProvinceFragment = new SelectProvinceFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("INTENT_COUNTRY",countryInfo);
        selectProvinceFragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Each later step goes on the back stack so back() can return to the one before it.
        transaction.addToBackStack(null);
        transaction.replace(R.id.body, selectProvinceFragment);
        transaction.commit();
        setTitle(BLMultiResourceFactory.text(R.string.common_general_select_region));
    }
    public void toSelectCityFragment(CountryInfo countryInfo,ProvincesInfo provincesInfo){
        SelectCityFragment selectCityFragment = new SelectCityFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("INTENT_COUNTRY",countryInfo);
        bundle.putParcelable("INTENT_PROVINCES",provincesInfo);
        // The stored city is pre-selected only when both the country and province codes match the
        // stored ones: stored C1/P1 and now C1/P1 pass the city, but C1/P2 passes none.
        if(mSelectCountryInfo != null && mSelectCountryInfo.getCode().equals(countryInfo.getCode())) {
            if(mSelectProvincesInfo != null && mSelectProvincesInfo.getCode().equals(provincesInfo.getCode())) {
                bundle.putParcelable("INTENT_CITY",mSelectCityInfo);
            }
        }
        selectCityFragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(R.id.body, selectCityFragment);
        transaction.commit();
        setTitle(BLMultiResourceFactory.text(R.string.common_general_select_region));
    }

    public void onLocation(CountryInfo countryInfo, ProvincesInfo provincesInfo, CityInfo cityInfo){
        mSelectCountryInfo = countryInfo;
        mSelectProvincesInfo = provincesInfo;
        mSelectCityInfo = cityInfo;
    }

    public void selectLocation(CountryInfo countryInfo, ProvincesInfo provincesInfo, CityInfo cityInfo){
        Intent intent = new Intent();
        intent.putExtra("INTENT_COUNTRY",countryInfo);
        intent.putExtra("INTENT_PROVINCES",provincesInfo);
        intent.putExtra("INTENT_CITY",cityInfo);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void back() {
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        // One entry means the province step sits on the country fragment, so popping returns to
        // the country step and the title is reset; with two entries the pop lands on the province
        // step, whose region title stays.
        if (count > 0) {
            if(count == 1) setTitle(BLMultiResourceFactory.text(R.string.common_general_select_country));
            getSupportFragmentManager().popBackStack();
        } else {
            super.back();
        }
    }
}
