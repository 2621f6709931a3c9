/*
 * Shows the IFTTT notification rules of one device, which is passed in the launching Intent, and
 * lets admins add, open, toggle or delete them. onCreate runs injection, attaches both presenters,
 * reads the device and builds the list. onResume asks the list presenter for the device's rules,
 * which arrive in getNotifyIfTTTInfo; that method switches between the empty layout and the data
 * layout and adds an Edit button to the title bar. Toggles and deletes go through the modify
 * presenter, whose callbacks addOrUpdateSuccc and onDeleteSuccess patch mIftttInfos. The adapter
 * was built on that same list. mIsEdit and mBtnRight together track edit mode.
 */
package cn.com.broadlink.unify.app.device.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.adapter.DeviceIFTTTListAdapter;
import cn.com.broadlink.unify.app.device.presenter.DeviceIFTTTListPresenter;
import cn.com.broadlink.unify.app.device.presenter.DeviceIFTTTModifyPresenter;
import cn.com.broadlink.unify.app.device.view.IDeviceIFTTTListView;
import cn.com.broadlink.unify.app.device.view.IDeviceIFTTTModifyView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPermissions;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import androidx.core.app.NotificationManagerCompat;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DeviceIFTTTListActivity extends TitleActivity implements IDeviceIFTTTListView, IDeviceIFTTTModifyView {

    @BLViewInject(id = R.id.rv_linkage)
    public RecyclerView                mRvNotify;
    @BLViewInject(id = R.id.ll_data_layout)
    public LinearLayout                mLLDataLayout;
    @BLViewInject(id = R.id.btn_add_notify,
        textKey = R.string.common_device_property_push_setting_button_add)
    public Button                      mBtnAddNotify;
    @BLViewInject(id = R.id.ll_no_data_layout)
    public RelativeLayout                mLLNoDataLayout;
    @BLViewInject(id = R.id.tv_no_data_tip,
        textKey = R.string.common_device_notification_center_no)
    public TextView                    mTvNoDataTip;

    @BLViewInject(id = R.id.tv_add_notify,
        textKey = R.string.common_device_property_push_setting_button_add)
    public TextView                    mTvAddNotify;

    /**
     * Built in initView over mIftttInfos, so later changes to that list only need a notify call.
     */
    public DeviceIFTTTListAdapter        mDevNoticaitonSetAdapter;

    /**
     * The Edit/Finish title button; it is null while no rules are shown. getNotifyIfTTTInfo
     * creates it once, and the empty-list paths clear it after removing the title-bar views.
     */
    public Button                mBtnRight;

    @Inject
    public DeviceIFTTTListPresenter   mDevNotifyPresenter;

    @Inject
    public DeviceIFTTTModifyPresenter   mDeviceNotificationAddPresenter;

    public BLEndpointInfo   mEndpointInfo;

    /**
     * Handed to the adapter in initView, so refreshes clear and refill this same instance instead
     * of assigning a new list.
     */
    public List<IFTTTInfo> mIftttInfos = new ArrayList<>();

    /**
     * True while the adapter shows edit controls; the title button flips it through intoEditMode
     * and exitEidtMode.
     */
    public boolean                mIsEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_ifttt_list_layout);
        // Injection must run before attachView, because both presenters are injected fields and
        // are null until this call.
        AndroidInjection.inject(this);
        mDevNotifyPresenter.attachView(this);
        mDeviceNotificationAddPresenter.attachView(this);
        initData();
        initView();
        // Must follow initView, because it registers callbacks on the adapter created there.
        setListener();
    }

    private void initData() {
        // The device this screen works on; its endpoint id drives the query, and it is forwarded
        // to the modify screen.
        mEndpointInfo = getIntent().getParcelableExtra("INTENT_DEVICE");
    }

    private void initView() {
        setTitle(BLMultiResourceFactory.text(R.string.common_device_property_push_setting));
        setBackBlackVisible();
        mDevNoticaitonSetAdapter = new DeviceIFTTTListAdapter(mIftttInfos);
        mRvNotify.setLayoutManager(new LinearLayoutManager(this));
        mRvNotify.setAdapter(mDevNoticaitonSetAdapter);
    }

    private void setListener() {
        mBtnAddNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAddNotify(null);
            }
        });
        mTvAddNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAddNotify(null);
            }
        });

        mDevNoticaitonSetAdapter.setNotificationItemClickListener(new DeviceIFTTTListAdapter.OnNotificationItemClickListener() {
            @Override
            public void onNotificationItemClickListener(int index) {
                // Negative indices from the adapter are ignored, so no rule is opened for them.
                if (index>-1) {
                    toAddNotify(mIftttInfos.get(index));
                }
            }
        });

        mDevNoticaitonSetAdapter.setNotificationDelListener(new DeviceIFTTTListAdapter.OnNotificationDelListener() {
            @Override
            public void onNoticationDelListener(IFTTTInfo iftttInfo) {
                mDeviceNotificationAddPresenter.deleteNotifyIFTTTInfo(iftttInfo);
            }
        });

        mDevNoticaitonSetAdapter.setNotificationSwitchListener(new DeviceIFTTTListAdapter.OnNotifiationSwitchListener() {
            @Override
            public void onNotifcationSwitchListener(IFTTTInfo iftttInfo) {
                // Flips the flag in place: 1 becomes 0, and any other value, such as 0, becomes 1.
                // The presenter then saves the changed object.
                iftttInfo.setEnable(iftttInfo.getEnable() == 1 ? 0 : 1);
                mDeviceNotificationAddPresenter.createOrUpdateIFTTTInfo(iftttInfo);
            }
        });
    }

    /**
     * With null this opens the modify screen for a new rule; otherwise the rule is also sent as
     * INTENT_DATA for editing. The screen only opens when app notifications are enabled; if not, a
     * dialog offers to open the app's system settings.
     */
    private void toAddNotify(IFTTTInfo iftttInfo){
        boolean hasPermission = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (hasPermission) {
            Intent intent = new Intent(this, DeviceIFTTTModifyActivity.class);
            intent.putExtra("INTENT_DEVICE", mEndpointInfo);
            if (iftttInfo!=null) {
                intent.putExtra("INTENT_DATA", iftttInfo);
            }
            startActivity(intent);
        } else {
            BLAlertDialog.Builder(this)
                    .setMessage(BLMultiResourceFactory.text(R.string.common_automation_edit_action_select_notification_pop_up_permission_android))
                    .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_goto_set), new BLAlertDialog.OnBLDialogBtnListener() {
                        @Override
                        public void onClick(Button btn) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The package: URI selects this app's own details page in system
                            // settings.
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                        }
                    })
                    .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel), new BLAlertDialog.OnBLDialogBtnListener() {
                        @Override
                        public void onClick(Button btn) {
                        }
                    }).show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // This queries again on every resume, so rules changed on the modify screen show up on
        // return.
        mDevNotifyPresenter.queryNotifyIfTTTInByDid(mEndpointInfo.getEndpointId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both presenters were attached in onCreate and are detached here as a pair.
        mDevNotifyPresenter.detachView();
        mDeviceNotificationAddPresenter.detachView();
    }

    @Override
    public void getNotifyIfTTTInfo(List<IFTTTInfo> iftttInfo) {
        // For a null or empty result, this shows the empty layout, removes the title button and
        // resets the title and edit mode.
        if (iftttInfo==null || iftttInfo.size()==0 ) {
            mLLNoDataLayout.setVisibility(View.VISIBLE);
            mLLDataLayout.setVisibility(View.GONE);

            removeRightAllViews();
            mBtnRight = null;
            setTitle(BLMultiResourceFactory.text(R.string.common_device_property_push_setting));
            mIsEdit = false;
        } else {
            mLLNoDataLayout.setVisibility(View.GONE);
            mLLDataLayout.setVisibility(View.VISIBLE);
            mIftttInfos.clear();
            mIftttInfos.addAll(iftttInfo);
            // The button is created only once. On later refreshes mIsEdit is left as it is, so a
            // refresh during edit mode stays in edit mode.
            if (mBtnRight == null) {
                mIsEdit = false;
                setTitle(BLMultiResourceFactory.text(R.string.common_device_property_push_setting_notificaition_title));
                mBtnRight = addRightBtn(BLMultiResourceFactory.text(R.string.common_main_button_edit), getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        if (mIsEdit) {
                            exitEidtMode();
                        } else {
                            intoEditMode();
                        }
                    }
                });
            }
            // Passing mIsEdit lets the adapter draw the rows with or without edit controls.
            mDevNoticaitonSetAdapter.notifyDataSetChanged(mIsEdit);
        }
        // This runs after every result, because the title button may just have been created or
        // removed.
        checkUserPermission();
    }

    @Override
    public void addOrUpdateSuccc(IFTTTInfo iftttInfo) {
        // Matches on rule id. With no match (-1) the list is left unchanged, but the adapter is
        // still refreshed.
        int index = getIndexByRuleId(iftttInfo.getRuleid());
        if (index != -1) {
            mIftttInfos.set(index, iftttInfo);
        }
        mDevNoticaitonSetAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteSuccess(IFTTTInfo iftttInfo) {
        // remove relies on IFTTTInfo equality. When the last rule goes, exitEidtMode switches to
        // the empty layout instead of just refreshing.
        mIftttInfos.remove(iftttInfo);
        if (mIftttInfos.isEmpty()){
            exitEidtMode();
        } else {
            mDevNoticaitonSetAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Dereferences mBtnRight, so this is only reached from that button's own click handler, where
     * the button exists. It hides the inline add text while editing.
     */
    public void intoEditMode(){
        mIsEdit = true;
        setTitle(BLMultiResourceFactory.text(R.string.common_device_property_push_setting_notification_edit_title));
        mBtnRight.setText(BLMultiResourceFactory.text(R.string.common_general_button_finish));
        mDevNoticaitonSetAdapter.notifyDataSetChanged(mIsEdit);
        mTvAddNotify.setVisibility(View.GONE);
    }

    /**
     * With an empty list this resets to the same empty state as getNotifyIfTTTInfo; otherwise it
     * restores the normal title and the Edit label. In both cases the inline add text is shown
     * again.
     */
    public void exitEidtMode(){
        mIsEdit = false;
        if (mIftttInfos.size()==0) {
            mLLNoDataLayout.setVisibility(View.VISIBLE);
            mLLDataLayout.setVisibility(View.GONE);
            removeRightAllViews();
            mBtnRight = null;
            setTitle(BLMultiResourceFactory.text(R.string.common_device_property_push_setting));
        } else {
            setTitle(BLMultiResourceFactory.text(R.string.common_device_property_push_setting_notificaition_title));
            mBtnRight.setText(BLMultiResourceFactory.text(R.string.common_main_button_edit));
        }

        mDevNoticaitonSetAdapter.notifyDataSetChanged(mIsEdit);
        mTvAddNotify.setVisibility(View.VISIBLE);
    }

    /**
     * A linear scan that returns the first index whose rule id equals ruleId, or -1 when none
     * does.
     */
    private int getIndexByRuleId(String ruleId) {
        for (int i=0;i<mIftttInfos.size();i++) {
            IFTTTInfo info = mIftttInfos.get(i);
            if (info.getRuleid().equals(ruleId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 普通用户仅有权限查看，无法其他操作
     */
    private void checkUserPermission() {
        // The title button does not exist while the empty layout is shown.
        if (mBtnRight!=null) {
            mBtnRight.setVisibility(BLUserPermissions.isAdmin() ? View.VISIBLE : View.GONE);
        }

        mTvAddNotify.setVisibility(BLUserPermissions.isAdmin() ? View.VISIBLE : View.GONE);
        mBtnAddNotify.setVisibility(BLUserPermissions.isAdmin() ? View.VISIBLE : View.GONE);
    }

    @Override
    public BLProgressDialog progressDialog() {
        // Builds a new dialog on every call instead of reusing one.
        return BLProgressDialog.createDialog(this);
    }
}
