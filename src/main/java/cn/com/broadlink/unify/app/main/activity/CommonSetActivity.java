/*
 * Builds the general settings screen: vibration, timezone, language, smart group, temperature
 * unit, night mode, widget settings, the weather card, cache clearing and sign-out. initView hides
 * rows according to AppFunctionConfigs and fills values that stay fixed while the screen is open.
 * setListener wires each row either to a setting write or to another screen, and onResume
 * refreshes the values other screens can change. Two injected presenters do the work behind the
 * UI: AccountLogoutPresenter signs out, and CommonSetPresenter reads and writes the weather flag
 * and clears the cache, calling back through ICommonSetView and the progress dialog factories.
 * Both must be injected before onCreate attaches them.
 */
package cn.com.broadlink.unify.app.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.dialog.BLListAlert;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.activity.AccountLoginActivity;
import cn.com.broadlink.unify.app.account.common.APPUserSetting;
import cn.com.broadlink.unify.app.account.presenter.AccountLogoutPresenter;
import cn.com.broadlink.unify.app.main.common.APPSettingConfig;
import cn.com.broadlink.unify.app.main.presenter.CommonSetPresenter;
import cn.com.broadlink.unify.app.main.view.ICommonSetView;
import cn.com.broadlink.unify.app.multi_language.activity.AppResLanguageListActivity;
import cn.com.broadlink.unify.app.widget.AppWidgetAttributeAdapter;
import cn.com.broadlink.unify.app.widget.activity.WidgetSetActivity;
import cn.com.broadlink.unify.app.widget.common.AppWidgetAttribute;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.common.BLVibratorUtils;
import cn.com.broadlink.unify.libs.multi_language.AppI18NLanguageHelper;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.facade.annotation.Route;

import dagger.android.AndroidInjection;
import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/common/set")
public class CommonSetActivity extends TitleActivity implements IProgressDialogMvpView, ICommonSetView {

    /**
     * These tag values are stored on mCheckWeather so the click handler can read the state the
     * switch was last drawn with: "1" means shown and "0" means hidden.
     */
    public static final String WEATHER_OFF = "0";

    public static final String WEATHER_OPEN = "1";

    /**
     * Assigned from outside by CommonSetActivity_MembersInjector, so it is null until
     * AndroidInjection.inject runs in onCreate.
     */
    public AccountLogoutPresenter mAccountLogoutPresenter;

    @BLViewInject(id = R.id.check_shake)
    public CheckBox mCheckShake;

    @BLViewInject(id = R.id.sv_sign_out, textKey = R.string.common_account_info_button_sign_out)
    public BLSingleItemView mTVSignOut;

    @BLViewInject(id = R.id.sv_timezone, textKey = R.string.common_me_setting_timezone)
    public BLSingleItemView mSivTimezone;

    @BLViewInject(id = R.id.ll_weather)
    public LinearLayout mLLWeather;

    @BLViewInject(id = R.id.tv_weather, textKey = R.string.common_me_setting_weather)
    public TextView      mTvWeather;

    @BLViewInject(id = R.id.tv_shake, textKey = R.string.common_me_setting_key_vibration)
    public TextView      mTvShake;

    @BLViewInject(id = R.id.siv_device_lock, textKey = R.string.common_me_setting_clear_cache_title)
    public BLSingleItemView mSivAppClearCache;

    @BLViewInject(id = R.id.tv_clear_cache_tips, textKey = R.string.common_me_setting_clear_cache_tip)
    public TextView      mTvAppClearCacheTip;

    @BLViewInject(id = R.id.check_weather)
    public ImageView mCheckWeather;

    @BLViewInject(id = R.id.sv_temp_unit, textKey = R.string.common_me_setting_temperature_unit)
    public BLSingleItemView mTempUnit;

    @BLViewInject(id = R.id.siv_smart_group, textKey = R.string.common_settings_smart_group)
    public BLSingleItemView mSivSmartGroup;

    @BLViewInject(id = R.id.sv_night_mode, textKey = R.string.common_general_set_night)
    public BLSingleItemView mNightMode;

    @BLViewInject(id = R.id.siv_i18n, textKey = R.string.common_general_languaue_setting_entrance)
    public BLSingleItemView mSIVI18n;

    @BLViewInject(id = R.id.sv_widget_refresh, textKey = R.string.common_settings_widget)
    public BLSingleItemView mWidgetRefreshFreq;

    /**
     * Injected in the same way as mAccountLogoutPresenter; handles the weather private data and
     * cache clearing.
     */
    public CommonSetPresenter mCommonSetPresenter;

    /**
     * The message includes the app name. Only the confirm button starts logout, and navigation
     * waits for the presenter's finish callback rather than happening on the tap.
     */
    private void exitLoginAlert() {
        BLAlertDialog.Builder(this)
                .setMessage(BLMultiResourceFactory.text(R.string.common_account_confirm_to_logout, getString(R.string.app_name)))
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_account_no_logout))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_account_logout), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button button) {
                        mAccountLogoutPresenter.loginOut(new AccountLogoutPresenter.LogoutListener() {
                            @Override
                            public void finish() {
                                Intent intent = new Intent(mApplication, AccountLoginActivity.class);
                                // CLEAR_TASK only takes effect together with NEW_TASK, so the
                                // login screen starts in a fresh task with the earlier activities
                                // removed from the stack.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                // back() is also called on this screen once the login screen has
                                // been started.
                                back();
                            }
                        });
                    }
                }).show();
    }

    /**
     * Runs once, from onCreate. Values that other screens can change are set in onResume instead.
     */
    private void initView() {
        setBackBlackVisible();
        setTitle(BLMultiResourceFactory.text(R.string.common_me_setting));

        mSivTimezone.setValue(BLDateUtils.getGMTTimeZone());

        mCheckShake.setChecked(BLVibratorUtils.instance().getVibrateStatus());

        // Shows the follow-system label when the language follows the device; otherwise shows the
        // chosen language's name.
        mSIVI18n.setValue(AppI18NLanguageHelper.info().followSystem()?
                BLMultiResourceFactory.text(R.string.common_general_languaue_setting_follow_system) :
                AppI18NLanguageHelper.info().getLanguageName());

        mSIVI18n.setVisibility(AppFunctionConfigs.setting.isI18nEnable() ? View.VISIBLE : View.GONE);

        // The divider under the language row is drawn only when the smart group row below it is
        // visible.
        mSIVI18n.setBottomDividerVisibility(AppFunctionConfigs.setting.isSmartGroup()? View.VISIBLE : View.GONE);

        mSivSmartGroup.setVisibility(AppFunctionConfigs.setting.isSmartGroup() ? View.VISIBLE : View.GONE);

        mTempUnit.setVisibility(AppFunctionConfigs.account.isTempUnitSet() ? View.VISIBLE : View.GONE);

        mNightMode.setVisibility(AppFunctionConfigs.setting.isNightModeGate() ? View.VISIBLE : View.GONE);

        // With the temperature unit row hidden, the smart group row becomes the last one in its
        // group, so it takes the bottom position style.
        if (!AppFunctionConfigs.account.isTempUnitSet()) {
            mSivSmartGroup.setPosition("bottom");
        }

        if (!AppFunctionConfigs.weather) {
            mLLWeather.setVisibility(View.GONE);
        }

        // The cache row and its tip show only when both autoUpdateRes and setting.isCacheClear()
        // are true; if either is false, both views are hidden.
        if (!AppFunctionConfigs.autoUpdateRes || !AppFunctionConfigs.setting.isCacheClear()) {
            mSivAppClearCache.setVisibility(View.GONE);
            mTvAppClearCacheTip.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the weather switch from cached user info at once, then asks the presenter for fresh
     * data. When the presenter calls onQueryPrivateData, the switch is redrawn from the cache.
     */
    private void initWeatherStatus() {
        setWeacherCheckStatus();
        mCommonSetPresenter.queryPrivateData();
    }

    /**
     * Runs after initView, so the initial setChecked on mCheckShake happens before this listener
     * is attached and does not write the vibration setting back.
     */
    private void setListener() {
        mCheckShake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BLVibratorUtils.instance().setVibrate(isChecked);
            }
        });
        mSivSmartGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommonSetActivity.this, SmartGroupSetActivity.class);
                startActivity(intent);
            }
        });

        mWidgetRefreshFreq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommonSetActivity.this, WidgetSetActivity.class);
                startActivity(intent);
            }
        });

        mSIVI18n.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(CommonSetActivity.this, AppResLanguageListActivity.class);
                startActivity(intent);
            }
        });

        mTVSignOut.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                exitLoginAlert();
            }
        });

        mNightMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The night mode screen is opened through its route path, not by class.
                ARouter.getInstance().build("/common/nightMode").navigation();
            }
        });
        mTempUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectUnitAlert();
            }
        });

        mCheckWeather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag is always set before the screen can be tapped, because initWeatherStatus
                // in onResume calls setWeacherCheckStatus.
                String weatherTag = (String) v.getTag();
                int weatherShow = BLAccountCacheHelper.userInfo().getWeatherShow();
                // -1: nothing stored yet, so add it; otherwise toggle the stored value
                if (weatherShow == -1) {
                    // While nothing is stored, setWeacherCheckStatus has set the tag to
                    // WEATHER_OPEN, so the first tap adds false.
                    boolean on = weatherTag.equals(WEATHER_OPEN);
                    mCommonSetPresenter.addPrivateData(!on);
                }
                else {
                    // Once a value is stored, the cached value decides the toggle, not the tag: a
                    // stored 1 sends false, and any other stored value, such as 0, sends true.
                    boolean on = weatherShow == 1;
                    mCommonSetPresenter.updatePrivateData(!on);
                }
            }
        });
        mSivAppClearCache.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mCommonSetPresenter.clearCacheData();
            }
        });
    }

    /**
     * Maps the cached weather flag to the switch: 1 and -1 draw it on with tag "1", and any other
     * value draws it off with tag "0". Example: show = 0 gives WEATHER_OFF and the off image.
     */
    private void setWeacherCheckStatus() {
        int show = BLAccountCacheHelper.userInfo().getWeatherShow();
        boolean on = show == 1 || show == -1;
        mCheckWeather.setTag(on ? WEATHER_OPEN : WEATHER_OFF);
        mCheckWeather.setImageResource(on ? R.mipmap.btn_switch_open : R.mipmap.btn_switch_off);
    }

    /**
     * Offers Celsius at index 0 and Fahrenheit at index 1. A pick stores "C" or "F" and updates
     * the row at once, matching what onResume would show.
     */
    private void showSelectUnitAlert() {
        BLListAlert.showAlert(this, new String[]{
                        BLMultiResourceFactory.text(R.string.common_me_setting_temperature_unit_c),
                        BLMultiResourceFactory.text(R.string.common_me_setting_temperature_unit_f)},
                BLMultiResourceFactory.text(R.string.common_general_button_cancel),
                new BLListAlert.OnItemClickLister() {

                    @Override
                    public void onClick(int which) {
                        // The widget temperature attribute is notified before the switch runs,
                        // whatever index the list returns.
                        AppWidgetAttributeAdapter.getInstance().notifyDataChanged(AppWidgetAttribute.TEMP);
                        switch (which){
                            case 0:
                                APPUserSetting.info().setTempUnit("C");
                                mTempUnit.setValue(BLMultiResourceFactory.text(R.string.common_me_setting_temperature_unit_c));
                                break;
                            case 1:
                                APPUserSetting.info().setTempUnit("F");
                                mTempUnit.setValue(BLMultiResourceFactory.text(R.string.common_me_setting_temperature_unit_f));
                                break;
                        }
                    }
                }
        );
    }

    /**
     * Factory the presenter uses while clearing the cache; it builds a dialog with the
     * clearing-in-progress text.
     */
    @Override
    public BLProgressDialog clearDataProgressDialog() {
        return BLProgressDialog.createDialog(this, BLMultiResourceFactory.text(R.string.common_me_setting_clear_cache_pop_up_going));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes after super.onCreate but before attachView, which is the first use of
        // either presenter field.
        AndroidInjection.inject(this);

        // initView and setListener use the annotated view fields, so they run after
        // setContentView.
        setContentView(R.layout.activity_common_set);

        mAccountLogoutPresenter.attachView(this);
        mCommonSetPresenter.attachView(this);

        initView();
        setListener();
    }

    @Override
    public void onDestroy() {
        // Detaches the two presenters that onCreate attached.
        super.onDestroy();
        mAccountLogoutPresenter.detachView();
        mCommonSetPresenter.detachView();
    }

    @Override
    public void onQueryPrivateData() {
        setWeacherCheckStatus();
    }

    @Override
    public void onResume() {
        // Runs each time the screen comes to the front, so changes made on the smart group screen
        // or elsewhere show up on return.
        super.onResume();
        if(APPSettingConfig.info().isGroupShow()) {
            mSivSmartGroup.setValue(BLMultiResourceFactory.text(R.string.common_main_on));
        }
        else {
            mSivSmartGroup.setValue(BLMultiResourceFactory.text(R.string.common_main_off));
        }
        // Any stored unit other than "C" is displayed as Fahrenheit.
        mTempUnit.setValue(APPUserSetting.info().getTempUnit().equals("C") ?
                BLMultiResourceFactory.text(R.string.common_me_setting_temperature_unit_c) :BLMultiResourceFactory.text(R.string.common_me_setting_temperature_unit_f));

        initWeatherStatus();
    }

    @Override
    public BLProgressDialog progressDialog() {
        // A plain progress dialog without text, used through IProgressDialogMvpView.
        return BLProgressDialog.createDialog(this);
    }
}
