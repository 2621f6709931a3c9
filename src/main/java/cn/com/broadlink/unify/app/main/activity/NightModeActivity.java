/*
 * Settings screen that lets the user switch the app's night mode on or off at once, or hand it to
 * automatic control that either follows the system or runs on a start/end timer. The state lives
 * in two preference entries: "night_mode" holds the chosen mode string, and NIGHT_TIMER_PERIOD
 * holds the timer window as the two time labels joined by a dash. initView rebuilds the
 * checkboxes, choice rows and time labels from those entries, and setListener then wires the
 * handlers that rewrite them. Immediate switches go through changeNightMode, which shows a
 * progress dialog and applies the mode through BLNightModeManger one second later.
 */
package cn.com.broadlink.unify.app.main.activity;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.view.BLNightModeProgressDialog;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.common.BLNightModeManger;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.ui.widget.BLTimeSelectAlert;

import com.alibaba.android.arouter.facade.annotation.Route;

import androidx.appcompat.app.AppCompatDelegate;

import java.text.DecimalFormat;

@Route(path = "/common/nightMode")
public class NightModeActivity extends TitleActivity {

    /**
     * Preference key for the timer window, stored as the start label, a dash, then the end label,
     * e.g. "22:00-07:00". saveNightModeTimerPeriod writes it, clearNightModeTimerPeriod stores
     * null in its place, and initView splits it on "-".
     */
    private static final String   NIGHT_TIMER_PERIOD                        = "NIGHT_TIMER_PERIOD";

    /**
     * Tag values that mark a choice image as selected ("1") or not ("0"). Both mImgFollowSystem
     * and mImgTimerOpen use them, so the two images act as a pair of radio options.
     */
    private static final String   FOLLOW_SYSTEM_FLAG                        = "1";
    private static final String   UNFOLLOW_SYSTEM_FLAG                     = "0";

    @BLViewInject(id = R.id.rl_follow_system)
    public RelativeLayout        mRlFollowSystem;

    @BLViewInject(id = R.id.rl_timer_oepn)
    public RelativeLayout        mRlTimerOepn;

    @BLViewInject(id = R.id.rl_start_time)
    public RelativeLayout        mRlStartTime;

    @BLViewInject(id = R.id.rl_end_time)
    public RelativeLayout        mRlEndTime;


    @BLViewInject(id = R.id.img_follow_system)
    public ImageView             mImgFollowSystem;

    @BLViewInject(id = R.id.img_timer_open)
    public ImageView             mImgTimerOpen;

    @BLViewInject(id = R.id.tv_follow_system_tip, textKey = R.string.common_general_set_night_app_follow)
    public TextView              mTvFollowSystemTip;

    @BLViewInject(id = R.id.tv_auto_nightmode, textKey = R.string.common_general_set_night_auto)
    public TextView              mTvAutoNightmode;

    @BLViewInject(id = R.id.tv_open_nightmode, textKey = R.string.common_general_set_night_on_now)
    public TextView              mTvOpenNightmode;

    @BLViewInject(id = R.id.tv_timer_open, textKey = R.string.common_general_set_night_tine)
    public TextView              mTvTimerOpen;

    @BLViewInject(id = R.id.tv_start_time, textKey = R.string.common_general_set_night_on_time)
    public TextView              mTvStartTime;

    @BLViewInject(id = R.id.tv_end_time, textKey = R.string.common_general_set_night_off_time)
    public TextView              mTvEndTime;

    @BLViewInject(id = R.id.tv_start_value)
    public TextView              mTvStartValue;

    @BLViewInject(id = R.id.tv_follow_system, textKey = R.string.common_general_set_night_follow)
    public TextView              mTvFollowSystem;

    @BLViewInject(id = R.id.tv_end_value)
    public TextView              mTvEndValue;

    @BLViewInject(id = R.id.check_auto_night_mode)
    public CheckBox              mCheckAutoNightMode;

    @BLViewInject(id = R.id.check_night_mode)
    public CheckBox              mCheckNightMode;

    /**
     * True from the moment changeNightMode starts a switch until its delayed task has run, so taps
     * during that second are ignored.
     */
    public boolean                mIsChangingMode;
    /**
     * Progress dialog shown during a switch. The delayed task dismisses it and sets it to null,
     * and onDestroy dismisses it if the activity goes away first.
     */
    public BLNightModeProgressDialog mNightModeProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_night_mode_layout);
        // initView runs before setListener, so the setChecked calls that restore saved state do
        // not fire the checked-change listener and rewrite preferences.
        initView();
        setListener();
    }

    @Override
    protected void onDestroy() {
        if (mNightModeProgressDialog != null) {
            mNightModeProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void setListener() {
        mCheckNightMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state comes from the configuration currently applied, not from the
                // checkbox, so the tap turns night mode on only when the applied configuration
                // reports day mode.
                int flag = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                // currently in day mode: switch night mode on, otherwise switch it off
                boolean isChecked = flag == Configuration.UI_MODE_NIGHT_NO;
                // Turning night mode on by hand unticks automatic mode. If it was ticked, its
                // listener runs the unchecked branch below, which clears the timer window and
                // stores a fixed mode.
                if (isChecked) {
                    mCheckAutoNightMode.setChecked(false);
                }
                changeNightMode(isChecked);
            }
        });

        mCheckAutoNightMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking automatic mode: on API 28 and above the follow-system choice appears and
                // is selected by default, so the time rows just made visible are hidden again and
                // any timer window is cleared. Below API 28 there is no follow-system choice, so
                // the time rows stay and the window they show is saved.
                if (isChecked) {
                    mRlStartTime.setVisibility(View.VISIBLE);
                    mRlEndTime.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        mRlTimerOepn.setVisibility(View.VISIBLE);
                        mRlFollowSystem.setVisibility(View.VISIBLE);
                        mTvFollowSystemTip.setVisibility(View.VISIBLE);
                        mImgFollowSystem.setTag(FOLLOW_SYSTEM_FLAG);
                        mImgFollowSystem.setImageResource(R.mipmap.icon_select_pre);

                        BLPreferencesUtils.putString(NightModeActivity.this, "night_mode", "NIGTH_MODE_FOLLOW_SYSTEM");
                        mImgTimerOpen.setTag("0");
                        mImgTimerOpen.setImageResource(R.mipmap.icon_select_nor);
                        mRlStartTime.setVisibility(View.GONE);
                        mRlEndTime.setVisibility(View.GONE);
                        clearNightModeTimerPeriod();

                    } else {
                        mRlTimerOepn.setVisibility(View.GONE);
                        mRlFollowSystem.setVisibility(View.GONE);
                        mTvFollowSystemTip.setVisibility(View.GONE);
                        saveNightModeTimerPeriod();
                    }

                } else {
                    // Unticking automatic mode hides every automatic control and drops the timer
                    // window. It then stores and applies a fixed mode taken from the night-mode
                    // checkbox and deselects both choice images.
                    mRlFollowSystem.setVisibility(View.GONE);
                    mRlTimerOepn.setVisibility(View.GONE);
                    mRlStartTime.setVisibility(View.GONE);
                    mRlEndTime.setVisibility(View.GONE);
                    mTvFollowSystemTip.setVisibility(View.GONE);
                    clearNightModeTimerPeriod();
                    String night_mode = mCheckNightMode.isChecked() ? "NIGHT_MODE_YES" : "NIGHT_MODE_NO";
                    BLPreferencesUtils.putString(NightModeActivity.this, "night_mode", night_mode);
                    BLNightModeManger.getInstance().changeNightMode(night_mode);
                    mImgTimerOpen.setTag("0");
                    mImgTimerOpen.setImageResource(R.mipmap.icon_select_nor);
                    mImgFollowSystem.setTag(UNFOLLOW_SYSTEM_FLAG);
                    mImgFollowSystem.setImageResource(R.mipmap.icon_select_nor);
                }
            }
        });

        mRlStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text, e.g. "07:30", becomes 27000000 ms as the picker's starting
                // value. The picked value comes back in the same unit, is written to the label as
                // text, and the window is saved again.
                int startValue = getIntTime(mTvStartValue.getText().toString());
                BLTimeSelectAlert.show(NightModeActivity.this, startValue, false, new BLTimeSelectAlert.OnTimeSelectListener() {
                    @Override
                    public void onSelected(int value) {
                        mTvStartValue.setText(getStringTime(value));
                        saveNightModeTimerPeriod();
                    }
                });
            }
        });

        mRlEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the start row, applied to the end of the window.
                int endValue = getIntTime(mTvEndValue.getText().toString());
                BLTimeSelectAlert.show(NightModeActivity.this, endValue, false, new BLTimeSelectAlert.OnTimeSelectListener() {
                    @Override
                    public void onSelected(int value) {
                        mTvEndValue.setText(getStringTime(value));
                        saveNightModeTimerPeriod();
                    }
                });
            }
        });

        mRlFollowSystem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when follow-system is not yet selected, so a repeat tap changes
                // nothing. Selecting it stores the follow-system mode, deselects the timer choice,
                // hides the time rows and clears the stored window.
                if (mImgFollowSystem.getTag().equals(UNFOLLOW_SYSTEM_FLAG)) {
                    mImgFollowSystem.setTag(FOLLOW_SYSTEM_FLAG);
                    mImgFollowSystem.setImageResource(R.mipmap.icon_select_pre);
                    BLPreferencesUtils.putString(NightModeActivity.this, "night_mode", "NIGTH_MODE_FOLLOW_SYSTEM");
                    mImgTimerOpen.setTag(UNFOLLOW_SYSTEM_FLAG);
                    mImgTimerOpen.setImageResource(R.mipmap.icon_select_nor);
                    mRlStartTime.setVisibility(View.GONE);
                    mRlEndTime.setVisibility(View.GONE);
                    clearNightModeTimerPeriod();
                }
            }
        });

        mRlTimerOepn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the timer choice is not yet selected; its tag uses the same
                // "0"/"1" values. Moving off follow-system here stores and applies a fixed mode
                // from the night-mode checkbox, then shows the time rows and saves the window they
                // display.
                if (mImgTimerOpen.getTag().equals(UNFOLLOW_SYSTEM_FLAG)) {
                    String night_mode = mCheckNightMode.isChecked() ? "NIGHT_MODE_YES" : "NIGHT_MODE_NO";
                    BLPreferencesUtils.putString(NightModeActivity.this, "night_mode", night_mode);
                    BLNightModeManger.getInstance().changeNightMode(night_mode);
                    mImgFollowSystem.setTag(UNFOLLOW_SYSTEM_FLAG);
                    mImgFollowSystem.setImageResource(R.mipmap.icon_select_nor);
                    mImgTimerOpen.setTag(FOLLOW_SYSTEM_FLAG);
                    mImgTimerOpen.setImageResource(R.mipmap.icon_select_pre);
                    mRlStartTime.setVisibility(View.VISIBLE);
                    mRlEndTime.setVisibility(View.VISIBLE);
                    saveNightModeTimerPeriod();
                }
            }
        });
    }



    private void initView() {
        setTitle(BLMultiResourceFactory.text(R.string.common_general_set_night));
        setBackBlackVisible();
        // Both preference entries are read first. The follow-system case is restored before the
        // timer case, so when a timer window is also stored, the second block overrides the first
        // and the timer choice ends up selected.
        String nightMod = BLPreferencesUtils.getString(NightModeActivity.this, "night_mode");
        String timer_period = BLPreferencesUtils.getString(getApplicationContext(), NIGHT_TIMER_PERIOD);
        // Follow-system is restored when it is the stored choice, or on API 28 and above when
        // the default night mode is -1 (follow system).
        if ((!TextUtils.isEmpty(nightMod) && nightMod.equals("NIGTH_MODE_FOLLOW_SYSTEM")) || (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)) {
            mCheckAutoNightMode.setChecked(true);
            mRlStartTime.setVisibility(View.VISIBLE);
            mRlEndTime.setVisibility(View.VISIBLE);
            mRlTimerOepn.setVisibility(View.VISIBLE);
            mRlFollowSystem.setVisibility(View.VISIBLE);
            mTvFollowSystemTip.setVisibility(View.VISIBLE);
            // Within this block the time rows are made visible and then hidden again. The result
            // leaves follow-system selected and the timer choice cleared.
            mImgTimerOpen.setTag(UNFOLLOW_SYSTEM_FLAG);
            mImgTimerOpen.setImageResource(R.mipmap.icon_select_nor);
            mRlStartTime.setVisibility(View.GONE);
            mRlEndTime.setVisibility(View.GONE);
            mImgFollowSystem.setTag(FOLLOW_SYSTEM_FLAG);
            mImgFollowSystem.setImageResource(R.mipmap.icon_select_pre);
        }

        // A stored window means timer mode. The part before "-" fills the start label and the part
        // after fills the end label, so "22:00-07:00" gives 22:00 and 07:00.
        if (!TextUtils.isEmpty(timer_period)) {
            String[] split = timer_period.split("-");
            mTvStartValue.setText(split[0]);
            mTvEndValue.setText(split[1]);
            mCheckAutoNightMode.setChecked(true);
            mRlStartTime.setVisibility(View.VISIBLE);
            mRlEndTime.setVisibility(View.VISIBLE);

            // The follow-system and timer choices exist only on API 28 and above; earlier versions
            // show just the time rows.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                mRlTimerOepn.setVisibility(View.VISIBLE);
                mRlFollowSystem.setVisibility(View.VISIBLE);
                mTvFollowSystemTip.setVisibility(View.VISIBLE);
                mImgTimerOpen.setTag("1");
                mImgTimerOpen.setImageResource(R.mipmap.icon_select_pre);
                mRlStartTime.setVisibility(View.VISIBLE);
                mRlEndTime.setVisibility(View.VISIBLE);
                mImgFollowSystem.setTag(UNFOLLOW_SYSTEM_FLAG);
                mImgFollowSystem.setImageResource(R.mipmap.icon_select_nor);
            } else {
                mRlTimerOepn.setVisibility(View.GONE);
                mRlFollowSystem.setVisibility(View.GONE);
                mTvFollowSystemTip.setVisibility(View.GONE);
            }
        }

        // The night-mode checkbox shows the manager's current state. It has only a click listener,
        // so setting it here triggers nothing.
        mCheckNightMode.setChecked(BLNightModeManger.getInstance().isNightModeOpen(this));
    }

    private void clearNightModeTimerPeriod() {
        // Stores null under the timer key; initView restores timer mode only when this entry is
        // non-empty.
        BLPreferencesUtils.putString(NightModeActivity.this, NIGHT_TIMER_PERIOD, null);
    }

    private void saveNightModeTimerPeriod() {
        // Joins the two labels exactly as shown, so the stored window is what initView later
        // splits back onto them.
        BLPreferencesUtils.putString(NightModeActivity.this, NIGHT_TIMER_PERIOD,
                mTvStartValue.getText().toString() + "-" + mTvEndValue.getText().toString());
    }

    private int getIntTime(String value) {
        // Parses "HH:mm" into milliseconds since midnight: "07:30" gives 7*3600000 + 30*60000 =
        // 27000000. Expects two numeric parts separated by a colon.
        String[] split = value.split(":");
        int timeOfHour = Integer.parseInt(split[0]) * 60 * 60 * 1000;
        int timeOfMin = Integer.parseInt(split[1]) * 60 * 1000;
        return timeOfHour + timeOfMin;
    }

    private String getStringTime(int times) {
        // Inverse of getIntTime: 27000000 ms gives hour 27000000/3600000 = 7 and minutes
        // 27000000/1000 % 3600 / 60 = 30, formatted with two digits as "07:30". Seconds are
        // dropped.
        DecimalFormat df = new DecimalFormat("00");
        int hourS = 60 * 60 * 1000;
        int hour = times / hourS;
        int min = times / 1000 % 3600 / 60;
        return df.format(hour) + ":" + df.format(min);
    }

    private void changeNightMode(final boolean isOpen) {
        // Ignores calls while an earlier switch is still pending.
        if (mIsChangingMode) {
            return;
        }
        mIsChangingMode = true;
        mNightModeProgressDialog = BLNightModeProgressDialog.createDialog(this, isOpen ? BLMultiResourceFactory.text(R.string.common_general_set_night_on1) : BLMultiResourceFactory.text(R.string.common_general_set_night_off1));
        mNightModeProgressDialog.show();
        // The preference is written at once, but the mode itself is applied only in the delayed
        // task.
        if (isOpen) {
            BLPreferencesUtils.putString(NightModeActivity.this, "night_mode", "NIGHT_MODE_YES");
        } else {
            BLPreferencesUtils.putString(NightModeActivity.this, "night_mode", "NIGHT_MODE_NO");
        }
        (new Handler()).postDelayed(new Runnable() {
            // Runs one second after posting, on the thread that created the Handler. The dialog is
            // dismissed only if the activity is not finishing, and the flag is cleared in either
            // case so later taps work again.
            public void run() {
                String mod = isOpen ? "NIGHT_MODE_YES" : "NIGHT_MODE_NO";
                BLNightModeManger.getInstance().changeNightMode(mod);

                if (!NightModeActivity.this.isFinishing()) {
                    NightModeActivity.this.mNightModeProgressDialog.dismiss();
                    NightModeActivity.this.mNightModeProgressDialog = null;
                }

                NightModeActivity.this.mIsChangingMode = false;
            }
        }, 1000L);
    }
}
