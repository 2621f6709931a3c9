/*
 * Final screen of the add-device flow, showing a completion panel with three exits: open the added
 * endpoint, go back home, or add another device. The endpoint comes from the launching intent. The
 * Wi-Fi, sub-device, fastcon and AP lists held in the shared ProbeDeviceContainer are merged into
 * one list, which decides whether "add another" is offered and is handed to the device list
 * screen. Swipe-back and the back key are both disabled, so the user leaves only through a button.
 * Group endpoints get group-specific labels and never show "add another".
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.HomepageActivity;
import cn.com.broadlink.unify.app.main.common.IntoDeviceMainPageHelper;
import cn.com.broadlink.unify.app.product.utils.ProbeDeviceContainer;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.launcher.ARouter;


public class AddDeviceFinishActivity extends TitleActivity {

    @BLViewInject(id = R.id.all_done_layout)
    public LinearLayout mAllDoneLayout;

    @BLViewInject(id = R.id.voice_tip_layout)
    public LinearLayout mVocieControlLayout;

    @BLViewInject(id = R.id.btn_device_page, textKey = R.string.common_device_discover_button_use_device_now)
    public TextView mBtnDevicePage;

    @BLViewInject(id = R.id.btn_home_page, textKey = R.string.common_device_discover_button_back_home_page)
    public TextView mBtnHomePage;

    @BLViewInject(id = R.id.btn_continue_add, textKey = R.string.common_device_discover_button_add_another_device)
    public TextView mBtnContinueAdd;

    @BLViewInject(id = R.id.tv_no_voice_title, textKey = R.string.common_device_discover_all_done)
    public TextView mTVNoVoiceTitle;

    /**
     * Starts false and is not changed in this class, so initView shows the all-done layout and
     * hides the voice-tip layout.
     */
    public boolean mIsHasVoiceControl = false;

    public BLEndpointInfo    mEndpointInfo;
    /**
     * Holds items of mixed types from four container lists, which is why the element type is the
     * common Parcelable.
     */
    public ArrayList<Parcelable> mDeviceList       = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_finish);
        // The endpoint extra is required, since initView and the device-page button both
        // dereference it.
        mEndpointInfo = getIntent().getParcelableExtra("INTENT_ENDPOINT");
        initView();
        setListener();
    }

    private void initView() {
        // Together with the empty onBackPressed this leaves the buttons as the only way out of the
        // screen.
        setSwipeBackEnable(false);
        setTitleBackgroundColor(getResources().getColor(R.color.page_bg_white));

        if (!mIsHasVoiceControl) {
            mAllDoneLayout.setVisibility(View.VISIBLE);
            mVocieControlLayout.setVisibility(View.GONE);
        } else {
            mAllDoneLayout.setVisibility(View.GONE);
            mVocieControlLayout.setVisibility(View.VISIBLE);
        }

        ProbeDeviceContainer container = ProbeDeviceContainer.instance();
        mDeviceList.addAll(container.getWifiDeviceList());
        mDeviceList.addAll(container.getSubDeviceList());
        mDeviceList.addAll(container.getFastconDeviceList());
        mDeviceList.addAll(container.getApList());

        // With nothing else left from the probe there is nothing to continue with, so the option
        // is hidden.
        if (mDeviceList.isEmpty()) {
            mBtnContinueAdd.setVisibility(View.GONE);
        }

        // group endpoint
        if (mEndpointInfo.getDevicetypeFlag() == 2) {
            mBtnContinueAdd.setVisibility(View.GONE);
            mBtnDevicePage.setText(BLMultiResourceFactory.text(R.string.common_main_group_use_now));
            mBtnHomePage.setText(BLMultiResourceFactory.text(R.string.common_main_group_back_homepage));
        }
    }

    private void setListener() {
        mBtnDevicePage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
               // Opens the main page for the endpoint received in the intent, whether it is a
               // device or a group.
               new IntoDeviceMainPageHelper(AddDeviceFinishActivity.this).navigation(mEndpointInfo);
            }
        });

        mBtnHomePage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Routes to the home page by its ARouter path rather than by an activity class.
                ARouter.getInstance().build("/common/home").navigation();
            }
        });

        mBtnContinueAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                // Passes the merged list to the device list screen under INTENT_ARRAY so the user
                // can pick the next item to add.
                intent.putExtra("INTENT_ARRAY",mDeviceList);
                intent.setClass(AddDeviceFinishActivity.this,FindDeviceListActivity.class);
                startActivity(intent);
                // Runs after startActivity and closes this screen along with the rest of the add
                // flow, keeping the home page and the product type screen beneath the new list.
                finishActivity();
            }
        });
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Finishes every activity in the app's tracked list except HomepageActivity and
     * ProductTypeSelectActivity instances, including this one.
     */
    private void finishActivity(){
        List<Activity> list = BLAppUtils.getActivityList();
        for (Activity act : list) {
            if (!(act instanceof HomepageActivity) && !(act instanceof ProductTypeSelectActivity)) {
                act.finish();
            }
        }
    }

}
