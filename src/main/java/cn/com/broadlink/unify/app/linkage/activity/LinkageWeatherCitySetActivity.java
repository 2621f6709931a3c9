/*
 * Abstract base screen for choosing the city that a weather automation watches and for checking
 * that weather data exists there. While the city row is empty on resume, it picks a start place
 * from the subclass's default locate, else the codes saved from the last pick, else the current
 * family's address. It then asks the address presenter for display names and checks weather
 * support through WeatherCacheHelper. A pick from SelectCountryAndCityActivity saves the codes,
 * updates the row and checks again. Each check stores its codes in shared fields, shows either the
 * content frame or an empty/error panel, and tells the subclass later through onSupportWeather.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.data_manager.data.CurtFamilyInfo;
import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.family.activity.SelectCountryAndCityActivity;
import cn.com.broadlink.unify.app.family.presenter.FamilyAddressMatchPresenter;
import cn.com.broadlink.unify.app.family.view.IFamilyAddressMatchView;
import cn.com.broadlink.unify.app.main.presenter.WeatherCacheHelper;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CityInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CountryInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.MatchCountryProvinceInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.ProvincesInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTLocate;
import cn.com.broadlink.unify.libs.data_logic.weather.service.data.GetWeatherResult;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

public abstract class LinkageWeatherCitySetActivity extends TitleActivity implements IFamilyAddressMatchView {

    /**
     * Request code for the city picker; subclasses compare against it in their own
     * onActivityResult.
     */
    public    static final int    REQ_SELECT_COUNTRY = 5;

    public BLSingleItemView    mSivCity;

    /**
     * These three codes belong to the place last sent to checkSupportWeather, which need not be
     * the one that has answered; getIFTLocate, the retry button and isCheckedPlace all read them.
     */
    public String              mProvinceCode;

    public String              mCityCode;

    public String              mCountryCode;

    /**
     * Weather from the newest check that answered with support data; it stays null until then.
     */
    public GetWeatherResult.WeatherInfo mCityWeather;

    public TextView            mTvEmptyTips;

    /**
     * Frame that receives the subclass layout through the overridden setContentView.
     */
    public FrameLayout mFYContent;

    /**
     * Panel shown instead of the content when the place has no weather data or the check failed.
     */
    public LinearLayout        mLLNotSuport;

    public Button              mBtnRetry;

    public ImageView           mIvTips;


    public FamilyAddressMatchPresenter mFamilyAddressMatchPresenter;

    /**
     * Preference keys holding the codes of the last city picked, which are reused as the start
     * place on a later visit.
     */
    public static final String  KEY_COUNTRY     = "LINKAGE_COUNTRY";
    public static final String  KEY_PROVINCE    = "LINKAGE_PROVINCE";
    public static final String  KEY_CITY        = "LINKAGE_CITY";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The super call reaches the base class's setContentView, not the override below, so the
        // shared layout becomes the screen; the override needs mFYContent, which findView sets
        // only afterwards.
        super.setContentView(R.layout.activity_weathe_city_set);
        setBackBlackVisible();

        // The presenter lives as long as the activity and is detached in onDestroy.
        mFamilyAddressMatchPresenter = new FamilyAddressMatchPresenter();
        mFamilyAddressMatchPresenter.attachView(this);
        findView();
        setListener();
    }

    private void findView() {
        mFYContent = findViewById(R.id.fl_content);
        mLLNotSuport = findViewById(R.id.ll_empty);
        mSivCity = findViewById(R.id.siv_city);
        mTvEmptyTips = findViewById(R.id.tv_empty_tips);
        mIvTips = findViewById(R.id.iv_tips);
        mBtnRetry = findViewById(R.id.btn_retry);
    }

    private void setListener() {
        mSivCity.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View v) {
                Intent intent = new Intent();
                intent.setClass(LinkageWeatherCitySetActivity.this, SelectCountryAndCityActivity.class);
                startActivityForResult(intent, REQ_SELECT_COUNTRY);
            }
        });

        mBtnRetry.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Retries with the codes of the most recent check, whatever they were.
                checkSupportWeather(mCountryCode,mProvinceCode,mCityCode);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The start-up lookup runs only while the row has no value. After a pick or a name lookup
        // the row is filled, so coming back to the screen keeps the choice. onActivityResult runs
        // before onResume, so a fresh pick is already shown here.
        if (TextUtils.isEmpty(mSivCity.getValue()))
            initText();
    }

    private void initText() {
        mSivCity.setText(BLMultiResourceFactory.text(R.string.common_automation_trigger_select_sun_city_select));
        mBtnRetry.setText(BLMultiResourceFactory.text(R.string.common_language_button_retry));

        // A subclass's own place, such as the one in an event being edited, wins over saved and
        // family places.
        IFTLocate locate = defaultLocate();

        if (locate == null) {
            locate = new IFTLocate();
            String countryCode = BLPreferencesUtils.getString(this, KEY_COUNTRY);
            CurtFamilyInfo familyInfo = BLFamilyCacheHelper.curtFamilyInfo();
            // Saved codes are used only when a country was saved; the province and city read back
            // may be null.
            if (!TextUtils.isEmpty(countryCode)) {
                locate.setCountrycode(countryCode);
                locate.setProvincecode(BLPreferencesUtils.getString(this, KEY_PROVINCE));
                locate.setCitycode(BLPreferencesUtils.getString(this, KEY_CITY));
            } else if (familyInfo != null) {
                locate.setCountrycode(familyInfo.getCountryCode());
                locate.setProvincecode(familyInfo.getProvinceCode());
                locate.setCitycode(familyInfo.getCityCode());
            }
        }

        // The name lookup runs alongside the weather check, and its answer only fills the row text
        // through onCountryFindSuccess. When no source has codes, both calls receive three nulls.
        mFamilyAddressMatchPresenter.queryFamilyAddress(locate.getCountrycode(), locate.getProvincecode(), locate.getCitycode());

        checkSupportWeather(locate.getCountrycode(), locate.getProvincecode(), locate.getCitycode());
    }

    private void checkSupportWeather(String countryCode, String provinceCode, String cityCode) {
        // The fields are written before the request, so a reply for an older place fails
        // isCheckedPlace.
        mCountryCode = countryCode;
        mProvinceCode = provinceCode;
        mCityCode = cityCode;

        WeatherCacheHelper.getInstance().getCacheWeatherInfo(countryCode, provinceCode, cityCode, new WeatherCacheHelper.OnWeatherCheckoutListener() {

            @Override
            public void onCheckout(final boolean supportWeather, GetWeatherResult.WeatherInfo weatherInfo) {
                // The answer for a place checked before the one now chosen is dropped.
                if (!isCheckedPlace(countryCode, provinceCode, cityCode)) {
                    return;
                }
                mBtnRetry.setVisibility(View.GONE);
                // Exactly one of the content frame and the empty panel is visible after a reply.
                mFYContent.setVisibility(supportWeather ? View.VISIBLE : View.GONE);
                mLLNotSuport.setVisibility(supportWeather ? View.GONE : View.VISIBLE);
                mCityWeather = weatherInfo;
                if (!supportWeather) {
                   mIvTips.setImageResource(R.mipmap.pic_default_empty);
                    mTvEmptyTips.setText(emptyTip());
                }

                // The subclass hears the result 500 ms later, through a Handler on the thread
                // running this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onSupportWeather(supportWeather);
                    }
                }, 500);
            }

            @Override
            public void onNetworkError() {
                // A network failure leaves mCityWeather unchanged and does not call
                // onSupportWeather. This is the only path that shows the retry button.
                if (!isCheckedPlace(countryCode, provinceCode, cityCode)) {
                    return;
                }
                mIvTips.setImageResource(R.mipmap.pic_default_error);
                mFYContent.setVisibility(View.GONE);
                mLLNotSuport.setVisibility(View.VISIBLE);
                mBtnRetry.setVisibility(View.VISIBLE);
                mTvEmptyTips.setText(networkErrorTip());
            }
        });
    }

    /**
     * TextUtils.equals counts two nulls as equal, so a place without province or city still
     * matches itself. For example, a reply for ("1", null, null) is dropped once the fields hold
     * ("1", "2", null).
     */
    private boolean isCheckedPlace(String countryCode, String provinceCode, String cityCode) {
        return TextUtils.equals(countryCode, mCountryCode) && TextUtils.equals(provinceCode, mProvinceCode)
                && TextUtils.equals(cityCode, mCityCode);
    }

    /**
     * Return null to fall back to saved or family codes.
     */
    public abstract IFTLocate defaultLocate();

    public abstract String emptyTip();

    public abstract String networkErrorTip();

    /**
     * Called after each reply that is not a network error, with false when the place has no
     * weather data.
     */
    public abstract void onSupportWeather(boolean supportWeather);

    /**
     * Builds a fresh locate from the current codes on each call.
     */
    public IFTLocate getIFTLocate() {
        IFTLocate IFTLocate = new IFTLocate();
        IFTLocate.setCountrycode(mCountryCode);
        IFTLocate.setProvincecode(mProvinceCode);
        IFTLocate.setCitycode(mCityCode);
        return IFTLocate;
    }

    public GetWeatherResult.WeatherInfo getCityWeather() {
        return mCityWeather;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_SELECT_COUNTRY && resultCode == Activity.RESULT_OK) {
            // The picker returns its choices as parcelable extras, and the province or city may be
            // missing. Missing ones are stored as null, so an older province or city is not paired
            // with a new country on a later visit.
            CountryInfo country = data.getParcelableExtra("INTENT_COUNTRY");
            ProvincesInfo province = data.getParcelableExtra("INTENT_PROVINCES");
            CityInfo city = data.getParcelableExtra("INTENT_CITY");
            if (country != null) { BLPreferencesUtils.putString(this, KEY_COUNTRY, country.getCode()); }
            BLPreferencesUtils.putString(this, KEY_PROVINCE, province == null ? null : province.getCode());
            BLPreferencesUtils.putString(this, KEY_CITY, city == null ? null : city.getCode());
            refreshCityView(country, province, city);
            checkSupportWeather(
                    country.getCode(),
                    province == null ? null : province.getCode(),
                    city == null ? null : city.getCode());
        }
    }

    @Override
    public void onCountryFindSuccess(MatchCountryProvinceInfo matchCountryPro) {
        if (matchCountryPro != null) {
            refreshCityView(matchCountryPro.getCountryInfo(), matchCountryPro.getProvincesInfo(), matchCountryPro.getCityInfo());
        }
    }

    /**
     * The row text is the names joined by spaces, with missing parts skipped: country X with
     * province Y and no city shows "X Y".
     */
    private void refreshCityView(CountryInfo country, ProvincesInfo province, CityInfo city) {
        StringBuffer tCityText = new StringBuffer(country.getCountry());
        if (province != null) {
            tCityText.append(" ").append(province.getProvince());
        }
        if (city != null) {
            tCityText.append(" ").append(city.getCity());
        }
        mSivCity.setValue(tCityText.toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter so later address replies no longer reach this view.
        mFamilyAddressMatchPresenter.detachView();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates the subclass layout into the content frame, then runs the view/text injection
        // that fills the subclass's annotated fields. It works only after findView has set
        // mFYContent.
        getLayoutInflater().inflate(layoutResID, mFYContent, true);
        mBLViewTextInjectUtils.injectViews(this);
    }
}
