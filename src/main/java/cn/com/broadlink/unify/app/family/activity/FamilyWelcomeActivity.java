/*
 * Shows a welcome screen for a newly chosen family, with its name and a location line built from
 * the country, province and city extras. The family and country extras are required, while the
 * province and city may be absent. Leaving the screen, through its button or any call to back,
 * routes to the home screen with this family's id before closing the welcome page.
 */
package cn.com.broadlink.unify.app.family.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CityInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CountryInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.ProvincesInfo;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseActivity;

import com.alibaba.android.arouter.launcher.ARouter;

public class FamilyWelcomeActivity extends BaseActivity {

    @BLViewInject(id = R.id.bt_commit, textKey = R.string.common_homeset_button_start_to_use)
    public Button     mBtCommit;
    @BLViewInject(id = R.id.tv_family_name)
    public TextView   mTvFamilyName;
    @BLViewInject(id = R.id.tv_family_address)
    public TextView   mTvFamilyAddress;
    @BLViewInject(id = R.id.tv_welcome, textKey = R.string.common_homeset_welcome_home)
    public TextView   mTvWelcome;

    /**
     * Filled from the intent in onCreate. initView reads mFamilyInfo and mSelectCountryInfo
     * without null checks, and back reads mFamilyInfo's id.
     */
    public BLFamilyInfo mFamilyInfo;
    public CountryInfo  mSelectCountryInfo;
    public ProvincesInfo mSelectProvincesInfo;
    public CityInfo      mSelectCityInfo;


    @Override
    public int provideLayout() {
        return R.layout.activity_family_welcome;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFamilyInfo = getIntent().getParcelableExtra("INTENT_FAMILY");
        mSelectCountryInfo = getIntent().getParcelableExtra("INTENT_COUNTRY");
        mSelectProvincesInfo = getIntent().getParcelableExtra("INTENT_PROVINCES");
        mSelectCityInfo = getIntent().getParcelableExtra("INTENT_CITY");
        setLisntener();
        initView();
    }

    /**
     * The address text starts as the country. Each optional part is then appended with a leading
     * space, so country "A" and province "B" with no city show "A B".
     */
    private void initView() {
        mTvFamilyName.setText(mFamilyInfo.getName());
        mTvFamilyAddress.setText(mSelectCountryInfo.getCountry());

        if (mSelectProvincesInfo != null) {
            // A missing province adds nothing, so no stray space is left.
            StringBuffer region = new StringBuffer(" ").append(mSelectProvincesInfo.getProvince());
            mTvFamilyAddress.append(region.toString());
        }

        if (mSelectCityInfo != null) {
            StringBuffer region = new StringBuffer(" ").append(mSelectCityInfo.getCity());
            mTvFamilyAddress.append(region.toString());
        }
    }

    private void setLisntener() {
        mBtCommit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                back();
            }
        });
    }

    /**
     * The start button also goes through here, so both exits open the home route with INTENT_ID
     * set to this family's id.
     */
    @Override
    public void back() {
        ARouter.getInstance()
                .build("/common/home")
                .withString("INTENT_ID", mFamilyInfo.getFamilyId())
                .navigation();

        // The base back runs only after navigation has been requested, so the welcome screen
        // closes behind the home screen.
        super.back();
    }
}
