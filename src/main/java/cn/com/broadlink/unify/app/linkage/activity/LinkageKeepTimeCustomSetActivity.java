/*
 * Lets the user pick a duration as hours, minutes and seconds and returns it in milliseconds.
 * onCreate reads the incoming INTENT_KEEPTIME and sets up the three wheels, spreading that value
 * across them. The confirm button packs the wheels back into milliseconds and finishes with
 * RESULT_OK under the same key.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.NumberPickerView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

/**
 * 自定义持续时间
 */
public class LinkageKeepTimeCustomSetActivity extends TitleActivity {

    @BLViewInject(id = R.id.wheel_hour)
    public NumberPickerView mHPicker;

    @BLViewInject(id = R.id.wheel_min)
    public NumberPickerView mMPicker;

    @BLViewInject(id = R.id.wheel_second)
    public NumberPickerView mSPicker;

    public int              mKeepTime = 0;    // 持续时间 ms

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_duration_custom_set);
        setTitle(BLMultiResourceFactory.text(R.string.common_time_customize));
        setBackBlackVisible();

        initData();

        initPickerView();

        setListener();
    }

    private void initData() {
        // A missing extra gives 0, which leaves the wheels at their defaults of 1 h 0 min 0 s.
        mKeepTime = getIntent().getIntExtra("INTENT_KEEPTIME", 0);
    }

    private void initPickerView() {
        mHPicker.setMaxValue(23);
        mHPicker.setMinValue(0);
        mHPicker.setValue(1);
        mHPicker.setHintText(BLMultiResourceFactory.text(R.string.common_time_customize_hour));
        mMPicker.setMaxValue(59);
        mMPicker.setMinValue(0);
        mMPicker.setValue(0);
        mMPicker.setHintText(BLMultiResourceFactory.text(R.string.common_time_customize_minute));
        mSPicker.setMaxValue(59);
        mSPicker.setMinValue(0);
        mSPicker.setValue(0);
        mSPicker.setHintText(BLMultiResourceFactory.text(R.string.common_time_customize_second));

        // Worked example: 3723000 ms is 3723 s, so keepH = 1, keepM = (3723 - 3600) / 60 = 2 and
        // keepS = 3723 % 60 = 3.
        if (mKeepTime > 0) {
            int keepH = mKeepTime / 1000 / 60 / 60;
            int keepM = (mKeepTime / 1000 - keepH * 60 * 60) / 60;
            int keepS = mKeepTime / 1000 % 60;

            mHPicker.setValue(keepH);
            mMPicker.setValue(keepM);
            mSPicker.setValue(keepS);
        }
    }

    private void setListener() {
        addRightBtn(R.string.common_general_button_confirm, getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                // Converts back to milliseconds, e.g. 1 h 2 min 3 s gives (3600 + 120 + 3) * 1000
                // = 3723000; all three wheels at zero send 0.
                intent.putExtra("INTENT_KEEPTIME", (mHPicker.getValue() * 60 * 60 + mMPicker.getValue() * 60 + mSPicker.getValue()) * 1000);
                setResult(Activity.RESULT_OK, intent);
                back();
            }
        });
    }
}
