/*
 * Lets the user choose how often widgets refresh: presets of 5, 60 or 300 seconds, or a custom
 * time from a picker dialog. The stored period and type are read from the WidgetRefreshFreqManager
 * singleton into mRefreshFreqSec and mRefreshType, changed locally by the row click handlers, and
 * redrawn by refresh() after each change. Nothing is stored until the confirm button, which writes
 * both values back, asks WidgetTimerManager to refresh all work and closes the screen. On open it
 * also warns when the app is not exempt from battery optimizations and offers a jump to the app
 * settings.
 */
package cn.com.broadlink.unify.app.widget.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLIntentSystemUtils;
import cn.com.broadlink.tool.libs.common.tools.BLSystemInterfaceUtil;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.widget.WidgetTimerManager;
import cn.com.broadlink.unify.app.widget.common.WidgetRefreshFreqManager;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

public class WidgetRefreshFrequencySetActivity extends TitleActivity {

    /**
     * Fields are bound to their views by BLViewInject from the ids, with textKey supplying a
     * localized label; the three preset labels are instead built in initView.
     */
    @BLViewInject(id = R.id.iv_refresh_custom, textKey = R.string.common_time_customize)
    public TextView mTvCustom;
    @BLViewInject(id = R.id.iv_refresh_1m)
    public TextView mTv1m;
    @BLViewInject(id = R.id.iv_refresh_5m)
    public TextView mTv5m;
    @BLViewInject(id = R.id.iv_refresh_5s)
    public TextView mTv5s;

    @BLViewInject(id = R.id.iv_refresh_custom_tip, textKey = R.string.widget_refresh_customize_tip)
    public TextView mTvCustomTip;
    @BLViewInject(id = R.id.iv_refresh_1m_tip, textKey = R.string.widget_refresh_medium_tip)
    public TextView mTv1mTip;
    @BLViewInject(id = R.id.iv_refresh_5m_tip, textKey = R.string.widget_refresh_slow_tip)
    public TextView mTv5mTip;
    @BLViewInject(id = R.id.iv_refresh_5s_tip, textKey = R.string.widget_refresh_fast_tip)
    public TextView mTv5sTip;

    /**
     * Working copy of the refresh period in seconds; it reaches WidgetRefreshFreqManager only on
     * confirm.
     */
    public int mRefreshFreqSec;
    /**
     * Which option is checked, compared against the WidgetRefreshFreqManager TYPE_ constants;
     * refresh() draws the check mark from this value alone.
     */
    public int mRefreshType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_widget_refresh_frequency_set);
        setTitle(R.string.common_general_widget_refresh);

        setBackBlackVisible();
        // initData must run before refresh so the check mark and custom label start from the
        // stored setting.
        initData();
        initView();
        setListener();
        refresh();
        appBackRunTip();
    }

    private void appBackRunTip() {
        // The warning appears only while the system still applies battery optimizations to the
        // app; its confirm button opens the app's settings page.
        if (!BLSystemInterfaceUtil.isIgnoringBatteryOptimizations(this)) {
            BLAlertDialog.Builder(this)
                    .setMessage(BLMultiResourceFactory.text(R.string.common_widget_refresh_tip))
                    .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                    .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_goto_set), new BLAlertDialog.OnBLDialogBtnListener() {
                        @Override
                        public void onClick(Button button) {
                            BLIntentSystemUtils.toAppSetting(WidgetRefreshFrequencySetActivity.this);
                        }
                    })
                    .show();
        }
    }

    private void initData() {
        mRefreshFreqSec = WidgetRefreshFreqManager.getInstance().getRefreshFreq();
        mRefreshType = WidgetRefreshFreqManager.getInstance().getType();
    }

    private void initView() {
        // Each preset label joins a speed word and an amount, such as the fast word followed by a
        // 5-second text.
        mTv5s.setText(BLMultiResourceFactory.text(R.string.common_general_widget_refresh_fast) + " " + BLMultiResourceFactory.text(R.string.common_time_s, 5));
        mTv1m.setText(BLMultiResourceFactory.text(R.string.common_general_widget_refresh_medium) + " " + BLMultiResourceFactory.text(R.string.common_time_min, 1));
        mTv5m.setText(BLMultiResourceFactory.text(R.string.common_general_widget_refresh_slow) + " " + BLMultiResourceFactory.text(R.string.common_time_min, 5));
    }

    private void refresh() {
        // Only the row whose type equals mRefreshType gets the check icon at its end edge; passing
        // 0 clears the drawable on the others.
        mTv5s.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, mRefreshType == WidgetRefreshFreqManager.TYPE_5S ? R.mipmap.icon_ckeck : 0, 0);
        mTv1m.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, mRefreshType == WidgetRefreshFreqManager.TYPE_1M ? R.mipmap.icon_ckeck : 0, 0);
        mTv5m.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, mRefreshType == WidgetRefreshFreqManager.TYPE_5M ? R.mipmap.icon_ckeck : 0, 0);
        mTvCustom.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, mRefreshType == WidgetRefreshFreqManager.TYPE_CUSTOM ? R.mipmap.icon_ckeck : 0, 0);
        if (mRefreshType == WidgetRefreshFreqManager.TYPE_CUSTOM) {
            StringBuffer sb = new StringBuffer();
            // Splits the period for display, e.g. 90 seconds gives m = 1 and s = 30, shown as a
            // minute text followed by a second text; a zero part is left out.
            int m = mRefreshFreqSec / 60;
            int s = mRefreshFreqSec % 60;
            if (m != 0) {
                sb.append(BLMultiResourceFactory.text(R.string.common_time_min, m));
            }
            if (s != 0) {
                sb.append(BLMultiResourceFactory.text(R.string.common_time_s, s));
            }
            mTvCustom.setText(BLMultiResourceFactory.text(R.string.common_time_customize) + " " + sb);
        } else {
            mTvCustom.setText(BLMultiResourceFactory.text(R.string.common_time_customize));
        }
    }

    private void setListener() {
        mTv5s.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // Each preset sets the period and type together so a save stores a matching pair.
                mRefreshFreqSec = 5;
                mRefreshType = WidgetRefreshFreqManager.TYPE_5S;
                refresh();
            }
        });
        mTv1m.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                mRefreshFreqSec = 60;
                mRefreshType = WidgetRefreshFreqManager.TYPE_1M;
                refresh();
            }
        });
        mTv5m.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                mRefreshFreqSec = 300;
                mRefreshType = WidgetRefreshFreqManager.TYPE_5M;
                refresh();
            }
        });
        mTvCustom.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                alertSelectTime();
            }
        });

        addRightBtn(BLMultiResourceFactory.text(R.string.common_confirm_button), getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                saveWidgetRefreshTime();
            }
        });
    }

    private void alertSelectTime() {
        // The picker opens with the current mRefreshFreqSec.
        AlertWidgetRefreshTimeSelect.show(this, mRefreshFreqSec, new AlertWidgetRefreshTimeSelect.OnTimeSelectListener() {
            @Override
            public void onSelected(int mills) {
                super.onSelected(mills);
                // The picked value is divided by 1000 to store seconds, e.g. 90000 becomes 90, and
                // the type switches to custom.
                mRefreshFreqSec = mills / 1000;
                mRefreshType = WidgetRefreshFreqManager.TYPE_CUSTOM;
                refresh();
            }
        });
    }

    private void saveWidgetRefreshTime() {
        // Stores the pair, then refreshes all widget work so the new period takes effect, then
        // closes the screen.
        WidgetRefreshFreqManager.getInstance().set(mRefreshFreqSec, mRefreshType);
        WidgetTimerManager.getInstance().refreshAllWork(this);
        back();
    }


}
