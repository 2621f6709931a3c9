/*
 * Walks the user through a three-step wizard that ends by turning on in-app payment voice
 * broadcast for one device endpoint. Each step's text is rendered by initView(), which runs on
 * every resume and after every Next tap. initView() first re-checks whether the accessibility
 * service is enabled; while it is off, the Next button is disabled and mCurtStep is forced back to
 * STEP_1. Tapping the message text runs the current step's action: at STEP_1 it opens the
 * accessibility permission screen, at STEP_2 it opens system settings, and at STEP_3 it opens a
 * help page. Next advances the step; at STEP_3 it enables the feature for the endpoint and returns
 * RESULT_OK with {"enable":true}.
 */
package cn.com.broadlink.unify.app.device.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import dagger.android.AndroidInjection;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.pay.PayVoiceBroadcastServicer;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import org.json.JSONException;
import org.json.JSONObject;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids;

/**
 * APP内语音播报
 */
@Route(path = "/device/accessibilityPermissionSet")
public class DevicePayTipsActivity extends TitleActivity {

    /**
     * Step values 0 to 2 held in mCurtStep; initView() renders any value other than STEP_2 or
     * STEP_3 as STEP_1.
     */
    public static final int STEP_1 = 0;
    public static final int STEP_2 = 1;
    public static final int STEP_3 = 2;

    @BLViewInject(id = R.id.tv_title, textKey = R.string.common_device_property_permission_app_broadcast)
    public TextView mTVTitle;

    @BLViewInject(id = R.id.tv_msg, textKey = R.string.common_device_property_permission_app_broadcast_set)
    public TextView mTVMsg;

    @BLViewInject(id = R.id.tv_permission_hint, textKey = R.string.common_device_property_permission_app_confirm_done)
    public TextView mTvPermissionHint;

    @BLViewInject(id = R.id.btn_next, textKey = R.string.common_scene_button_next)
    public TextView mBtnNext;

    /**
     * Read from the "INTENT_DEVICE" parcelable, or replaced by a lookup when a "did" extra is
     * present. clickNext() reads its endpoint id at STEP_3, so it must be set by then.
     */
    public BLEndpointInfo mEndpointInfo;

    /**
     * Assigned by the generated members injector during AndroidInjection.inject() in onCreate.
     */
    public BLEndpointDataManager mBLEndpointDataManager;

    /**
     * Drives both the rendered text and the click actions; initView() resets it to STEP_1 whenever
     * the permission is off.
     */
    public int mCurtStep = STEP_1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before intentData(), which reads the injected mBLEndpointDataManager.
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_device_pay_tips);
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));

        intentData();
        setListener();
        // Nothing is drawn here; onResume() follows onCreate and calls initView().
        setCurtStep(mCurtStep);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the permission on each resume, so returning from the settings screens
        // refreshes the step and the button state.
        initView();
    }

    private void intentData() {
        mEndpointInfo = getIntent().getParcelableExtra("INTENT_DEVICE");
        String endpointId = getIntent().getStringExtra("did");
        // A non-empty "did" takes priority over the parcelable endpoint.
        if (!TextUtils.isEmpty(endpointId)) {
            mEndpointInfo = mBLEndpointDataManager.endpointInfo(endpointId);
        }
    }

    private void setListener() {
        setBackVisible(getResources().getDrawable(R.mipmap.icon_nav_blackclose));

        mTVMsg.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
            }
        });

        mTVMsg.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The message text works as a per-step action link.
                clickTips();
            }
        });

        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                clickNext();
                // Re-renders right away for the new step; if the permission was switched off
                // meanwhile, this drops back to STEP_1.
                initView();
            }
        });
    }

    private void initView() {
        boolean isEnable = PayVoiceBroadcastServicer.getInstance().isAccessibilityEnabled(this);
        // Next is enabled only while the accessibility service is on.
        mBtnNext.setEnabled(isEnable);
        if (!isEnable) {
            mCurtStep = STEP_1;
        }
        switch (mCurtStep) {
            case STEP_2:
                mTVTitle.setText(BLMultiResourceFactory.text(R.string.common_device_property_permission_app_confirm));
                mTVMsg.setText(BLMultiResourceFactory.text(R.string.common_device_property_permission_app_confirm_set));
                mBtnNext.setText(BLMultiResourceFactory.text(R.string.common_device_property_permission_app_confirm_done));
                mTvPermissionHint.setVisibility(View.GONE);
                break;
            case STEP_3:
                mTVTitle.setText(BLMultiResourceFactory.text(R.string.common_device_property_permission_app_voice_remind));
                mTVMsg.setText(BLMultiResourceFactory.text(R.string.common_device_property_how_app_voice_remind));
                mBtnNext.setText(BLMultiResourceFactory.text(R.string.common_device_property_done_app_voice_remind));
                mTvPermissionHint.setVisibility(View.GONE);
                break;
            case STEP_1:
            default:
                mTVTitle.setText(BLMultiResourceFactory.text(R.string.common_device_property_permission_app_broadcast));
                mTVMsg.setText(BLMultiResourceFactory.text(R.string.common_device_property_permission_app_broadcast_set));
                mBtnNext.setText(BLMultiResourceFactory.text(R.string.common_scene_button_next));
                // On STEP_1 the "confirm done" hint appears only once the permission is already
                // granted.
                mTvPermissionHint.setVisibility(isEnable ? View.VISIBLE : View.GONE);
                break;
        }
    }

    private void clickTips() {
        switch (mCurtStep) {
            case STEP_2:
                // Advances before leaving, so onResume() on return renders STEP_3 as long as the
                // permission is still on.
                mCurtStep = STEP_3;
                startActivity(new Intent(Settings.ACTION_SETTINGS));
                break;
            case STEP_3:
                ARouter.getInstance().build("/common/web")
                        .withString("url", OnlineH5Ids.VOICE_BROADCAST_HELP)
                        .navigation();
                break;
            case STEP_1:
                // The step stays at STEP_1; onResume() re-checks the permission when the user
                // comes back.
                PayVoiceBroadcastServicer.getInstance().toSetAccessibilityPermission(this);
                break;
        }
    }

    private void clickNext() {
        switch (mCurtStep) {
            case STEP_2:
                mCurtStep = STEP_3;
                break;
            case STEP_3:
                // Turns the feature on for this endpoint, then reports {"enable":true} under
                // "INTENT_DATA" as RESULT_OK and closes.
                PayVoiceBroadcastServicer.getInstance().setPayEnable(this, mEndpointInfo.getEndpointId(), true);
                JSONObject data = new JSONObject();
                try {
                    data.put("enable", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent i = new Intent();
                i.putExtra("INTENT_DATA", data.toString());
                setResult(Activity.RESULT_OK, i);
                back();
                break;
            case STEP_1:
                mCurtStep = STEP_2;
                break;
        }
    }

    private void setCurtStep(int mCurtStep) {
        this.mCurtStep = mCurtStep;
    }

}
