/*
 * Offers eight preset durations plus a custom entry and returns the chosen one in milliseconds to
 * the caller. Each preset row carries its duration as an Integer tag. The shared click listener
 * copies that tag into mKeepTime and redraws the check marks and the confirm button. The custom
 * row hands mKeepTime to LinkageKeepTimeCustomSetActivity, and its result is returned straight
 * away. onCreate must call setListener before initView, because refreshCheck uses the confirm
 * button that setListener creates.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

public class LinkageKeepTimeSetActivity extends TitleActivity {

    /**
     * Request code for the custom duration screen; onActivityResult only acts on this value.
     */
    public static final int REQ_KEEPTIME = 100;

    /**
     * Selected duration in milliseconds; 0 means nothing is selected yet and keeps the confirm
     * button disabled.
     */
    public int              mKeepTime     = 0;

    @BLViewInject(id = R.id.siv_time_1)
    public BLSingleItemView mSIVTime1;

    @BLViewInject(id = R.id.siv_time_2)
    public BLSingleItemView mSIVTime2;

    @BLViewInject(id = R.id.siv_time_3)
    public BLSingleItemView mSIVTime3;

    @BLViewInject(id = R.id.siv_time_4)
    public BLSingleItemView mSIVTime4;

    @BLViewInject(id = R.id.siv_time_5)
    public BLSingleItemView mSIVTime5;

    @BLViewInject(id = R.id.siv_time_6)
    public BLSingleItemView mSIVTime6;

    @BLViewInject(id = R.id.siv_time_7)
    public BLSingleItemView mSIVTime7;

    @BLViewInject(id = R.id.siv_time_8)
    public BLSingleItemView mSIVTime8;

    @BLViewInject(id = R.id.siv_time_custom, textKey = R.string.common_time_customize)
    public BLSingleItemView mSIVTimeCustom;

    /**
     * Assigned from addRightBtn in setListener rather than injected, so it stays null until
     * setListener has run.
     */
    public Button           mConfirmBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_duration_set);
        setTitle(BLMultiResourceFactory.text(R.string.common_automation_action_duration_title));
        setBackBlackVisible();

        initData();

        setListener();

        initView();
    }

    private void initData() {
        mKeepTime = getIntent().getIntExtra("INTENT_KEEPTIME", 0);
    }

    private void initView() {
        mSIVTime1.setText(BLMultiResourceFactory.text(R.string.common_time_s, 15));
        // Tags hold milliseconds, e.g. 15 * 1000 = 15000 for this row and 30 * 60 * 1000 = 1800000
        // for the last one, matching the unit of mKeepTime.
        mSIVTime1.setTag(15 * 1000);

        mSIVTime2.setText(BLMultiResourceFactory.text(R.string.common_time_s, 30));
        mSIVTime2.setTag(30 * 1000);

        mSIVTime3.setText(BLMultiResourceFactory.text(R.string.common_time_min, 1));
        mSIVTime3.setTag(1 * 60 * 1000);

        mSIVTime4.setText(BLMultiResourceFactory.text(R.string.common_time_min, 5));
        mSIVTime4.setTag(5 * 60 * 1000);

        mSIVTime5.setText(BLMultiResourceFactory.text(R.string.common_time_min, 10));
        mSIVTime5.setTag(10 * 60 * 1000);

        mSIVTime6.setText(BLMultiResourceFactory.text(R.string.common_time_min, 15));
        mSIVTime6.setTag(15 * 60 * 1000);

        mSIVTime7.setText(BLMultiResourceFactory.text(R.string.common_time_min, 20));
        mSIVTime7.setTag(20 * 60 * 1000);

        mSIVTime8.setText(BLMultiResourceFactory.text(R.string.common_time_min, 30));
        mSIVTime8.setTag(30 * 60 * 1000);

        refreshCheck();
    }

    private void refreshCheck() {
        // Integer.equals compares the boxed tag with the boxed mKeepTime by value, so only a row
        // whose tag equals the current duration gets the check icon; a custom value such as 90000
        // checks no row.
        mSIVTime1.setRightImg(mSIVTime1.getTag().equals(mKeepTime) ? R.mipmap.icon_ckeck : 0);
        mSIVTime2.setRightImg(mSIVTime2.getTag().equals(mKeepTime) ? R.mipmap.icon_ckeck : 0);
        mSIVTime3.setRightImg(mSIVTime3.getTag().equals(mKeepTime) ? R.mipmap.icon_ckeck : 0);
        mSIVTime4.setRightImg(mSIVTime4.getTag().equals(mKeepTime) ? R.mipmap.icon_ckeck : 0);
        mSIVTime5.setRightImg(mSIVTime5.getTag().equals(mKeepTime) ? R.mipmap.icon_ckeck : 0);
        mSIVTime6.setRightImg(mSIVTime6.getTag().equals(mKeepTime) ? R.mipmap.icon_ckeck : 0);
        mSIVTime7.setRightImg(mSIVTime7.getTag().equals(mKeepTime) ? R.mipmap.icon_ckeck : 0);
        mSIVTime8.setRightImg(mSIVTime8.getTag().equals(mKeepTime) ? R.mipmap.icon_ckeck : 0);

        // Confirm is enabled only for a positive duration, and its colour follows the same test.
        mConfirmBtn.setEnabled(mKeepTime > 0);
        mConfirmBtn.setTextColor(getResources().getColor(mKeepTime > 0 ? R.color.theme_normal : R.color.text_disable));
    }

    private void setListener() {
        mSIVTime1.setOnClickListener(mOnSingleClickListener);
        mSIVTime2.setOnClickListener(mOnSingleClickListener);
        mSIVTime3.setOnClickListener(mOnSingleClickListener);
        mSIVTime4.setOnClickListener(mOnSingleClickListener);
        mSIVTime5.setOnClickListener(mOnSingleClickListener);
        mSIVTime6.setOnClickListener(mOnSingleClickListener);
        mSIVTime7.setOnClickListener(mOnSingleClickListener);
        mSIVTime8.setOnClickListener(mOnSingleClickListener);

        mSIVTimeCustom.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(LinkageKeepTimeSetActivity.this, LinkageKeepTimeCustomSetActivity.class);
                intent.putExtra("INTENT_KEEPTIME", mKeepTime);
                startActivityForResult(intent, REQ_KEEPTIME);
            }
        });

        mConfirmBtn = addRightBtn(R.string.common_general_button_confirm, getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                backResult();
            }
        });
    }

    /**
     * Shared by all eight preset rows; the cast works because each tag was set from an int and
     * boxed to Integer.
     */
    public OnSingleClickListener mOnSingleClickListener = new OnSingleClickListener() {
        @Override
        public void doOnClick(View v) {
            mKeepTime = (int) v.getTag();
            refreshCheck();
        }
    };

    /**
     * Returns mKeepTime under the same INTENT_KEEPTIME key the caller passed it in with, then
     * closes this screen.
     */
    private void backResult() {
        Intent intent = new Intent();
        intent.putExtra("INTENT_KEEPTIME", mKeepTime);
        setResult(Activity.RESULT_OK, intent);
        back();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_KEEPTIME:
                    // A custom result is passed on at once instead of being shown as a selection
                    // here; a missing extra becomes 0.
                    mKeepTime = data.getIntExtra("INTENT_KEEPTIME", 0);
                    backResult();
                    break;
                default:
                    break;
            }
        }
    }
}
