/*
 * Shows a one-line weather summary for the current family on the home page and sends taps either
 * to address setup or to a weather detail screen. initView puts up a placeholder (sunny icon,
 * welcome text, a set-weather prompt with an arrow) and a click that opens address editing.
 * weatherDataShow then overwrites it with cached weather for the family from HomeFamilyDataModel,
 * if there is any, mapping the condition id through getWeather and replacing the click with one
 * that opens WeatherInfoActivity. The same reset-then-fill pair runs when the view is created and
 * again on each MessageWeatherInfo event whose hasAdd is false, so the placeholder stays while no
 * family or cached weather exists.
 */
package cn.com.broadlink.unify.app.main.fragment.weather;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.common.APPUserSetting;
import cn.com.broadlink.unify.app.family.activity.FamilyAddressModifyActivity;
import cn.com.broadlink.unify.app.main.activity.weather.WeatherInfoActivity;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.app.main.fragment.HomepageFragment;
import cn.com.broadlink.unify.app.main.presenter.WeatherCacheHelper;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilySwitchHelper;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.weather.data.MessageWeatherInfo;
import cn.com.broadlink.unify.libs.data_logic.weather.service.data.GetWeatherResult;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WeatherFragment extends BaseFragment {

    /**
     * Whole tappable weather row; its click listener is swapped between initView and
     * weatherDataShow.
     */
    @BLViewInject(id = R.id.rl_weather)
    public ViewGroup mRLWeather;

    @BLViewInject(id = R.id.iv_weather)
    public ImageView mIVWeather;
    @BLViewInject(id = R.id.tv_weather)
    public TextView  mTVWeather;

    /**
     * Shows the set-weather prompt, or temperature and humidity once data is cached; the right
     * arrow appears only in the prompt state.
     */
    @BLViewInject(id = R.id.tv_area)
    public TextView mTVArea;

    @Override
    public int provideLayout() {
        return R.layout.fragment_weather;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registration must come before any onEvent delivery; it is undone in onDestroy, not when
        // the view goes away.
        EventBus.getDefault().register(this);
        // Order matters: the placeholder is set first, so weatherDataShow only has to overwrite it
        // when data exists and can simply return otherwise.
        initView();
        weatherDataShow();
    }

    /**
     * Resets the row to its no-weather state. The INTENT_FAMILY extra carries the family from
     * BLFamilySwitchHelper, not the HomeFamilyDataModel family that weatherDataShow reads.
     */
    private void initView() {
        mIVWeather.setImageResource(R.mipmap.icon_sunnyday);
        mTVWeather.setText(BLMultiResourceFactory.text(R.string.common_general_guide_welcome_home));
        mTVArea.setText(BLMultiResourceFactory.text(R.string.common_general_set_weather));
        // The arrow on the right marks the row as tappable; weatherDataShow clears it.
        mTVArea.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_arrow_right), null);

        mRLWeather.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("INTENT_FAMILY", BLFamilySwitchHelper.familyInfo());
                intent.setClass(getActivity(), FamilyAddressModifyActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Reads cached weather for the current family with no network step. It returns early and
     * leaves the placeholder if either the family or the cache entry is null; in that case the
     * parent is not notified either.
     */
    private void weatherDataShow() {
        BLFamilyInfo blFamilyInfo = HomeFamilyDataModel.getInstance().getFamilyInfo();
        if (blFamilyInfo == null) {
            return;
        }
        GetWeatherResult.WeatherInfo weatherInfo = WeatherCacheHelper.getInstance().getCacheWeatherInfo(blFamilyInfo);
        if (weatherInfo == null) {
            return;
        }

        // Only the first condition entry is used, and the int casts drop any fractional part, so a
        // temperature of 21.9 shows as 21.
        int weatherId = (int) weatherInfo.getWeather().get(0).getId();
        final int temp = (int) weatherInfo.getMain().getTemp();
        final int hum = (int) weatherInfo.getMain().getHumidity();

        WeatherInfo info = getWeather(weatherId);
        mIVWeather.setImageResource(info.icon);
        mTVWeather.setText(info.weather);

        // Temperature is taken as Celsius from the cache and converted only for display; humidity
        // is shown unchanged in both branches.
        if (APPUserSetting.info().tempUnitIsC()) {
            mTVArea.setText(BLMultiResourceFactory.text(R.string.common_weather_show, temp, hum));
        } else {
            // Celsius to Fahrenheit
            int showTemp = temp * 9 / 5 + 32;
            // Integer math truncates: 21 gives 21*9=189, /5=37, +32=69, though the exact value is
            // 69.8.
            mTVArea.setText(BLMultiResourceFactory.text(R.string.common_weather_show_fahrenheit, showTemp, hum));
        }

        // Drops the arrow that initView set, since the row now shows data.
        mTVArea.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        // Replaces the address-editing click from initView. weatherId, temp and hum are captured,
        // and temp is sent in Celsius whatever the unit setting.
        mRLWeather.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(getActivity(), WeatherInfoActivity.class);
                // Label and icon are looked up again at click time rather than reusing the outer
                // info.
                WeatherInfo info = getWeather(weatherId);
                intent.putExtra("INTENT_WEATHER_ICON", info.icon);
                intent.putExtra("INTENT_WEATHER_NAME", info.weather);
                intent.putExtra("INTENT_TEMP", temp);
                intent.putExtra("INTENT_HUM", hum);
                startActivity(intent);
            }
        });
        // Runs only on the data path, after all views are filled; skipped when there is no parent
        // fragment.
        HomepageFragment homepageFragment = (HomepageFragment) getParentFragment();
        if (homepageFragment != null) {
            homepageFragment.viewHeightChange();
        }
    }

    /**
     * Maps a condition id to a label and icon by its hundreds band: 2xx thunder shower, 3xx
     * drizzle, 5xx rain, 6xx snow, 7xx fog, sand storm or tornado, 800 sunny, 801 to 899 cloudy.
     * For example 502 falls in 500 to 599 and hits the heavy-rain case, while 520 drops to plain
     * rain. Ids that match no case, such as 400 or 705, leave icon 0 and weather null.
     */
    private WeatherInfo getWeather(int weather) {
        WeatherInfo info = new WeatherInfo();
        if (weather >= 200 && weather < 300) {
            info.weather = BLMultiResourceFactory.text(R.string.common_weather_thunder_shower);
            info.icon = R.mipmap.icon_thundershower;
        } else if (weather >= 300 && weather < 400) {
            info.weather = BLMultiResourceFactory.text(R.string.common_weather_drizzle);
            info.icon = R.mipmap.icon_drizzle;
        } else if (weather >= 500 && weather < 600) {
            if (weather == 502 || weather == 503 || weather == 504) {
                info.weather = BLMultiResourceFactory.text(R.string.common_weather_heavy_rain);
                info.icon = R.mipmap.icon_heavyrainy;
            } else if (weather == 500) {
                info.weather = BLMultiResourceFactory.text(R.string.common_weather_light_rain);
                info.icon = R.mipmap.icon_lightrain;
            } else {
                info.weather = BLMultiResourceFactory.text(R.string.common_weather_rain);
                info.icon = R.mipmap.icon_moderatecloudy;
            }
        } else if (weather >= 600 && weather < 700) {
            info.weather = BLMultiResourceFactory.text(R.string.common_weather_snow);
            info.icon = R.mipmap.icon_snowing;
        } else if (weather >= 700 && weather < 800) {
            if (weather == 701 || weather == 711 || weather == 721 || weather == 741) {
                info.weather = BLMultiResourceFactory.text(R.string.common_weather_fog);
                info.icon = R.mipmap.icon_foggy;
            } else if (weather == 731 || weather == 751 || weather == 761 || weather == 762) {
                info.weather = BLMultiResourceFactory.text(R.string.common_weather_sand_storm);
                info.icon = R.mipmap.icon_sandstorm;
            } else if (weather == 771 || weather == 781) {
                info.weather = BLMultiResourceFactory.text(R.string.common_weather_tornado);
                info.icon = R.mipmap.icon_tornado;
            }
        } else if (weather == 800) {
            info.weather = BLMultiResourceFactory.text(R.string.common_weather_sunny);
            info.icon = R.mipmap.icon_sunnyday;
        } else if (weather > 800 && weather < 900) {
            // 801 and 802 count as sunny to cloudy; 803 through 899 count as cloudy.
            if (weather == 801 || weather == 802) {
                info.weather = BLMultiResourceFactory.text(R.string.common_weather_sunny_to_cloudy);
                info.icon = R.mipmap.icon_fewcloudy;
            } else {
                info.weather = BLMultiResourceFactory.text(R.string.common_weather_cloudy);
                info.icon = R.mipmap.icon_scatteredcloudy;
            }
        }
        return info;
    }

    /**
     * Plain result holder from getWeather; the private constructor limits creation to code in the
     * enclosing fragment.
     */
    public class WeatherInfo {

        public int    icon;
        public String weather;

        private WeatherInfo() {}
    }

    /**
     * Called by EventBus on the posting thread (the default mode) for each MessageWeatherInfo.
     * Events with hasAdd true are ignored; the rest reset and redraw the row, so a cache entry
     * that is gone returns it to the placeholder.
     */
    @Subscribe
    public void onEvent(MessageWeatherInfo event) {
        if (!event.hasAdd) {
            initView();
            weatherDataShow();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onViewCreated.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
