/*
 * Runs a three-step network diagnosis for the endpoint passed as "INTENT_DEVICE".
 * DeviceDiagnosisPresenter does the checks and reports back through the step callbacks. Start
 * first ensures location permission, then swaps the intro group for the step list, turns the back
 * button into a confirmed quit and asks the presenter to check Wi-Fi. Each success reveals the
 * next row, while any failure shows its error text, the report button, the help link and a retry
 * button. Retry resets the rows and restarts the presenter after a short delay.
 */
package cn.com.broadlink.unify.app.device.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.presenter.DeviceDiagnosisPresenter;
import cn.com.broadlink.unify.app.device.view.IDeviceDiagnosisView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.permission.BLAppPermissionUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids;

public class DeviceDiagnosisActivity extends TitleActivity implements IDeviceDiagnosisView {

    @BLViewInject(id = R.id.group_begin)
    public LinearLayout mLayoutBegin;

    @BLViewInject(id = R.id.tv_begin_tip, textKey = R.string.device_property_network_diagnose_tip)
    public TextView     mTvBeginTip;

    @BLViewInject(id = R.id.btn_begin, textKey = R.string.common_general_button_start_diagnose)
    public Button       mBtnBegin;

    /**
     * Holds the three step rows and stays hidden until beginCheck shows it.
     */
    @BLViewInject(id = R.id.group_diagnosis)
    public LinearLayout mLayoutDiagnosis;

    @BLViewInject(id = R.id.tv_step1, textKey = R.string.common_network_diagnose_step1)
    public TextView     mTvStep1;

    @BLViewInject(id = R.id.iv_step1)
    public ImageView      mIvStep1;

    @BLViewInject(id = R.id.pb_step1)
    public ProgressBar    mPBStep1;

    /**
     * The step 2 and step 3 rows appear only when the previous step reports success.
     */
    @BLViewInject(id = R.id.layout_step2)
    public LinearLayout   mLayoutStep2;

    @BLViewInject(id = R.id.tv_step2, textKey = R.string.common_network_diagnose_step2)
    public TextView     mTvStep2;

    @BLViewInject(id = R.id.iv_step2)
    public ImageView      mIvStep2;

    @BLViewInject(id = R.id.pb_step2)
    public ProgressBar    mPBStep2;

    @BLViewInject(id = R.id.layout_step3)
    public LinearLayout mLayoutStep3;

    @BLViewInject(id = R.id.tv_step3, textKey = R.string.common_network_diagnose_step3)
    public TextView     mTvStep3;

    @BLViewInject(id = R.id.iv_step3)
    public ImageView      mIvStep3;

    @BLViewInject(id = R.id.pb_step3)
    public ProgressBar    mPBStep3;

    /**
     * Single error line that each failed step overwrites with its own message.
     */
    @BLViewInject(id = R.id.tv_error_msg)
    public TextView       mTvError;

    @BLViewInject(id = R.id.tv_help, textKey = R.string.common_general_button_more_reason)
    public TextView mTvHelp;

    @BLViewInject(id = R.id.btn_review, textKey = R.string.common_general_button_diagnose_report)
    public Button mBtnReview;

    /**
     * Retry button in the title bar. It is created on the first failure and afterwards only shown
     * or hidden.
     */
    public Button                mRetryBtn;

    /**
     * Created and attached in onCreate. It drives the onStepN callbacks and holds the log text for
     * the report.
     */
    public DeviceDiagnosisPresenter mPresenter;

    public BLEndpointInfo           mEndpointInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_diagnosis);

        setTitle(BLMultiResourceFactory.text(R.string.common_device_property_network_diagnose));

        setBackBlackVisible();

        mPresenter = new DeviceDiagnosisPresenter();
        mPresenter.attachView(this);

        // Endpoint under diagnosis, passed unchanged to every checkWiFiConnectStatus call,
        // including retries.
        mEndpointInfo = getIntent().getParcelableExtra("INTENT_DEVICE");

        addListener();

    }

    private void addListener() {
        mBtnBegin.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                checkPermission();
            }
        });

        mBtnReview.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(DeviceDiagnosisActivity.this, DiagnosisReportActivity.class);
                // The report page receives the presenter's collected log text under
                // "intent_key_report".
                intent.putExtra("intent_key_report", mPresenter.getLogcat());
                startActivity(intent);
            }
        });

        String helpMessage = BLMultiResourceFactory.text(R.string.common_general_button_more_reason);
        SpannableStringBuilder helpMessageSb = new SpannableStringBuilder(helpMessage);
        final ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(BLAppUtils.getApp().getResources()
                .getColor(R.color.theme_normal));
        // Underline and theme color both span the whole help text, from index 0 to its length.
        helpMessageSb.setSpan(new UnderlineSpan(), 0, helpMessage.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        helpMessageSb.setSpan(foregroundColorSpan, 0, helpMessage.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvHelp.setText(helpMessageSb);

        mTvHelp.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                ARouter.getInstance().build("/common/web")
                        .withString("url", OnlineH5Ids.HELP_CENTER)
                        .navigation();
            }
        });
    }

    private void checkPermission() {
        // Diagnosis starts only once location permission is held. A denial in the request leads to
        // the settings alert instead.
        if (!BLAppPermissionUtils.isGranted(new String[]{"android.permission-group.LOCATION"})) {
            BLAppPermissionUtils.permission("android.permission-group.LOCATION")
                    .callback(new BLAppPermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {
                            beginCheck();
                        }

                        @Override
                        public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                            permissionDeniedAlert();
                        }
                    })
                    .request();
        } else {
            beginCheck();
        }
    }

    private void permissionDeniedAlert() {
        BLAlertDialog.Builder(this)
                .setTitle(BLMultiResourceFactory.text(R.string.common_general_permission_turn_on_location))
                .setMessage(BLMultiResourceFactory.text(R.string.common_device_configure_open_location_service_obtain_wifi))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_goto_set), button -> {
                    // Opens this app's system settings page so location can be granted by hand.
                    // Cancel closes the diagnosis screen instead.
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                })
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel), button -> {
                    finish();
                })
                .show();
    }

    private void beginCheck() {
        // From here on the left title button is a quit button that asks for confirmation before
        // finishing.
        removeLeftAllViews();
        addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_quit), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showStopDialog();
            }
        });
        mLayoutBegin.setVisibility(View.GONE);
        mLayoutDiagnosis.setVisibility(View.VISIBLE);

        mPresenter.checkWiFiConnectStatus(mEndpointInfo);
    }

    @Override
    public void onStep1Failed() {
        // Swaps the step's spinner for a fail icon. Steps 2 and 3 stay hidden because only success
        // callbacks reveal them.
        mIvStep1.setVisibility(View.VISIBLE);
        mPBStep1.setVisibility(View.INVISIBLE);
        mIvStep1.setImageResource(R.mipmap.icon_scenepop_step_fail);

        mTvError.setVisibility(View.VISIBLE);
        mTvError.setText(BLMultiResourceFactory.text(R.string.common_network_diagnose_tip1));

        showFailView();
    }

    @Override
    public void onStep1Success() {
        mIvStep1.setVisibility(View.VISIBLE);
        mPBStep1.setVisibility(View.INVISIBLE);
        mIvStep1.setImageResource(R.mipmap.icon_scenepop_step_success);

        // Showing the next row advances the visible progress. After a retry, that row comes back
        // with its progress bar visible and its icon hidden, as retryCheck left it.
        mLayoutStep2.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStep2Failed() {
        mIvStep2.setVisibility(View.VISIBLE);
        mPBStep2.setVisibility(View.INVISIBLE);
        mIvStep2.setImageResource(R.mipmap.icon_scenepop_step_fail);

        mTvError.setVisibility(View.VISIBLE);
        mTvError.setText(BLMultiResourceFactory.text(R.string.common_network_diagnose_tip2));

        showFailView();
    }

    @Override
    public void onStep2Success() {
        mIvStep2.setVisibility(View.VISIBLE);
        mPBStep2.setVisibility(View.INVISIBLE);
        mIvStep2.setImageResource(R.mipmap.icon_scenepop_step_success);

        mLayoutStep3.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStep3Failed(int wifiError) {
        mIvStep3.setVisibility(View.VISIBLE);
        mPBStep3.setVisibility(View.INVISIBLE);
        mIvStep3.setImageResource(R.mipmap.icon_scenepop_step_fail);

        mTvError.setVisibility(View.VISIBLE);
        // wifiError values 1 and 2 each get their own message. Any other value, including 0 or a
        // negative, falls to the third.
        if (wifiError == 1) {
            mTvError.setText(BLMultiResourceFactory.text(R.string.common_network_diagnose_tip3_tip1));
        } else if (wifiError == 2) {
            mTvError.setText(BLMultiResourceFactory.text(R.string.common_network_diagnose_tip3_tip2));
        } else {
            mTvError.setText(BLMultiResourceFactory.text(R.string.common_network_diagnose_tip3_tip3));
        }

        showFailView();
    }

    @Override
    public void onStep3Success() {
        mIvStep3.setVisibility(View.VISIBLE);
        mPBStep3.setVisibility(View.INVISIBLE);
        mIvStep3.setImageResource(R.mipmap.icon_scenepop_step_success);

        // Success reveals only the report button. After a retry, the help link and retry button
        // were already hidden by the retry path.
        showSuccessView();
    }

    @Override
    public void showFailView() {
        mBtnReview.setVisibility(View.VISIBLE);
        mTvHelp.setVisibility(View.VISIBLE);

        // The retry button is added to the title bar only once. Later failures just make it
        // visible again.
        if (mRetryBtn == null) {
            mRetryBtn = addRightBtn(BLMultiResourceFactory.text(R.string.common_general_button_diagnose_again),
                    getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {

                        @Override
                        public void doOnClick(View v) {
                            // Hidden while the rerun is in progress. showFailView shows it again
                            // if a step fails.
                            mRetryBtn.setVisibility(View.INVISIBLE);
                            retryCheck();
                        }
                    });
        } else {
            mRetryBtn.setVisibility(View.VISIBLE);
        }

    }
    private void retryCheck() {
        // Every step icon is hidden and every spinner shown. Rows 2 and 3, the error, the report
        // and the help link are hidden too, so callbacks can reveal them step by step.
        mIvStep1.setVisibility(View.INVISIBLE);
        mPBStep1.setVisibility(View.VISIBLE);

        mIvStep2.setVisibility(View.INVISIBLE);
        mPBStep2.setVisibility(View.VISIBLE);

        mIvStep3.setVisibility(View.INVISIBLE);
        mPBStep3.setVisibility(View.VISIBLE);

        mBtnReview.setVisibility(View.GONE);
        mTvHelp.setVisibility(View.GONE);
        mLayoutStep2.setVisibility(View.GONE);
        mLayoutStep3.setVisibility(View.GONE);
        mTvError.setVisibility(View.GONE);

        // The restart is delayed 500 ms on the main thread, so the reset state is on screen before
        // new results arrive.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.checkWiFiConnectStatus(mEndpointInfo);
            }
        }, 500);
    }

    @Override
    public void showSuccessView() {
        mBtnReview.setVisibility(View.VISIBLE);
    }

    private void showStopDialog() {
        // Only the confirm button has a handler, and it finishes the activity.
        BLAlertDialog.Builder(this)
                .setMessage(BLMultiResourceFactory.text(R.string.common_window_quit_network_diagnose))
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_device_button_done),
                        new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button button) {
                                finish();
                            }
                        })
                .show();
    }
}
