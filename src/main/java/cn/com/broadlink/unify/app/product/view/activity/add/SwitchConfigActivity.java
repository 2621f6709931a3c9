/*
 * Offered after a setup attempt fails, this screen lets the user retry the same config method,
 * switch to the alternative, or leave for the home page. initData needs ConfigMethodSwitcher to be
 * initialized and to hold at least two methods. It splits them into the current method, which
 * matches getFirstMethod, and an alternative, then fills the texts. Retry and switch both return
 * to PreAddActivity with CLEAR_TOP|SINGLE_TOP. Switch first writes the alternative's method code
 * into the switcher.
 */
package cn.com.broadlink.unify.app.product.view.activity.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.HomepageActivity;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.common.BLNightModeManger;
import cn.com.broadlink.unify.libs.data_logic.product.data.ConfigMethodSwitcher;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceConfigInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import java.util.List;

public class SwitchConfigActivity extends TitleActivity {

    @BLViewInject(id = R.id.tv_desc)
    public TextView     mTvDesc;
    @BLViewInject(id = R.id.tv_retry_tip)
    public TextView mTvRetryTip;
    @BLViewInject(id = R.id.btn_re_config)
    public TextView mTvRetry;
    @BLViewInject(id = R.id.btn_another_config)
    public TextView mTvTryOther;
    @BLViewInject(id = R.id.tv_another_tip, textKey = R.string.add_device_setup_second_tip)
    public TextView mTvOtherTip;
    @BLViewInject(id = R.id.tv_exit, textKey = R.string.add_device_setup_button_quit)
    public TextView mTvExit;

    /**
     * first is the method whose code matches the current one and second is another method. It
     * stays null when the switcher is not initialized or has fewer than two methods, which leaves
     * the switch button inert.
     */
    public Pair<AddDeviceConfigInfo, AddDeviceConfigInfo> mMethodPair;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_config);
        setTitle(BLMultiResourceFactory.text(R.string.add_device_choose_way_title));
        setBackBlackVisible();

        initView();
        initData();
        addListener();
    }

    private void initData() {
        if (ConfigMethodSwitcher.INSTANCE.isInit()) {
            int firstMethod = ConfigMethodSwitcher.INSTANCE.getFirstMethod();
            List<AddDeviceConfigInfo> configMethods = ConfigMethodSwitcher.INSTANCE.getAddProductInfo().getConfigmethod();
            // With fewer than two methods there is nothing to switch to, so the texts keep their
            // layout defaults.
            if (configMethods == null || configMethods.size() < 2) {
                return;
            }
            mMethodPair = split2pair(firstMethod, configMethods);
            // If no method matches the current code, first is null and no text is bound.
            if (mMethodPair.first != null && mMethodPair.second != null) {
                bindText(firstMethod, mMethodPair.second);
            }
        }
    }

    private void initView() {
        int resId;

        if (BLNightModeManger.getInstance().isNightModeOpen(this)) {
            resId = R.mipmap.icon_equipment_arrowright_black;
        } else {
            resId = R.mipmap.icon_equipment_arrowright_white;
        }

        mTvTryOther.setCompoundDrawablesWithIntrinsicBounds(null,
                null,
                ContextCompat.getDrawable(this, resId),
                null);
    }

    private void addListener() {
        mTvRetry.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                Intent intent = new Intent();
                // CLEAR_TOP with SINGLE_TOP removes activities above an existing PreAddActivity
                // and delivers the intent to that instance instead of recreating it; finish()
                // drops this screen as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(SwitchConfigActivity.this, PreAddActivity.class);
                startActivity(intent);
                finish();
            }
        });
        mTvTryOther.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                if (mMethodPair != null && mMethodPair.first != null && mMethodPair.second != null) {
                    // The switcher is updated before PreAddActivity is brought back, so the
                    // alternative's code is already current when it resumes.
                    ConfigMethodSwitcher.INSTANCE.setFirstMethod(mMethodPair.second.getConfigmethodname());
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(SwitchConfigActivity.this, PreAddActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        mTvExit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                Intent intent = new Intent();
                intent.setClass(SwitchConfigActivity.this, HomepageActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * The failed method's name appears in the description, the retry tip and the retry button; the
     * alternative's name labels the switch button.
     */
    private void bindText(int configmethodname, AddDeviceConfigInfo configInfo) {
        String methodName = foundMethodName(configmethodname);
        String otherMethodName = foundMethodName(configInfo.getConfigmethodname());
        mTvDesc.setText(BLMultiResourceFactory.text(R.string.add_device_setup_error_tip, methodName));
        mTvRetryTip.setText(BLMultiResourceFactory.text(R.string.add_device_setup_repeat_tip, methodName));
        mTvRetry.setText(methodName);
        mTvTryOther.setText(otherMethodName);
    }

    private String foundMethodName(int configmethodname) {
        String methodName;
        // Codes 1 and 6 share the AP label, 0 is Bluetooth and 2 is smart; any other code gives an
        // empty string and a blank label.
        switch (configmethodname) {
            case 1:
            case 6:
                methodName = BLMultiResourceFactory.text(R.string.add_device_setup_button_ap);
                break;
            case 0:
                methodName = BLMultiResourceFactory.text(R.string.add_device_setup_button_bluetooth);
                break;
            case 2:
                methodName = BLMultiResourceFactory.text(R.string.add_device_setup_button_smart);
                break;
            default:
                methodName = "";
        }
        return methodName;
    }

    /**
     * Scans in list order, putting a matching method in first and any other in second, with later
     * ones overwriting until both are set. For example, current 2 with methods [1, 2, 6] gives
     * second=1 and then first=2, and the loop stops before 6. If every method matches, second
     * stays null.
     */
    private Pair<AddDeviceConfigInfo, AddDeviceConfigInfo> split2pair(int configMethod,
            List<AddDeviceConfigInfo> methods) {
        AddDeviceConfigInfo first = null;
        AddDeviceConfigInfo second = null;
        for (AddDeviceConfigInfo method : methods) {
            if (first != null && second != null) {
                break;
            }
            if (method.getConfigmethodname() == configMethod) {
                first = method;
            } else {
                second = method;
            }
        }

        return new Pair<>(first, second);
    }
}
