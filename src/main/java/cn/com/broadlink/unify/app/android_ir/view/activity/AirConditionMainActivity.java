/*
 * Drives an air-conditioner infrared remote screen in one of two modes: mode 0 controls a saved
 * device, and mode 1 (match mode) tries out a candidate code file. onCreate reads the intent. If
 * the code file for mCodeUrl is already on disk, it builds the page at once. Otherwise it shows an
 * error layer and downloads the file, going through a verification screen when the result carries
 * one specific status. initView reads the temperature range and the supported modes and wind
 * speeds from the code file, seeds mIrAcInfo, and initAcView paints it. Each control edits
 * mIrAcInfo, refreshes its icons and calls sendCode, which encodes and transmits the state and
 * then either caches it (mode 0) or reveals the feedback buttons (mode 1).
 */
package cn.com.broadlink.unify.app.android_ir.view.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.broadlink.blirdaconlib.BLIrdaConLib;
import cn.com.broadlink.blirdaconlib.BLIrdaConProduct;
import cn.com.broadlink.blirdaconlib.BLIrdaConState;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleItemClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.common.APPUserSetting;
import cn.com.broadlink.unify.app.android_ir.constants.ConstantsIr;
import cn.com.broadlink.unify.base.activity.helper.TitleBarPopupViewHelper;
import cn.com.broadlink.unify.common.BLVibratorUtils;
import cn.com.broadlink.unify.libs.data_logic.common.BLNightModeManger;
import cn.com.broadlink.unify.libs.data_logic.product.cache.ProductDataCacheProvider;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.ircode.BLIRCodeHelper;
import cn.com.broadlink.unify.libs.ircode.BLIRCodeManager;
import cn.com.broadlink.unify.libs.ircode.IRAcCodeFileManager;
import cn.com.broadlink.unify.libs.ircode.IRElectricTypes;
import cn.com.broadlink.unify.libs.ircode.data.AcStatusCacheInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRBrandInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The fields hold the injected views and the mutable remote state. mIrAcInfo is the one state
 * object that every control edits and sendCode reads, so any new control must update it before
 * sending.
 */
public class AirConditionMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Names of the bottom panel tabs. mCurrentTab holds one of them, so a second tap on the tab
     * that is already open closes the panel instead of switching its content; the power switch
     * sets TAB_HOME.
     */
    public final static String TAB_HOME   = "home";
    public final static String TAB_MODE   = "mode";
    public final static String TAB_WIND   = "wind";
    public final static String TAB_TEMP   = "temp";

    /**
     * Matched against the string tag of each option row in onClick to pick the mode code.
     * MODE_AUTO gives 0, MODE_CODE gives 1, MODE_DEHUM gives 2, MODE_VENTILATE gives 3 and
     * MODE_HEAT gives 4.
     */
    public final static String MODE_AUTO = "mode_auto";
    public final static String MODE_CODE = "mode_cold";
    public final static String MODE_HEAT = "mode_heat";
    public final static String MODE_DEHUM = "mode_dehum";
    public final static String MODE_VENTILATE = "mode_ventilate";

    /**
     * Tag values for the wind rows, dispatched in onClick: WIND_AUTO gives speed 0, WIND_LOW 1,
     * WIND_MEDIUM 2 and WIND_HIGH 3.
     */
    public final static String WIND_LOW = "wind_low";
    public final static String WIND_AUTO = "wind_auto";
    public final static String WIND_HIGH = "wind_high";
    public final static String WIND_MEDIUM = "wind_medium";

    /**
     * Request code for the verification screen. onActivityResult retries the download only when
     * that screen comes back with RESULT_OK.
     */
    public static final int REQ_VERIFICATION = 1001;

    /**
     * Error layer used while the code file is missing. mLLErrorContent, which holds the reload
     * button, is shown only after a failed download and hidden again when reload starts a new one.
     */
    @BLViewInject(id = R.id.tv_error, textKey = R.string.common_general_load_failure)
    public TextView mTVError;
    @BLViewInject(id = R.id.ll_error)
    public LinearLayout mLLError;
    @BLViewInject(id = R.id.ll_error_content)
    public LinearLayout mLLErrorContent;
    @BLViewInject(id = R.id.tv_fail_back)
    public TextView mTVFailBack;
    @BLViewInject(id = R.id.tv_fail_title)
    public TextView mTVFailTitle;

    /**
     * Feedback bar that sendCode makes visible in match mode. Its two buttons lead to addFail and
     * addSuccess.
     */
    @BLViewInject(id = R.id.ll_match_bottom)
    public LinearLayout mLLMatch;
    @BLViewInject(id = R.id.btn_negative, textKey = R.string.common_ir_tree_hot_not_work)
    public Button mBtnNegative;
    @BLViewInject(id = R.id.btn_positive, textKey = R.string.common_ir_tree_hot_work_well)
    public Button mBtnPositive;
    @BLViewInject(id = R.id.btn_reload, textKey = R.string.common_general_button_reload)
    public Button mBtnReload;

    @BLViewInject(id = R.id.fl_content)
    public FrameLayout mFLContent;
    @BLViewInject(id = R.id.img_help)
    public ImageView mImgHelp;

    @BLViewInject(id = R.id.ll_page)
    public LinearLayout mLLpage;
    @BLViewInject(id = R.id.title_layout)
    public RelativeLayout mTitleLayout;
    @BLViewInject(id = R.id.title_view, textKey = R.string.common_panel_air_conditioner)
    public TextView mTitleView;
    @BLViewInject(id = R.id.sub_title_view)
    public TextView mSubTitleView;
    @BLViewInject(id = R.id.tv_back)
    public TextView mTVBack;
    @BLViewInject(id = R.id.img_more)
    public ImageView mImgMore;
    /**
     * The end labels of the slider, the label that follows the thumb and the large readout are all
     * filled through getValueWithUnit, so they switch between Celsius and Fahrenheit together.
     */
    @BLViewInject(id = R.id.tv_min_temp)
    public TextView mMinTempText;
    @BLViewInject(id = R.id.tv_max_temp)
    public TextView mMaxTempText;
    @BLViewInject(id = R.id.seek_text)
    public TextView mTvTempSeekBar;
    @BLViewInject(id = R.id.temp_seekbar)
    public SeekBar mTempSeekBar;
    @BLViewInject(id = R.id.tv_temp_show)
    public TextView mTvTempShow;
    @BLViewInject(id = R.id.tv_temp_unit, textKey = R.string.common_ac_temperature_unit)
    public TextView mTvTempUnit;
    @BLViewInject(id = R.id.img_content)
    public RelativeLayout mImgContent;

    // 开关
    @BLViewInject(id = R.id.tv_switch, textKey = R.string.common_function_power)
    public TextView mTvSwitch;
    @BLViewInject(id = R.id.img_switch)
    public ImageView mImgSwitch;
    @BLViewInject(id = R.id.ll_switch)
    public LinearLayout mLlSwitch;
    // 模式
    @BLViewInject(id = R.id.ll_mode)
    public LinearLayout mLlMode;
    @BLViewInject(id = R.id.tv_mode, textKey = R.string.common_ac_air_mode)
    public TextView mTvMode;
    @BLViewInject(id = R.id.img_mode)
    public ImageView mImgMode;
    @BLViewInject(id = R.id.ll_status_mode)
    public LinearLayout mLlStatusMode;
    @BLViewInject(id = R.id.img_mode_show)
    public ImageView mImgModeShow;
    // 风速
    @BLViewInject(id = R.id.ll_wind)
    public LinearLayout mLlWind;
    @BLViewInject(id = R.id.tv_wind, textKey = R.string.common_function_wind_speed)
    public TextView mTvWind;
    @BLViewInject(id = R.id.img_wind)
    public ImageView mImgWind;
    @BLViewInject(id = R.id.ll_status_wind)
    public LinearLayout mLlStatusWind;
    @BLViewInject(id = R.id.img_wind_show)
    public ImageView mImgWindShow;
    // 温度
    @BLViewInject(id = R.id.ll_temp)
    public LinearLayout mLlTemp;
    @BLViewInject(id = R.id.tv_temp, textKey = R.string.common_ac_air_temperature)
    public TextView mTvTemp;
    @BLViewInject(id = R.id.img_temp)
    public ImageView mImgTemp;
    @BLViewInject(id = R.id.ll_seekbar)
    public RelativeLayout mLlTempSeekBar;
    // 底部pop
    @BLViewInject(id = R.id.bottom_layout)
    public LinearLayout mBottomLayout;
    @BLViewInject(id = R.id.img_arrow)
    public ImageView mImgArrow;
    @BLViewInject(id = R.id.pop_shadow_layout)
    public View mPopShadowLayout;
    @BLViewInject(id = R.id.pop_layout)
    public LinearLayout mPopLayout;
    @BLViewInject(id = R.id.pop_content_layout)
    public LinearLayout mPopContentLayout;
    // 模式
    @BLViewInject(id = R.id.ll_mode_auto)
    public LinearLayout mLlModeAuto;
    @BLViewInject(id = R.id.tv_mode_auto, textKey = R.string.common_ac_mode_auto)
    public TextView mTvModeAuto;
    @BLViewInject(id = R.id.img_mode_auto)
    public ImageView mImgModeAuto;
    @BLViewInject(id = R.id.ll_mode_cold)
    public LinearLayout mLlModeCold;
    @BLViewInject(id = R.id.tv_mode_cold, textKey = R.string.common_ac_mode_cold)
    public TextView mTvModeCold;
    @BLViewInject(id = R.id.img_mode_cold)
    public ImageView mImgModeCold;
    @BLViewInject(id = R.id.ll_mode_heat)
    public LinearLayout mLlModeHeat;
    @BLViewInject(id = R.id.tv_mode_heat, textKey = R.string.common_ac_mode_heat)
    public TextView mTvModeHeat;
    @BLViewInject(id = R.id.img_mode_heat)
    public ImageView mImgModeHeat;
    @BLViewInject(id = R.id.ll_mode_dehum)
    public LinearLayout mLlModeDehum;
    @BLViewInject(id = R.id.tv_mode_dehum, textKey = R.string.common_ac_mode_dehum)
    public TextView mTvModeDehum;
    @BLViewInject(id = R.id.img_mode_dehum)
    public ImageView mImgModeDehum;
    @BLViewInject(id = R.id.ll_mode_ventilate)
    public LinearLayout mLlModeVentilate;
    @BLViewInject(id = R.id.tv_mode_ventilate, textKey = R.string.common_ac_mode_ventilate)
    public TextView mTvModeVentilate;
    @BLViewInject(id = R.id.img_mode_ventilate)
    public ImageView mImgModeVentilate;
    // 风速
    @BLViewInject(id = R.id.ll_wind_auto)
    public LinearLayout mLlWindAuto;
    @BLViewInject(id = R.id.tv_wind_auto, textKey = R.string.common_ac_mode_auto)
    public TextView mTvWindAuto;
    @BLViewInject(id = R.id.img_wind_auto)
    public ImageView mImgWindAuto;
    @BLViewInject(id = R.id.ll_wind_low)
    public LinearLayout mLlWindLow;
    @BLViewInject(id = R.id.tv_wind_low, textKey = R.string.common_ac_wind_low)
    public TextView mTvWindLow;
    @BLViewInject(id = R.id.img_wind_low)
    public ImageView mImgWindLow;
    @BLViewInject(id = R.id.ll_wind_medium)
    public LinearLayout mLlWindMedium;
    @BLViewInject(id = R.id.tv_wind_medium, textKey = R.string.common_ac_wind_medium)
    public TextView mTvWindMedium;
    @BLViewInject(id = R.id.img_wind_medium)
    public ImageView mImgWindMedium;
    @BLViewInject(id = R.id.ll_wind_high)
    public LinearLayout mLlWindHigh;
    @BLViewInject(id = R.id.tv_wind_high, textKey = R.string.common_ac_wind_high)
    public TextView mTvWindHigh;
    @BLViewInject(id = R.id.img_wind_high)
    public ImageView mImgWindHigh;

    /**
     * Reads product limits from the code file in initView and builds the infrared buffer from a
     * state in sendCode.
     */
    public BLIrdaConLib                                 mBLIrdaConLib;
    /**
     * 0 means a saved device taken from mDeviceInfo, and 1 means match mode, which reads a brand
     * from the intent. Any other value takes the match branch in initView, but neither branch in
     * sendCode and not the default back handling.
     */
    public int                                          mMode;
    public String                                       mBrand;      // 品牌
    public IRDeviceInfo                                 mDeviceInfo; // 虚拟设备
    /**
     * Stays null until the first tab or power tap; the tab handlers compare against it only while
     * the panel is visible.
     */
    public String mCurrentTab;

    /**
     * Defaults only. initView overwrites both from the code file before initAcView, and the slider
     * then spans max minus min steps.
     */
    public int                                          mMinTemp = 16;
    public int                                          mMaxTemp = 32;
    /**
     * Mode and wind codes that the code file supports, filled in initView before initAcView. They
     * control which option rows are visible, whether the mode and wind tabs open or get enabled,
     * and whether an onClick choice is applied.
     */
    public List<Integer>                                mSupportModeList = new ArrayList<>();
    public List<Integer>                                mSupportWindList = new ArrayList<>();
    /**
     * Current power, temperature, mode and wind. The temperature is kept in Celsius and converted
     * only for display. In mode 0 this object is restored from and saved to a per-device cache.
     */
    public AcStatusCacheInfo                            mIrAcInfo;
    public BLIRCodeManager                              mIrDataManager;
    public BLIRCodeHelper                               mIRCodeHelper;
    /**
     * Code file URL and the local path that IRAcCodeFileManager derives from it. Whether a file
     * exists at mCodePath decides in onCreate whether a download is needed.
     */
    public String                                       mCodeUrl;
    public String                                       mCodePath;

    /**
     * Marks the chosen mode by enabling only its text and icon and disabling every other row, then
     * swaps both the panel icon and the tab icon. Codes: 0 auto, 1 cold, 2 dehumidify, 3
     * ventilate, 4 heat. Any other value disables every row and leaves both icons as they were.
     */
    private void changeModeSelectStatus(int modeType) {
        mTvModeAuto.setEnabled(modeType == 0);
        mTvModeCold.setEnabled(modeType == 1);
        mTvModeHeat.setEnabled(modeType == 4);
        mTvModeVentilate.setEnabled(modeType == 3);
        mTvModeDehum.setEnabled(modeType == 2);
        mImgModeAuto.setEnabled(modeType == 0);
        mImgModeCold.setEnabled(modeType == 1);
        mImgModeHeat.setEnabled(modeType == 4);
        mImgModeVentilate.setEnabled(modeType == 3);
        mImgModeDehum.setEnabled(modeType == 2);
        switch (modeType) {
            case 0:
                mImgModeShow.setImageResource(R.mipmap.icon_auto);
                mImgMode.setImageResource(R.mipmap.icon_auto_blue);
                break;
            case 1:
                mImgModeShow.setImageResource(R.mipmap.icon_cold);
                mImgMode.setImageResource(R.mipmap.icon_cold_blue);
                break;
            case 2:
                mImgModeShow.setImageResource(R.mipmap.icon_dehumidification);
                mImgMode.setImageResource(R.mipmap.icon_dehumidification_blue);
                break;
            case 3:
                mImgModeShow.setImageResource(R.mipmap.icon_ventilate);
                mImgMode.setImageResource(R.mipmap.icon_ventilate_blue);
                break;
            case 4:
                mImgModeShow.setImageResource(R.mipmap.icon_heat);
                mImgMode.setImageResource(R.mipmap.icon_heat_blue);
                break;
        }
    }

    /**
     * Same pattern for wind codes 0 auto, 1 low, 2 medium and 3 high. An unknown value disables
     * every row and leaves both icons unchanged, whereas setPowerStatus shows the high icon for
     * it.
     */
    private void changeWindSelectStatus(int windType) {
        mTvWindAuto.setEnabled(windType == 0);
        mTvWindLow.setEnabled(windType == 1);
        mTvWindMedium.setEnabled(windType == 2);
        mTvWindHigh.setEnabled(windType == 3);
        mImgWindAuto.setEnabled(windType == 0);
        mImgWindLow.setEnabled(windType == 1);
        mImgWindMedium.setEnabled(windType == 2);
        mImgWindHigh.setEnabled(windType == 3);
        switch (windType) {

            case 0:
                mImgWindShow.setImageResource(R.mipmap.icon_auto);
                mImgWind.setImageResource(R.mipmap.icon_auto_blue);
                break;
            case 1:
                mImgWindShow.setImageResource(R.mipmap.icon_air_wind_low);
                mImgWind.setImageResource(R.mipmap.icon_air_wind_low_blue);
                break;
            case 2:
                mImgWindShow.setImageResource(R.mipmap.icon_wind_medium);
                mImgWind.setImageResource(R.mipmap.icon_wind_medium_blue);
                break;
            case 3:
                mImgWindShow.setImageResource(R.mipmap.icon_wind_high);
                mImgWind.setImageResource(R.mipmap.icon_wind_high_blue);
                break;
        }
    }

    /**
     * 创建下拉动画 高度属性
     */
    private ValueAnimator createDropAnimator( final View view, int start, int end) {
        // Each frame writes the animated integer into the view's layout height. Reassigning the
        // params through setLayoutParams is what requests a new layout, so the height visibly
        // changes. The caller must add listeners and start the animator.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int height = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height =height;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * Shows a progress dialog, downloads the code file on an IO thread and handles the result on
     * the main thread. Success hides the error layer and builds the page. Status -16107 opens the
     * verification screen and leaves the error content hidden. A null result, any other failure or
     * an error shows the error content with its reload button.
     */
    private void downloadAcCode() {
        final BLProgressDialog dialog = BLProgressDialog.createDialog(this);
        dialog.show();
        // Uses the device's URL when a device was passed, otherwise the URL built in initData.
        // After initData both equal mCodeUrl.
        String codeUrl;
        if (null != mDeviceInfo) {
            codeUrl = mDeviceInfo.getCodeUrl();
        } else {
            codeUrl = mCodeUrl;
        }
        mIrDataManager.downloadAcCode(codeUrl).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<BaseResult>() {
            @Override
            public void onNext(BaseResult baseResult) {
                if (null != baseResult) {
                    if (baseResult.isSuccess()) {
                        mLLError.setVisibility(View.GONE);
                        // On the download path this is the only place the page gets built and
                        // wired, because onCreate skipped both when the file was missing.
                        initView();
                        setListener();
                    } else {
                        // Returns before the error content is shown. After verification succeeds,
                        // onActivityResult calls this method again.
                        if (baseResult.getStatus() == -16107) {
                            toVerificationActivity();
                            return;
                        }
                        mLLErrorContent.setVisibility(View.VISIBLE);
                    }
                } else {
                    mLLErrorContent.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Routes through onComplete so the progress dialog is dismissed on errors as well
                // as on normal completion.
                onComplete();
                mLLErrorContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Converts dp to pixels with the screen density and truncates. For example, 5 dp at density
     * 3.0 gives 15 px, and 2.5 dp at 1.5 gives 3 px after the cast drops 0.75.
     */
    private int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());

    }

    /**
     * True when the intent marks this candidate as the last one; addFail then opens the failure
     * screen instead of returning to the caller. The value is false when the extra is absent.
     */
    private boolean finalCode() {
        return getIntent().getBooleanExtra("INTENT_LAST_ONE", false);
    }

    /**
     * Formats a Celsius value for display, optionally followed by the unit text. In Celsius the
     * integer is printed as is, so 25 becomes 25 or 25 plus the unit. In Fahrenheit the value goes
     * through c2f and the float is printed with Java float formatting, so whole results still end
     * in .0.
     */
    private String getValueWithUnit(int value,boolean unit) {
        if (APPUserSetting.info().tempUnitIsC()) {
            String tab = BLMultiResourceFactory.text(R.string.common_me_setting_temperature_unit_c);
            return unit ? value + tab : value + "";
        } else {
            float f = APPUserSetting.info().c2f(value);
            String tab = BLMultiResourceFactory.text(R.string.common_me_setting_temperature_unit_f);
            return unit ? f + tab : f + "";
        }
    }

    /**
     * Paints the page from mIrAcInfo, the temperature range and the support lists, so initView
     * must set all of them first. setPowerStatus also runs here and writes the status it is given
     * back into mIrAcInfo.
     */
    private void initAcView() {
        mTvTempShow.setText(getValueWithUnit(mIrAcInfo.getTem(), false));
        mMinTempText.setText(getValueWithUnit(mMinTemp, false));
        mMaxTempText.setText(getValueWithUnit(mMaxTemp, false));
        changeModeSelectStatus(mIrAcInfo.getMode());
        changeWindSelectStatus(mIrAcInfo.getWindSpeed());
        setPowerStatus(mIrAcInfo.getStatus() == 1);
        // The slider counts steps from the minimum. With a range of 16..32 its max is 16, and a
        // stored 25 gives progress 9.
        mTempSeekBar.setMax(mMaxTemp - mMinTemp);
        mTempSeekBar.setProgress(mIrAcInfo.getTem() - mMinTemp);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvTempSeekBar.getLayoutParams();
        // Places the floating label by the progress ratio over a fixed 250 dp track less a 25 dp
        // label, whereas the drag listener uses measured widths. Example: progress 9 of 16 gives
        // 0.5625, so the margin is 225 dp × 0.5625 = 126.56 dp, converted to pixels and truncated.
        float f = ((float)mTempSeekBar.getProgress()) / ((float)mTempSeekBar.getMax());
        layoutParams.leftMargin = (int) (dp2px(250) * f - dp2px(25) * f);
        mTvTempSeekBar.setLayoutParams(layoutParams);
        String tab = getValueWithUnit(mIrAcInfo.getTem(), true);
        mTvTempSeekBar.setText(tab);
        // Rows for unsupported codes are removed from the panel, using the same codes as
        // changeModeSelectStatus and changeWindSelectStatus.
        mLlModeAuto.setVisibility(mSupportModeList.contains(0) ? View.VISIBLE : View.GONE);
        mLlModeCold.setVisibility(mSupportModeList.contains(1) ? View.VISIBLE : View.GONE);
        mLlModeHeat.setVisibility(mSupportModeList.contains(4) ? View.VISIBLE : View.GONE);
        mLlModeVentilate.setVisibility(mSupportModeList.contains(3) ? View.VISIBLE : View.GONE);
        mLlModeDehum.setVisibility(mSupportModeList.contains(2) ? View.VISIBLE : View.GONE);
        mLlWindAuto.setVisibility(mSupportWindList.contains(0) ? View.VISIBLE : View.GONE);
        mLlWindLow.setVisibility(mSupportWindList.contains(1) ? View.VISIBLE : View.GONE);
        mLlWindMedium.setVisibility(mSupportWindList.contains(2) ? View.VISIBLE : View.GONE);
        mLlWindHigh.setVisibility(mSupportWindList.contains(3) ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads the intent and prepares everything that does not need views: the mode, the device, the
     * brand, the code URL and local path, and the three helper objects. It runs first in onCreate
     * because the file check there needs mCodePath.
     */
    private void initData() {
        mMode = getIntent().getIntExtra("INTENT_MODE", 0);
        mDeviceInfo = getIntent().getParcelableExtra("INTENT_DEVICE_INFO");
        // mBrand is read only here, in match mode, and is later passed to the failure screen and
        // stored in the new device record.
        if (mMode == 1) // 匹配
        {
            mBrand = ((IRBrandInfo) getIntent().getSerializableExtra("INTENT_BRAND_INFO")).getBrand();
        }
        // Without a saved device, the URL is built from the ConstantsIr pattern, the SDK license
        // id and the INTENT_IR_ID extra.
        if (null == mDeviceInfo) {
            String irId = getIntent().getStringExtra("INTENT_IR_ID");
            mCodeUrl = String.format(ConstantsIr.DOWNLOAD_AC_FILE_PATH, BLLet.getLicenseId(), irId);
        }
        else {
            mCodeUrl = mDeviceInfo.getCodeUrl();
        }
        mCodePath = IRAcCodeFileManager.irCodePath(mCodeUrl);
        mBLIrdaConLib = new BLIrdaConLib();
        mIrDataManager = new BLIRCodeManager();
        mIRCodeHelper = new BLIRCodeHelper();
    }

    /**
     * Builds the visible page once the code file is available, in one of two ways chosen by mMode,
     * and then calls initAcView. Both branches read the code file for the temperature range and
     * fill the support lists before painting, which initAcView and setPowerStatus rely on.
     */
    private void initView() {
        mLLpage.setVisibility(View.VISIBLE);
        // When a status bar is available, the page and the error layer are padded by its height so
        // their content starts below it.
        if (mSystemBarTintManager.isStatusBarAvailable()) {
            int statusHeight = BLSettings.STATUS_HEIGHT;
            mLLpage.setPadding(0, statusHeight, 0, 0);
            mLLError.setPadding(0, statusHeight, 0, 0);
        }
        mTvTempUnit.setText(
                (APPUserSetting.info().tempUnitIsC()) ?
                        BLMultiResourceFactory.text(R.string.common_me_setting_temperature_unit_c)
                        : BLMultiResourceFactory.text(
                                R.string.common_me_setting_temperature_unit_f));
        // Mode 0: a saved device, with normal back navigation, a menu behind the more icon, and
        // state restored from the per-device cache.
        if (mMode == 0) {
            mTVBack.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    back();
                }
            });
            mTVFailBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    back();
                }
            });
            // The more menu has two entries: position 0 opens the backup screen and position 1
            // opens the attribute screen, each passing mDeviceInfo.
            final TitleBarPopupViewHelper titleBarPopupViewHelper = TitleBarPopupViewHelper.creater(this);
            final PopupWindow popupWindow = titleBarPopupViewHelper.createListPopupView(
                    new String[]{BLMultiResourceFactory.text(R.string.common_ir_backup_remote),
                            BLMultiResourceFactory.text(R.string.common_ir_property)},
                    new OnSingleItemClickListener() {
                        @Override
                        public void doOnClick(AdapterView<?> parent, View view, int position, long id) {
                            switch (position) {
                                case 0:
                                    // 备份遥控器
                                    toBackUpActivity();
                                    break;
                                case 1:
                                    // 属性
                                    toAttrActivity();
                                    break;
                            }
                        }
                    });
            mImgMore.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    if (popupWindow == null) {
                        return;
                    }
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        // Places the menu so its right edge sits 20 dp to the right of the icon's
                        // left edge, 20 dp below the icon's top. Example: icon at x 900, a 400 px
                        // menu and density 3 give x 900 − 400 + 60 = 560.
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        titleBarPopupViewHelper.showPopupView(
                                location[0] - popupWindow.getWidth() + BLConvertUtils.dip2px(
                                        AirConditionMainActivity.this, 20),
                                location[1] + BLConvertUtils.dip2px(AirConditionMainActivity.this, 20),
                                popupWindow, view, false);
                    }
                }
            });
            // The black dot beside the title is the idle marker. sendCode turns it red for 500 ms
            // after each send in mode 0, and onResume resets it.
            mTitleView.setText(mDeviceInfo.getName());
            mTitleView.setCompoundDrawablePadding(dp2px(5));
            mTitleView.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.mipmap.icon_ir_point_black),null);
            mTVFailTitle.setText(mDeviceInfo.getName());

            // The code file supplies the temperature range and the supported mode and wind arrays.
            // It replaces the 16 and 32 defaults before anything is painted.
            BLIrdaConProduct product = mBLIrdaConLib.irda_con_get_info(mCodePath);
            mMaxTemp = product.max_temperature;
            mMinTemp = product.min_temperature;


            // A cached state for this device id takes priority. Defaults apply only when nothing
            // was saved, so the last power, temperature, mode and wind come back when the screen
            // is reopened.
            mIrAcInfo = IRAcCodeFileManager.getAcCacheStatus(mDeviceInfo.getId());
            if (mIrAcInfo == null) {
                mIrAcInfo = new AcStatusCacheInfo();
                // A fresh state starts powered on.
                mIrAcInfo.setStatus(1);
                // The default of 25 applies when it lies inside the range, ends included; otherwise
                // the minimum is used. Example: 16..32, 16..25 and 25..30 give 25, 26..30 gives 26.
                if ((mMinTemp <= 25) && (25 <= (mMaxTemp))) {
                    mIrAcInfo.setTem(25);
                } else {
                    mIrAcInfo.setTem(mMinTemp);
                }

                // Mode and wind default to the first supported entry. With a count of zero they
                // keep the initial values of AcStatusCacheInfo.
                if (product.mode_count >= 1) {
                    mIrAcInfo.setMode(product.mode[0]);
                }

                if (product.windspeed_count >= 1) {
                    mIrAcInfo.setWindSpeed(product.windspeed[0]);
                }
            }

            // Every entry of each product array is copied, regardless of the count; the count only
            // decides whether copying happens at all.
            if (product.mode_count >= 1) {
                for (int i : product.mode) {
                    mSupportModeList.add(i);
                }
            }

            if (product.windspeed_count >= 1) {
                for (int i : product.windspeed) {
                    mSupportWindList.add(i);
                }
            }
        }
        else {
            // Match mode: the title comes from the intent, swipe back is turned off, and the back
            // button becomes a text cancel action guarded by a confirmation dialog.
            mTitleView.setText(getIntent().getStringExtra("INTENT_TITLE"));
            setSwipeBackEnable(false);
            mTVBack.setCompoundDrawables(null, null, null, null);
            mTVBack.setText(BLMultiResourceFactory.text(R.string.common_general_button_cancel));
            mTVBack.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    // Confirming the exit opens the device type picker and finishes this screen.
                    // The continue button gets no listener here.
                    BLAlertDialog.Builder(AirConditionMainActivity.this)
                            .setMessage(BLMultiResourceFactory.text(R.string.common_ir_exit_add_confirm))
                            .setCacelButton(BLMultiResourceFactory.text(R.string.common_ir_continue_add))
                            .setConfimButton(BLMultiResourceFactory.text(R.string.common_ir_exit_add),
                                    new BLAlertDialog.OnBLDialogBtnListener() {
                                        @Override
                                        public void onClick(Button button) {
                                            // 退出添加
                                            Intent intent = new Intent(AirConditionMainActivity.this,
                                                    IrDeviceTypeSelectActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }).show();
                }
            });
            mImgMore.setVisibility(View.INVISIBLE);

            BLIrdaConProduct product = mBLIrdaConLib.irda_con_get_info(mCodePath);
            mMaxTemp = product.max_temperature;
            mMinTemp = product.min_temperature;
            // Match mode never reads the cache, so each candidate starts powered on with fresh
            // defaults.
            mIrAcInfo = new AcStatusCacheInfo();
            mIrAcInfo.setStatus(1);

            // Strict bounds here, so 25 is chosen only when it lies strictly inside the range. For
            // example, 16..32 gives 25, but 16..25 gives 16.
            if ((mMinTemp < 25) && (25 < (mMaxTemp))) {
                mIrAcInfo.setTem(25);
            } else {
                mIrAcInfo.setTem(mMinTemp);
            }

            // The first supported mode is the default, but mode 1 replaces it whenever it appears
            // anywhere in the array. For example, modes 0, 1, 4 start in mode 1, while modes 0, 4
            // start in 0.
            if (product.mode_count >= 1) {
                mIrAcInfo.setMode(product.mode[0]);
                for (int i : product.mode) {
                    mSupportModeList.add(i);
                    if (i == 1) {
                        mIrAcInfo.setMode(i);
                    }
                }
            }

            if (product.windspeed_count >= 1) {
                mIrAcInfo.setWindSpeed(product.windspeed[0]);
                for (int i : product.windspeed) {
                    mSupportWindList.add(i);
                }
            }
        }
        // At this point the support lists and mIrAcInfo are complete for both branches.
        initAcView();
    }

    /**
     * Encodes all of mIrAcInfo, plus the current hour and minute, into an infrared buffer for
     * operation optId and transmits it. Callers pass 0 for power, 1 for mode, 2 for temperature
     * up, 3 for temperature down and 4 for wind. The new value must already be in mIrAcInfo before
     * this runs.
     */
    private void sendCode(int optId) {
        byte[] buffer = null;
        BLIrdaConState state = new BLIrdaConState();
        state.status = mIrAcInfo.getStatus();
        state.temperature = mIrAcInfo.getTem();
        state.mode = mIrAcInfo.getMode();
        state.wind_speed = mIrAcInfo.getWindSpeed();
        state.hour = BLDateUtils.getCurrrentHour();
        state.minute = BLDateUtils.getCurrrentMin();

        buffer = mBLIrdaConLib.irda_low_data_output(mCodePath, optId, 38, state);
        // When the buffer is null nothing is transmitted, yet the mode-specific steps below still
        // run. Each transmit carries the current vibrate setting from BLVibratorUtils.
        if (null != buffer) {
            mIRCodeHelper.irCodeTransmiter(buffer, BLVibratorUtils.instance().getVibrateStatus());
            upLoadData(BLConvertUtils.bytes2HexStr(buffer), "" + optId);
        }
        // In match mode any press reveals the feedback bar. In mode 0 the state is saved under the
        // device id so it returns on the next visit.
        if (mMode == 1) {
            mLLMatch.setVisibility(View.VISIBLE);
        } else if (mMode == 0) {
            IRAcCodeFileManager.setAcCacheStatus(mDeviceInfo.getId(), mIrAcInfo);

            mTitleView.setCompoundDrawablePadding(dp2px(5));
            mTitleView.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.mipmap.icon_ir_point_red),null);
            // A Handler built without a looper binds to the calling thread's looper, here the main
            // thread, so the 500 ms reset to the black dot runs on the UI thread.
            Handler handler = new Handler() ;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTitleView.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.mipmap.icon_ir_point_black),null);
                }
            }, 500) ;
        }
    }

    /**
     * Wires every control, and must run after initView because the handlers read mIrAcInfo and the
     * support lists. Tab handlers open, switch or close the bottom panel, option rows go through
     * onClick, and the slider sends a code on release.
     */
    private void setListener() {
        // Tapping the shadow or the arrow always closes the panel; tapping the bottom bar closes
        // it only when it is open.
        mPopShadowLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                startAnim(true);
            }
        });
        mBottomLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                if (mPopLayout.getVisibility() == View.VISIBLE) {
                    startAnim(true);
                }
            }
        });
        mLlSwitch.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // Closes any open panel and flips power through setPowerStatus, which writes the
                // new status into mIrAcInfo. It then sends operation 0, so the code carries the
                // new status.
                if (mPopLayout.getVisibility() == View.VISIBLE) {
                    startAnim(true);
                }
                if (mIrAcInfo.getStatus() == 1) {
                    setPowerStatus(false);
                } else {
                    setPowerStatus(true);
                }
                mCurrentTab = TAB_HOME;
                sendCode(0);
            }
        });
        mLlMode.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // With no supported modes the tab does nothing, and setPowerStatus never enables
                // it either.
                if (mSupportModeList.size() == 0) {
                    return;
                }
                // A second tap on the open mode tab closes the panel. Otherwise the panel opens if
                // it is closed, or stays open and swaps its content to the mode rows. equals is
                // only reached while the panel is visible.
                if(mPopLayout.getVisibility() == View.VISIBLE && mCurrentTab.equals(TAB_MODE))
                {
                    startAnim(true);
                }
                else
                {
                    if(mPopLayout.getVisibility() != View.VISIBLE)
                    {
                        startAnim(false);
                    }
                    mLlStatusMode.setVisibility(View.VISIBLE);
                    mLlStatusWind.setVisibility(View.GONE);
                    mLlTempSeekBar.setVisibility(View.GONE);
                }
                // Set even after closing; the next tap still opens the panel because visibility is
                // checked first.
                mCurrentTab = TAB_MODE;
            }
        });
        mLlWind.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // Same flow as the mode tab, but for the wind rows, skipped when no wind speed is
                // supported.
                if (mSupportWindList.size() == 0) {
                    return;
                }
                if(mPopLayout.getVisibility() == View.VISIBLE && mCurrentTab.equals(TAB_WIND))
                {
                    startAnim(true);
                }
                else {
                    if(mPopLayout.getVisibility() != View.VISIBLE)
                    {
                        startAnim(false);
                    }
                    mLlStatusMode.setVisibility(View.GONE);
                    mLlStatusWind.setVisibility(View.VISIBLE);
                    mLlTempSeekBar.setVisibility(View.GONE);
                }
                mCurrentTab = TAB_WIND;
            }
        });
        mLlTemp.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // The temperature tab follows the same flow without a support check and shows the
                // slider in place of the option rows.
                if(mPopLayout.getVisibility() == View.VISIBLE && mCurrentTab.equals(TAB_TEMP))
                {
                    startAnim(true);
                }
                else {
                    if(mPopLayout.getVisibility() != View.VISIBLE)
                    {
                        startAnim(false);
                    }
                    mLlStatusMode.setVisibility(View.GONE);
                    mLlStatusWind.setVisibility(View.GONE);
                    mLlTempSeekBar.setVisibility(View.VISIBLE);
                }
                mCurrentTab = TAB_TEMP;
            }
        });
        mImgArrow.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                startAnim(true);
            }
        });
        mTempSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Temperature at the start of a drag, compared on release to choose the operation.
            public int mTemp;
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress counts from the minimum, so progress 9 with a minimum of 16 gives 25.
                // mIrAcInfo follows every step, but no code is sent until the drag ends.
                int value = mMinTemp + i;
                String tab = APPUserSetting.info().tempUnitIsC() ? BLMultiResourceFactory.text(
                        R.string.common_me_setting_temperature_unit_c)
                        : BLMultiResourceFactory.text(
                                R.string.common_me_setting_temperature_unit_f);
                mTvTempSeekBar.setText(getValueWithUnit(value, true));
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvTempSeekBar.getLayoutParams();
                float f =  ((float)i) / ((float)seekBar.getMax());
                BLLogUtils.i("AirControl", "progressRatio = "+f);
                // Shifts the label by the ratio over the track width less the label width, which
                // keeps it inside the track. Example: a 600 px bar, a 60 px label and ratio 0.5
                // give a 270 px margin.
                layoutParams.leftMargin = (int) (seekBar.getWidth() * f - mTvTempSeekBar.getWidth() * f);
                mTvTempSeekBar.setLayoutParams(layoutParams);
                mTvTempShow.setText(getValueWithUnit(value, false));
                mIrAcInfo.setTem(value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTemp = mIrAcInfo.getTem();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Release sends operation 2 when the temperature rose and 3 when it fell. Ending
                // where the drag started sends nothing; for example, 25 dragged to 27 sends 2.
                if (mIrAcInfo.getTem() > mTemp) {
                    sendCode(2);
                } else if (mIrAcInfo.getTem() < mTemp) {
                    sendCode(3);
                }
            }
        });
        // All nine option rows share onClick, which dispatches on each row's tag.
        mLlWindAuto.setOnClickListener(this);
        mLlWindLow.setOnClickListener(this);
        mLlWindMedium.setOnClickListener(this);
        mLlWindHigh.setOnClickListener(this);
        mLlModeAuto.setOnClickListener(this);
        mLlModeCold.setOnClickListener(this);
        mLlModeHeat.setOnClickListener(this);
        mLlModeVentilate.setOnClickListener(this);
        mLlModeDehum.setOnClickListener(this);
        // These buttons can only be reached in match mode, once sendCode has shown the feedback
        // bar.
        mBtnPositive.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                addSuccess();
            }
        });
        mBtnNegative.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                addFail();
            }
        });
        // Reload wiring is repeated here so that it also exists when the file was already on disk.
        setReloadListener();
    }

    /**
     * Hides the error content and starts a new download; downloadAcCode shows the content again if
     * that attempt fails.
     */
    private void setReloadListener() {
        mBtnReload.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                mLLErrorContent.setVisibility(View.GONE);
                downloadAcCode();
            }
        });
    }

    private void setPageDrawable(Drawable drawable) {
        mLLpage.setBackgroundDrawable(drawable);
    }

    /**
     * Writes the power flag into mIrAcInfo and repaints for it. On: the lit background is chosen
     * by night mode, the temperature tab is enabled, and the mode and wind tabs are enabled only
     * when their support lists are not empty. Off: gray background and icons, and all three tabs
     * are disabled, so Android stops delivering their clicks.
     */
    private void setPowerStatus(boolean visibility) {
        mIrAcInfo.setStatus(visibility ? 1 : 0);
        if (visibility) {
            setPageDrawable(BLNightModeManger.getInstance().isNightModeOpen(AirConditionMainActivity.this) ? getResources().getDrawable(R.drawable.shape_air_night_bg) : getResources().getDrawable(R.drawable.shape_air_day_bg));
            mImgContent.setBackgroundDrawable(getResources().getDrawable(R.mipmap.pic_ac_scale_enable));
            mTvTempShow.setTextColor(getResources().getColor(R.color.text_color_white));
            mLlTemp.setEnabled(true);
            mImgTemp.setImageResource(R.mipmap.icon_temperature_blue);
            mTvTemp.setEnabled(true);
            if (mSupportModeList.size() > 0) {
                mTvMode.setEnabled(true);
                mLlMode.setEnabled(true);
                // An unknown mode code shows the cold icon here, and the gray cold icon in the off
                // branch.
                switch (mIrAcInfo.getMode()) {
                    case 0:
                        mImgMode.setImageResource(R.mipmap.icon_auto_blue);
                        break;
                    case 1:
                        mImgMode.setImageResource(R.mipmap.icon_cold_blue);
                        break;
                    case 2:
                        mImgMode.setImageResource(R.mipmap.icon_dehumidification_blue);
                        break;
                    case 3:
                        mImgMode.setImageResource(R.mipmap.icon_ventilate_blue);
                        break;
                    case 4:
                        mImgMode.setImageResource(R.mipmap.icon_heat_blue);
                        break;
                    default:
                        mImgMode.setImageResource(R.mipmap.icon_cold_blue);
                        break;
                }
            }
            if (mSupportWindList.size() > 0) {
                mTvWind.setEnabled(true);
                mLlWind.setEnabled(true);
                // Wind codes other than 0, 1 and 2 all get the high icon, in both the on and off
                // branches.
                switch (mIrAcInfo.getWindSpeed()) {
                    case 0:
                        mImgWind.setImageResource(R.mipmap.icon_auto_blue);
                        break;
                    case 1:
                        mImgWind.setImageResource(R.mipmap.icon_air_wind_low_blue);
                        break;
                    case 2:
                        mImgWind.setImageResource(R.mipmap.icon_wind_medium_blue);
                        break;
                    default:
                        mImgWind.setImageResource(R.mipmap.icon_wind_high_blue);
                        break;
                }
            }
        } else {
            setPageDrawable(getResources().getDrawable(R.drawable.shape_air_close_bg));
            mImgContent.setBackgroundDrawable(getResources().getDrawable(R.mipmap.pic_ac_scale));
            mTvTempShow.setTextColor(getResources().getColor(R.color.air_temp_color));
            mLlTemp.setEnabled(false);
            mLlMode.setEnabled(false);
            mLlWind.setEnabled(false);
            mImgTemp.setImageResource(R.mipmap.icon_temperature);
            switch (mIrAcInfo.getMode()) {
                case 0:
                    mImgMode.setImageResource(R.mipmap.icon_auto_gray);
                    break;
                case 1:
                    mImgMode.setImageResource(R.mipmap.icon_cold_gray);
                    break;
                case 2:
                    mImgMode.setImageResource(R.mipmap.icon_dehumidification_gray);
                    break;
                case 3:
                    mImgMode.setImageResource(R.mipmap.icon_ventilate_gray);
                    break;
                case 4:
                    mImgMode.setImageResource(R.mipmap.icon_heat_gray);
                    break;
                default:
                    mImgMode.setImageResource(R.mipmap.icon_cold_gray);
                    break;
            }

            switch (mIrAcInfo.getWindSpeed()) {
                case 0:
                    mImgWind.setImageResource(R.mipmap.icon_auto_gray);
                    break;
                case 1:
                    mImgWind.setImageResource(R.mipmap.icon_air_wind_low_gray);
                    break;
                case 2:
                    mImgWind.setImageResource(R.mipmap.icon_wind_medium_gray);
                    break;
                default:
                    mImgWind.setImageResource(R.mipmap.icon_wind_high_gray);
                    break;
            }

            mTvTemp.setEnabled(false);
            mTvMode.setEnabled(false);
            mTvWind.setEnabled(false);
        }
    }

    /**
     * Closing animates the content height from its current value to 0 and hides both layers at the
     * end. Opening shows both layers and animates the height from 0 to 118 dp. Because a close
     * leaves the layout height at 0, every open starts from a collapsed view.
     */
    private void startAnim(boolean isClose) {
        if(isClose)
        {
            // Uses the current height rather than a measured one, so a close collapses from
            // wherever the view stands.
            int mHiddenViewMeasuredHeight = mPopContentLayout.getHeight();
            ValueAnimator animator = createDropAnimator(mPopContentLayout, mHiddenViewMeasuredHeight, 0);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mPopContentLayout.setVisibility(View.GONE);
                    mPopLayout.setVisibility(View.GONE);
                }
            });
            animator.start();
        }
        else
        {
            mPopLayout.setVisibility(View.VISIBLE);
            mPopContentLayout.setVisibility(View.VISIBLE);
            createDropAnimator(mPopContentLayout, 0, BLConvertUtils.dip2px(this, 118)).start();
        }
    }

    /**
     * Opened only from the mode 0 more menu, passing the saved device.
     */
    private void toAttrActivity() {
        Intent intent = new Intent(this, IrDeviceAttrActivity.class);
        intent.putExtra("INTENT_DEVICE_INFO", mDeviceInfo);
        startActivity(intent);
    }

    private void toBackUpActivity() {
        Intent intent = new Intent(this, IrDeviceBackUpActivity.class);
        intent.putExtra("INTENT_DEVICE_INFO", mDeviceInfo);
        startActivity(intent);
    }

    /**
     * Started for a result so that onActivityResult can retry the download after verification.
     */
    private void toVerificationActivity() {
        Intent intent = new Intent(this, IrVerificationCodeActivity.class);
        startActivityForResult(intent, REQ_VERIFICATION);
    }

    /**
     * Reached from the does-not-work button. For the last candidate it opens the failure screen
     * with device type 3 and the brand, and this screen stays open. Otherwise it returns
     * RESULT_NOT_MATCH to the caller and finishes.
     */
    public void addFail() {
        // 匹配失败
        if (finalCode()) {
            Intent intent = new Intent(this, IrMatchFailActivity.class);
            intent.putExtra("INTENT_DEVICE_TYPE", 3);
            intent.putExtra("INTENT_BRAND_INFO", mBrand);
            startActivity(intent);
        } else {
            setResult(BaseIrDeviceActivity.RESULT_NOT_MATCH);
            finish();
        }
    }

    /**
     * Builds a new device record with a fresh id, the brand, this code URL, the source name, type
     * 3 and the cached product icon, and hands it to the success screen in the intent. This screen
     * stays open.
     */
    public void addSuccess() {
        // 创建一个虚拟设备
        IRDeviceInfo deviceInfo = new IRDeviceInfo();
        deviceInfo.setId(IRDeviceInfo.getNewDid());
        deviceInfo.setBrand(mBrand);
        deviceInfo.setCodeUrl(mCodeUrl);
        deviceInfo.setIrSource("BroadLink");
        BLProductInfo info = ProductDataCacheProvider.getInstance()
                .productInfo(IRElectricTypes.transformPid(3));
        String iconPath = null;
        if (null != info) {
            iconPath = info.getShortcuticon();
        }
        deviceInfo.setIconPath(iconPath);
        deviceInfo.setType(3);
        Intent intent = new Intent(this, AddDeviceSuccessActivity.class);
        intent.putExtra("INTENT_DEVICE_INFO", deviceInfo);
        startActivity(intent);
    }

    private void upLoadData(String script, String actionId) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_VERIFICATION && resultCode == RESULT_OK) {
            downloadAcCode();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored outside mode 0 while the page is shown. In match mode the only exits are
        // then the cancel dialog and the result buttons.
        if (mMode == 0 || mLLError.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        }
    }

    /**
     * Handles option rows by their string tag. Any tagged view closes the panel first; an
     * unsupported choice then returns with no change. A supported choice updates mIrAcInfo,
     * repaints the selection and sends operation 1 for modes or 4 for wind. Views without a tag
     * are ignored.
     */
    @Override
    public void onClick(View view) {

        if (null != view.getTag()) {
            startAnim(true);
            // Tags are read as strings and matched against the MODE_ and WIND_ constants; a tag
            // that matches none only closes the panel.
            switch ((String) view.getTag()) {
                case MODE_AUTO:
                    if (!mSupportModeList.contains(0)) {
                        return;
                    }
                    mIrAcInfo.setMode(0);
                    changeModeSelectStatus(0);
                    sendCode(1);
                    break;
                case MODE_CODE:
                    if (!mSupportModeList.contains(1)) {
                        return;
                    }
                    mIrAcInfo.setMode(1);
                    changeModeSelectStatus(1);
                    sendCode(1);
                    break;
                case MODE_HEAT:
                    if (!mSupportModeList.contains(4)) {
                        return;
                    }
                    mIrAcInfo.setMode(4);
                    changeModeSelectStatus(4);
                    sendCode(1);
                    break;
                case MODE_DEHUM:
                    if (!mSupportModeList.contains(2)) {
                        return;
                    }
                    mIrAcInfo.setMode(2);
                    changeModeSelectStatus(2);
                    sendCode(1);
                    break;
                case MODE_VENTILATE:
                    if (!mSupportModeList.contains(3)) {
                        return;
                    }
                    mIrAcInfo.setMode(3);
                    changeModeSelectStatus(3);
                    sendCode(1);
                    break;
                case WIND_AUTO:
                    if (!mSupportWindList.contains(0)) {
                        return;
                    }
                    mIrAcInfo.setWindSpeed(0);
                    changeWindSelectStatus(0);
                    sendCode(4);
                    break;
                case WIND_LOW:
                    if (!mSupportWindList.contains(1)) {
                        return;
                    }
                    mIrAcInfo.setWindSpeed(1);
                    changeWindSelectStatus(1);
                    sendCode(4);
                    break;
                case WIND_MEDIUM:
                    if (!mSupportWindList.contains(2)) {
                        return;
                    }
                    mIrAcInfo.setWindSpeed(2);
                    changeWindSelectStatus(2);
                    sendCode(4);
                    break;
                case WIND_HIGH:
                    if (!mSupportWindList.contains(3)) {
                        return;
                    }
                    mIrAcInfo.setWindSpeed(3);
                    changeWindSelectStatus(3);
                    sendCode(4);
                    break;
            }
        }
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_air_condition_main;
    }

    /**
     * initData must come before the file check because it computes mCodePath. When the file is on
     * disk, the page is built and wired at once. Otherwise only the error layer's back and reload
     * are wired and a download starts, and the page is built when that download succeeds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        File file = new File(mCodePath);
        if (file.exists()) {
            initView();
            setListener();
        } else {
            mLLError.setVisibility(View.VISIBLE);
            mTVFailBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    back();
                }
            });
            setReloadListener();
            downloadAcCode();
        }
    }

    /**
     * In mode 0 the title text and the black dot are reset from mDeviceInfo every time the screen
     * comes to the front, including right after onCreate, so mDeviceInfo must be present in that
     * mode.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mMode == 0)
        {
            mTitleView.setText(mDeviceInfo.getName());
            mTitleView.setCompoundDrawablePadding(dp2px(5));
            mTitleView.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.mipmap.icon_ir_point_black),null);
        }
    }
}
