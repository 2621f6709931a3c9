/*
 * Collects and saves the name of an infrared remote device, either while adding a new one or when
 * renaming an existing one; the INTENT_RENAME extra picks the mode. initData reads the device and
 * its code and channel lists from the intent, setListener wires the title bar, input and save
 * button, and initView shows the icon and fills in the name. On save, the name is checked, written
 * into mDeviceInfo, and sent to BLAndroidIRDeviceManager on an IO thread, with the result handled
 * on the main thread. Success closes the screen when renaming, or opens AddDeviceFinishActivity
 * when adding.
 */
package cn.com.broadlink.unify.app.android_ir.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.constants.IRDeviceIconHelper;
import cn.com.broadlink.unify.app.product.view.activity.AddRemoteDeviceTypeActivity;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.picker.AppDataPicker;
import cn.com.broadlink.unify.libs.ircode.BLAndroidIRDeviceManager;
import cn.com.broadlink.unify.libs.ircode.IRElectricTypes;
import cn.com.broadlink.unify.libs.ircode.db.DBIRCodeHelper;
import cn.com.broadlink.unify.libs.ircode.db.data.IRChannelInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRCodeFunctionInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * device name setting
 */
public class AddDeviceSetNameActivity extends TitleActivity {

    /**
     * Name input; its trimmed text decides whether the save button is enabled and is the value
     * that gets validated and stored.
     */
    @BLViewInject(id = R.id.input_name)
    public BLInputTextView   mInputName;
    @BLViewInject(id = R.id.info_img)
    public ImageView         mInfoImg;
    /**
     * Shows the too-long and duplicate-name errors from the save handler.
     */
    @BLViewInject(id = R.id.tv_error_hint)
    public TextView          mTvErrorHint;

    @BLViewInject(id = R.id.save, textKey = R.string.common_general_button_save)
    public TextView            mSave;

    @BLViewInject(id = R.id.tv_device_set_name_title, textKey = R.string.common_device_discover_name_device_name)
    public TextView            mTVSetNameTitle;

    /**
     * Created in initView; it is only shown and dismissed from the save handler and its observers.
     */
    public BLProgressDialog    mProgressDialog;

    /**
     * True when renaming an existing device and false when adding one. It selects the title-bar
     * buttons, whether swipe-back is allowed, and which manager call saves the name.
     */
    public boolean             mIsModify;

    /**
     * Device received through INTENT_DEVICE_INFO; its name is changed before saving and restored
     * if saving fails.
     */
    public IRDeviceInfo        mDeviceInfo;

    /**
     * Used only to check whether another device already has the chosen name.
     */
    public DBIRCodeHelper      mIrDBHelper;

    public BLAndroidIRDeviceManager mIrDeviceAccesser;

    /**
     * Code and channel lists from the intent; only the add path sends them, together with the
     * device, to irDeviceUpdate.
     */
    public List<IRCodeFunctionInfo> mCodeList;

    public List<IRChannelInfo> mChannelList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The helpers are built before initData and setListener so that the save handler can use
        // them.
        mIrDBHelper = new DBIRCodeHelper();
        mIrDeviceAccesser = new BLAndroidIRDeviceManager();

        setContentView(R.layout.activity_add_device_set_name);
        initData();
        setListener();
        initView();
    }

    private void initData() {
        mIsModify = getIntent().getBooleanExtra("INTENT_RENAME", false);
        mDeviceInfo = getIntent().getParcelableExtra("INTENT_DEVICE_INFO");
        mCodeList = (List<IRCodeFunctionInfo>) getIntent().getSerializableExtra("INTENT_CODE");
        mChannelList = (List<IRChannelInfo>) getIntent().getSerializableExtra("INTENT_CHANNEL_INFO");
        // A device with no generated ID gets one built from the current family ID and the device
        // ID before anything else reads it.
        if (TextUtils.isEmpty(mDeviceInfo.getGeneratedId())) {
            mDeviceInfo.setGeneratedId(BLFamilyCacheHelper.curtFamilyID() + mDeviceInfo.getId());
        }
    }

    private void initView() {

        // While adding, swipe-back is turned off so the flow can only be left through the cancel
        // confirmation or by saving.
        if(!mIsModify) {
            setSwipeBackEnable(false);
        }

        BLImageLoader.load(this,IRDeviceIconHelper.showIcon(mDeviceInfo)).into(mInfoImg);

        // A stored name is kept as it is; only a null name is replaced by the localized panel name
        // for its type code, and types with no case keep the null name.
        String deviceName = mDeviceInfo.getName();
        if(deviceName == null) {
            // default name by device type
            switch (mDeviceInfo.getType()) {
                case 1:
                    deviceName = BLMultiResourceFactory.text(R.string.common_panel_tv);
                    break;
                case 2:
                    deviceName = BLMultiResourceFactory.text(R.string.common_panel_set_top_box);
                    break;
                case 3:
                    deviceName = BLMultiResourceFactory.text(R.string.common_panel_air_conditioner);
                    break;
                case 6:
                    deviceName = BLMultiResourceFactory.text(R.string.common_panel_lamp);
                    break;
                case 10:
                    deviceName = BLMultiResourceFactory.text(R.string.common_panel_smart_tv_box);
                    break;
                case 11:
                    deviceName = BLMultiResourceFactory.text(R.string.common_panel_projector);
                    break;
                case 12:
                    deviceName = BLMultiResourceFactory.text(R.string.common_panel_audio);
                    break;
                case 14:
                    deviceName = BLMultiResourceFactory.text(R.string.common_panel_amplifier);
                    break;
                case 15:
                    deviceName = BLMultiResourceFactory.text(R.string.common_panel_dvd);
                    break;
                case 9:
                    deviceName = BLMultiResourceFactory.text(R.string.common_panel_fan);
                    break;
            }
        }
        mInputName.setText(deviceName);
        // Moves the cursor to the end of the prefilled name.
        mInputName.getEditText().setSelection(mInputName.getText().length());

        mProgressDialog = BLProgressDialog.createDialog(this);
    }

    private void setListener() {

        // Adding gets a Cancel button that asks for confirmation, while renaming gets the back
        // button instead.
        if(!mIsModify) {
            exitAdd();
        }else {
            setBackBlackVisible();
        }

        mInputName.addTextChangedListener(new BLInputTextView.TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled only while the trimmed text is not empty, so a name of
                // only spaces cannot be saved.
                String name = mInputName.getText().trim();
                if(name.length() > 0) {
                    mSave.setEnabled(true);
                }else {
                    mSave.setEnabled(false);
                }
            }
        });

        mSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Checks run in a fixed order. An unchanged name while renaming just closes the
                // screen, and this comes before the duplicate lookup so a device is not rejected
                // for clashing with its own name. Empty input is then ignored without a message.
                String name = mInputName.getText().trim();
                if(mIsModify && name.equals(mDeviceInfo.getName())) {
                    AddDeviceSetNameActivity.this.back();
                    return;
                }
                if(TextUtils.isEmpty(name)) {
                    return;
                }
                // Length is measured after trimming: 30 characters pass, 31 show the limit error,
                // and "  abc  " counts as 3.
                if(name.length() > 30) {
                    mTvErrorHint.setVisibility(View.VISIBLE);
                    mTvErrorHint.setText(BLMultiResourceFactory.text(R.string.common_device_configure_name_30_upper));
                    return;
                }

                if (mIrDBHelper.existDeviceName(name)) {
                    mTvErrorHint.setVisibility(View.VISIBLE);
                    mTvErrorHint.setText(BLMultiResourceFactory.text(R.string.common_device_configure_has_same_name_device));
                    return;
                }

                // The previous name is kept so it can be put back if the update fails, because
                // mDeviceInfo is changed before the save finishes.
                final String oldName = mDeviceInfo.getName();
                mDeviceInfo.setName(name);

                mProgressDialog.show();

                if(mIsModify) {
                    // Renaming only updates the stored device info; the code and channel lists are
                    // not sent.
                    mIrDeviceAccesser.deviceInfoUpdate(mDeviceInfo)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DisposableObserver<Boolean>() {
                            @Override
                            public void onComplete() {
                                mProgressDialog.dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // RxJava does not call onComplete after onError, so it is called
                                // here to dismiss the progress dialog.
                                mDeviceInfo.setName(oldName);
                                onComplete();
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                // A false result restores the old name and leaves the screen open
                                // so the user can try again.
                                if(aBoolean) {
                                    AddDeviceSetNameActivity.this.back();
                                } else {
                                    mDeviceInfo.setName(oldName);
                                }
                            }
                        });
                }else {
                    // A new device is tied to the current family before the device, codes and
                    // channels are saved together.
                    mDeviceInfo.setFamilyId(BLFamilyCacheHelper.curtFamilyID());
                    mIrDeviceAccesser.irDeviceUpdate(mDeviceInfo,mCodeList,mChannelList)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new DisposableObserver<Boolean>() {
                                @Override
                                public void onComplete() {
                                    mProgressDialog.dismiss();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Dismisses the dialog the same way as the rename path; the
                                    // add path has no name to restore because the device has not
                                    // been saved yet.
                                    onComplete();
                                }

                                @Override
                                public void onNext(Boolean aBoolean) {
                                    // This screen is not finished here; it stays below the finish
                                    // screen.
                                    if(aBoolean) {
                                        toAddFinishActivity();
                                    }
                                }
                            });
                }
            }
        });
    }

    private void exitAdd() {
        // Cancel first shows a confirmation dialog; only the exit button leaves the add flow, and
        // the continue button keeps the user here.
        addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                BLAlertDialog.Builder(AddDeviceSetNameActivity.this).setMessage(BLMultiResourceFactory.text(R.string.common_ir_exit_add_confirm))
                        .setCacelButton(BLMultiResourceFactory.text(R.string.common_ir_continue_add))
                        .setConfimButton(BLMultiResourceFactory.text(R.string.common_ir_exit_add), new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button button) {
                                cancelAddDevice();
                            }
                        }).show();
            }
        });
    }

    private void cancelAddDevice() {
        // For Roku types, an AddRemoteDeviceTypeActivity that is still alive is brought back with
        // CLEAR_TOP and SINGLE_TOP, which removes the screens above it and reuses that instance.
        // Other types start a new IrDeviceTypeSelectActivity. In both cases this screen then goes
        // back.
        if(IRElectricTypes.isRokuDevice(mDeviceInfo.getType())) {
            if (BLAppUtils.activityAlive(AddRemoteDeviceTypeActivity.class.getName())) {
                Intent intent = new Intent();
                intent.setClass(this, AddRemoteDeviceTypeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        }else {
            Intent intent = new Intent();
            intent.setClass(this, IrDeviceTypeSelectActivity.class);
            startActivity(intent);
        }

        back();
    }

    private void toAddFinishActivity() {

        // Records an add event for the type, in the Roku group or the Android IR group, before
        // moving on.
        if(IRElectricTypes.isRokuDevice(mDeviceInfo.getType())) {
            AppDataPicker.Roku.eventAdd(this, mDeviceInfo.getType());
        }else {
            AppDataPicker.AndroidIR.eventAdd(this, mDeviceInfo.getType());
        }

        Intent intent = new Intent(this,AddDeviceFinishActivity.class);
        // The finish screen receives the device with its new name and family ID under the same key
        // this screen read it from.
        intent.putExtra("INTENT_DEVICE_INFO",mDeviceInfo);
        startActivity(intent);
    }

    /**
     * The system Back key does nothing, so this screen is left only through its title-bar controls
     * or after a save.
     */
    @Override
    public void onBackPressed() {
        return;
    }

}
