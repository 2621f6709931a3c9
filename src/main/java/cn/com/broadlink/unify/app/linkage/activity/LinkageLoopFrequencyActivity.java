/*
 * Offers three fixed repeat intervals of 30, 45 and 60 minutes and returns the chosen one in
 * seconds. The incoming value under INTENT_FREQUENCY_KEY decides which option shows its right
 * arrow as the current choice. A tap marks that option, sets RESULT_OK with the seconds under the
 * same key, and finishes at once.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

public class LinkageLoopFrequencyActivity extends TitleActivity {

    /**
     * Used both for the current interval passed in and for the chosen interval returned, in
     * seconds.
     */
    public static final String INTENT_FREQUENCY_KEY = "INTENT_FREQUENCY_KEY";

    @BLViewInject(id = R.id.siv_loop_fre30)
    public BLSingleItemView mItemFrequency30;

    @BLViewInject(id = R.id.siv_loop_fre45)
    public BLSingleItemView mItemFrequency45;

    @BLViewInject(id = R.id.siv_loop_fre60)
    public BLSingleItemView mItemFrequency60;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_loop_frequency);
        setTitle(R.string.cycle_event_frequency_title);
        setBackBlackVisible();
        initView();
        // Defaults to 0 when absent, which matches no option, so no arrow is shown.
        int intExtra = getIntent().getIntExtra(INTENT_FREQUENCY_KEY, 0);
        initData(intExtra);
        setListener();
    }

    private void initView() {
        // Labels are in minutes while the values handled are seconds, e.g. 30 minutes is returned
        // as 1800.
        mItemFrequency30.setText("30".concat(BLMultiResourceFactory.text(R.string.cycle_event_frequency_time)));
        mItemFrequency45.setText("45".concat(BLMultiResourceFactory.text(R.string.cycle_event_frequency_time)));
        mItemFrequency60.setText("60".concat(BLMultiResourceFactory.text(R.string.cycle_event_frequency_time)));
    }

    /**
     * Hides every arrow first, so at most one option is marked; any value other than 1800, 2700 or
     * 3600 leaves all hidden.
     */
    private void initData(int intExtra) {
        mItemFrequency30.setRightArrowVisibility(false);
        mItemFrequency45.setRightArrowVisibility(false);
        mItemFrequency60.setRightArrowVisibility(false);
        // frequency values are in seconds
        switch (intExtra) {
            case 1800:
                mItemFrequency30.setRightArrowVisibility(true);
                break;
            case 2700:
                mItemFrequency45.setRightArrowVisibility(true);
                break;
            case 3600:
                mItemFrequency60.setRightArrowVisibility(true);
                break;

            default:
                break;
        }
    }

    private void setListener() {
        mItemFrequency30.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View v) {
                // Moves the mark to the tapped option before the result is sent and the screen
                // closes.
                initData(1800);
                backResultData(1800);
            }

        });
        mItemFrequency45.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View v) {
                initData(2700);
                backResultData(2700);
            }
        });
        mItemFrequency60.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View v) {
                initData(3600);
                backResultData(3600);
            }
        });
    }

    /**
     * LinkageLoopEventActivity reads this under REQUEST_CODE_FREQUENCY.
     */
    private void backResultData(int frequency) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_FREQUENCY_KEY, frequency);
        setResult(RESULT_OK, intent);
        finish();
    }
}
