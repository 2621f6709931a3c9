/*
 * Drives the screen for adding or editing one device-triggered notification rule. The intent may
 * carry the device endpoint and an existing rule: with a rule the screen is in edit mode and shows
 * that rule's first event and first action's text, and without one it is in add mode with the
 * delete button hidden. Tapping the status row opens LinkageDeviceH5Activity to pick a trigger,
 * which comes back through onActivityResult into mBaseEvent. Confirm builds an IFTTTInfo from
 * mBaseEvent and the typed text and hands it to the presenter, which reports back through
 * addOrUpdateSuccc or onDeleteSuccess.
 */
package cn.com.broadlink.unify.app.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.presenter.DeviceH5Presenter;
import cn.com.broadlink.unify.app.device.presenter.DeviceIFTTTModifyPresenter;
import cn.com.broadlink.unify.app.device.view.IDeviceIFTTTModifyView;
import cn.com.broadlink.unify.app.linkage.activity.LinkageDeviceH5Activity;
import cn.com.broadlink.unify.app.linkage.constants.ConstantsLinkage;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.BaseEvent;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTActionData;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTCharacteristicInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTEventDeviceInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTNoticationActionData;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.fastjson.JSON;

import dagger.android.AndroidInjection;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class DeviceIFTTTModifyActivity extends TitleActivity implements IDeviceIFTTTModifyView {

    /**
     * Request code for the trigger picker; onActivityResult reads the returned event only when
     * this code comes back with RESULT_OK.
     */
    public static final int REQ_DEVICE_H5_EVENT = 1001;

    /**
     * Set by AndroidInjection in onCreate, so it is null before that call.
     */
    public DeviceIFTTTModifyPresenter mDeviceNotificationAddPresenter;

    @BLViewInject(id = R.id.siv_device_status, textKey = R.string.common_device_property_push_setting_add_device_status)
    public BLSingleItemView mSivDeviceStatus;

    @BLViewInject(id = R.id.edit_notifi_content, hintKey = R.string.common_device_property_push_setting_add_notification_input_tips)
    public EditText mEditNotifiContent;

    @BLViewInject(id = R.id.tv_phone_tip, textKey = R.string.common_device_property_push_setting_add_notification_send)
    public TextView mTvPhoneTip;

    @BLViewInject(id = R.id.tv_dev_tip, textKey = R.string.common_device_property_push_setting_add_title)
    public TextView mTvDevTip;

    @BLViewInject(id = R.id.btn_delete, textKey = R.string.common_main_delete)
    public Button mBtnDelete;

    /**
     * Made visible by the text watcher when the notification content contains emoji.
     */
    @BLViewInject(id = R.id.tv_error_hint, textKey = R.string.common_username_sticker_tips)
    public TextView mTvErrorHit;

    /**
     * Comes from the intent or is looked up by the event's device id; null means the device is
     * unknown, which stops the picker from opening and the text watcher from acting.
     */
    public BLEndpointInfo mEndpoinitInfo;
    /**
     * Null means add mode until confirm creates a new rule in place.
     */
    public IFTTTInfo mIFTTTnfo;
    /**
     * The trigger currently selected; confirm sends exactly this one event.
     */
    public BaseEvent mBaseEvent;

    /**
     * Created in setListener; initView calls setEnabled on it, so setListener must run first.
     */
    public Button mRightBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_ifttt_modify_layout);
        // Injection has to come before attachView, because the presenter field is empty until
        // then.
        AndroidInjection.inject(this);
        mDeviceNotificationAddPresenter.attachView(this);
        initData();
        setListener();
        initView();
    }

    private void initData() {
        mEndpoinitInfo = getIntent().getParcelableExtra("INTENT_DEVICE");
        mIFTTTnfo = getIntent().getParcelableExtra("INTENT_DATA");
    }

    private void initView() {
        setBackBlackVisible();

        if (mIFTTTnfo != null) {
            setTitle(BLMultiResourceFactory.text(R.string.common_device_property_push_setting_notification_edit_title));
            // Only the first event of the stored rule is shown and edited, and getDesc treats it
            // as an IFTEventDeviceInfo.
            mBaseEvent = (BaseEvent) mIFTTTnfo.characteristicData().eventList().get(0);
            mSivDeviceStatus.setText(getDesc());
            if (mIFTTTnfo.getActions() != null && !mIFTTTnfo.getActions().isEmpty()) {
                // The first action's data is read as a notification payload to prefill the content
                // box.
                IFTNoticationActionData infoData = (IFTNoticationActionData) mIFTTTnfo.getActions().get(0).dataInfo(IFTNoticationActionData.class);
                if (infoData != null) {
                    mEditNotifiContent.setText(infoData.content());
                }
            }

            mRightBtn.setEnabled(true);
            if (mEndpoinitInfo == null) {
                // When no endpoint was passed in, the device is looked up from the event's device
                // id.
                mEndpoinitInfo = mDeviceNotificationAddPresenter.endpointInfo(mBaseEvent.getIdev_did());
            }

            // A device that still cannot be found is shown as deleted in error colour, with the
            // arrow removed and confirm disabled.
            if (mEndpoinitInfo == null) {
                mSivDeviceStatus.setTexColor(getResources().getColor(R.color.text_error));
                mSivDeviceStatus.setText(BLMultiResourceFactory.text(R.string.common_automation_edit_device_deleted));
                mSivDeviceStatus.setRightImg(0);
                mRightBtn.setEnabled(false);
            }

        } else {
            // Add mode: there is no stored rule to delete, and confirm waits for a trigger and
            // text.
            mBtnDelete.setVisibility(View.GONE);
            setTitle(BLMultiResourceFactory.text(R.string.common_device_property_push_setting_button_add));
            mRightBtn.setEnabled(false);
        }
    }

    /**
     * 添加或更新IFTTT信息成功反馈
     */
    @Override
    public void addOrUpdateSuccc(IFTTTInfo info) {
        // Returns without setResult, unlike the delete path.
        back();
    }

    /**
     * 删除IFTTT成功
     */
    @Override
    public void onDeleteSuccess(IFTTTInfo info) {
        // RESULT_OK is set only after a delete.
        setResult(RESULT_OK);
        back();
    }

    @Override
    public BLProgressDialog progressDialog() {
        // Builds a new dialog on every call.
        return BLProgressDialog.createDialog(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQ_DEVICE_H5_EVENT) {
            // Replaces the selected trigger; confirm is then enabled if the current text is
            // non-empty and has no emoji, and is left as it was otherwise.
            mBaseEvent = (BaseEvent) data.getSerializableExtra("INTENT_EVENT");
            mSivDeviceStatus.setText(getDesc());
            if (mBaseEvent != null && !TextUtils.isEmpty(mEditNotifiContent.getText().toString())
                    && !notifyContentCheckError(mEditNotifiContent.getText().toString())) {
                mRightBtn.setEnabled(true);
            }
        }
    }

    /**
     * 获取IFTCharacteristicInfo
     */
    private IFTCharacteristicInfo getIftCharacteristicInfo() {
        // Wraps the single selected event in a one-element list.
        IFTCharacteristicInfo info = new IFTCharacteristicInfo();
        List<BaseEvent> eventList = new ArrayList<>();
        eventList.add(mBaseEvent);
        info.setEventList(eventList);
        return info;
    }

    /**
     * 获取操作数据
     */
    private List<IFTActionData> getNoticationActionData() {
        // Builds one action of type "notify" whose data is the JSON text of a payload with
        // recipient role "member", the typed content and a fixed localized title.
        List<IFTActionData> list = new ArrayList<>();
        IFTNoticationActionData data = new IFTNoticationActionData();
        data.getTouser().setTouserrole("member");
        data.setContent(mEditNotifiContent.getText().toString());
        data.setTitle(BLMultiResourceFactory.text(R.string.common_automation_push_title));
        IFTActionData actionData = new IFTActionData();
        actionData.setType("notify");
        actionData.setData(JSON.toJSONString(data));
        list.add(actionData);
        return list;
    }

    private boolean notifyContentCheckError(String content) {
        // Returns true when the content contains emoji, which counts as invalid input.
        return BLRegexUtils.isEmoji(content);
    }

    private void setListener() {
        mRightBtn = addRightBtn(BLMultiResourceFactory.text(R.string.common_general_button_confirm), getResources().getColorStateList(R.color.selector_btn_theme_blue),
                new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View view) {

                        // Add mode: a new enabled rule is created for the current family, with a
                        // source built from the endpoint id, e.g. id "abc" gives
                        // "device_notify_abc".
                        if (mIFTTTnfo == null) {
                            mIFTTTnfo = new IFTTTInfo();
                            mIFTTTnfo.setEnable(1);
                            mIFTTTnfo.setFamilyid(BLFamilyCacheHelper.curtFamilyID());
                            mIFTTTnfo.setSource("device_notify_" + mEndpoinitInfo.getEndpointId());
                        }
                        // Name, event list and actions are rebuilt on every confirm, so an
                        // existing rule's stored values are replaced by what the screen now shows.
                        mIFTTTnfo.setRulename(BLMultiResourceFactory.text(R.string.common_device_property_push_setting_notification_list_trigger, mSivDeviceStatus.getText()));
                        mIFTTTnfo.setCharacteristicData(getIftCharacteristicInfo());
                        mIFTTTnfo.setActions(getNoticationActionData());
                        // The current time in milliseconds is stored as text in locationinfo.
                        mIFTTTnfo.setLocationinfo(String.valueOf(System.currentTimeMillis()));
                        mDeviceNotificationAddPresenter.createOrUpdateIFTTTInfo(mIFTTTnfo);
                    }
                });

        mSivDeviceStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a known device the picker is not opened.
                if (mEndpoinitInfo == null) {
                    return;
                }

                Intent intent = new Intent(DeviceIFTTTModifyActivity.this, LinkageDeviceH5Activity.class);
                // Parameters always start with the trigger action; a selected event is added as
                // "&data=" followed by its URL-encoded JSON.
                String params = "?action=trigger";
                if (mBaseEvent != null) {
                    IFTEventDeviceInfo iftEventDeviceInfo = (IFTEventDeviceInfo) mBaseEvent;

                    try {
                        params += "&data=" + URLEncoder.encode(JSON.toJSONString(iftEventDeviceInfo), "UTF-8");

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }

                intent.putExtra("urlParams", params);
                intent.putExtra("action", DeviceH5Presenter.ACTION_SELECT_IFTTT);

                // The picker gets the device id and the event type, with a flag that marks the
                // device-notification flow.
                intent.putExtra("did", mEndpoinitInfo.getEndpointId());
                intent.putExtra("INTENT_TYPE", ConstantsLinkage.Type.EVENT);
                intent.putExtra("INTENT_DEVICE_NOTIFY_SET", true);
                DeviceIFTTTModifyActivity.this.startActivityForResult(intent, REQ_DEVICE_H5_EVENT);
            }
        });

        mEditNotifiContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no device the watcher does nothing, so typing cannot enable confirm for a
                // deleted device.
                if (mEndpoinitInfo == null) {
                    return;
                }

                boolean eror = notifyContentCheckError(s.toString());
                // Confirm is enabled only when the text has no emoji, is non-empty and a trigger
                // is selected; e.g. with no trigger chosen it stays disabled whatever is typed.
                mRightBtn.setEnabled(!eror && !TextUtils.isEmpty(s.toString()) && mBaseEvent != null);
                mTvErrorHit.setVisibility(eror ? View.VISIBLE : View.GONE);
            }
        });

        mBtnDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Asks for confirmation first; the button is visible only in edit mode, so
                // mIFTTTnfo here is the rule that was passed in.
                BLAlertDialog.Builder(DeviceIFTTTModifyActivity.this).setMessage(BLMultiResourceFactory.text(R.string.common_automation_edit_delete_pop_up_content))
                        .setConfimButton(BLMultiResourceFactory.text(R.string.common_automation_edit_delete_pop_up_button_delete), new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button button) {
                                mDeviceNotificationAddPresenter.deleteNotifyIFTTTInfo(mIFTTTnfo);
                            }
                        })
                        .setCancelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                        .show();
            }
        });

    }

    /**
     * Builds the label as name, trend word and reference value, e.g. "Temperature" with trend 2
     * and value "30" gives "Temperature " plus the "above" text plus " 30"; trend values outside 0
     * to 3 add no word.
     */
    private String getDesc() {
        IFTEventDeviceInfo iftEventDeviceInfo = (IFTEventDeviceInfo) mBaseEvent;
        String desc = iftEventDeviceInfo.getIkey_name() + " ";
        int type = iftEventDeviceInfo.getTrend_type();
        if (type == 0) {
            desc += BLMultiResourceFactory.text(R.string.common_automation_trigger_select_rise) + " ";
        } else if (type == 1) {
            desc += BLMultiResourceFactory.text(R.string.common_automation_trigger_select_drop) + " ";
        } else if (type == 2) {
            desc += BLMultiResourceFactory.text(R.string.common_automation_trigger_select_above) + " ";
        } else if (type == 3) {
            desc += BLMultiResourceFactory.text(R.string.common_automation_trigger_select_below) + " ";
        }
        return desc + iftEventDeviceInfo.getRef_value_name();
    }
}
