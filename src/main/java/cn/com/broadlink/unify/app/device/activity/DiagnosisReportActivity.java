/*
 * Shows a diagnosis report passed as the "intent_key_report" extra. The user can forward it to
 * DeviceFeedbackActivity under the same key, or leave. Leaving, by the left button or by back(),
 * returns to DeviceAttrActivity instead of only closing this screen.
 */
package cn.com.broadlink.unify.app.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

public class DiagnosisReportActivity extends TitleActivity {

    @BLViewInject(id = R.id.tv_report)
    public TextView mTvReport;

    public static final String INTENT_KEY_REPORT      = "intent_key_report";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnosis_report);
        setTitle(BLMultiResourceFactory.text(R.string.common_title_diagnose_report));

        addListener();
        initData();
    }

    private void addListener() {
        addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_quit), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                back2DeviceAttr();
            }
        });
        addRightBtn(BLMultiResourceFactory.text(R.string.common_general_button_report_diagnose), getResources().getColor
                        (R.color.theme_normal),
                new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        Intent intent = new Intent(DiagnosisReportActivity.this, DeviceFeedbackActivity.class);
                        // getText() yields a CharSequence, and it is sent under the same key the
                        // report was received with.
                        intent.putExtra(INTENT_KEY_REPORT, mTvReport.getText());
                        startActivity(intent);
                    }
                });
    }

    private void initData() {
        Intent intent = getIntent();
        String report = intent.getStringExtra(INTENT_KEY_REPORT);
        mTvReport.setText(report);
    }

    @Override
    public void back() {
        back2DeviceAttr();
    }

    private void back2DeviceAttr() {
        Intent intent = new Intent(this, DeviceAttrActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a DeviceAttrActivity already in the task. The
        // activities above it, this one included, are finished, and it receives the intent in
        // onNewIntent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

}
