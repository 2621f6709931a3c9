/*
 * Lets the user change the serial number of one IR channel and save it through the IR device
 * manager. onCreate creates the database helper and the device manager first. It then loads the
 * channel from the intent and its device from the database, attaches the text watcher, and fills
 * the views. The watcher swaps the title-bar confirm button between an active and a disabled
 * version, and the active button runs checkInput. checkInput stops on an unchanged, blank,
 * duplicate or not-yet-learned serial number and otherwise calls saveChannel. saveChannel writes
 * the new value into mChannelInfo before the update and puts the old value back if the update
 * fails.
 */
package cn.com.broadlink.unify.app.android_ir.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.constants.IrFunctionConstant;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.ircode.BLAndroidIRDeviceManager;
import cn.com.broadlink.unify.libs.ircode.db.DBIRCodeHelper;
import cn.com.broadlink.unify.libs.ircode.db.data.IRChannelInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ChannelRenameActivity extends TitleActivity {

    @BLViewInject(id = R.id.iv_icon)
    public ImageView mIVIcon;
    @BLViewInject(id = R.id.tv_channel_name)
    public TextView  mTVChannelName;
    @BLViewInject(id = R.id.iv_del_serialnum)
    public ImageView mIVDelSerialnum;
    @BLViewInject(id = R.id.tv_serialnum, textKey = R.string.common_ir_terrace_name)
    public TextView  mTVSerialnum;
    @BLViewInject(id = R.id.et_serialnum, hintKey = R.string.common_ir_please_input)
    public EditText  mETSerialnum;
    @BLViewInject(id = R.id.tv_serialnum_error)
    public TextView  mTVSerialnumError;
    @BLViewInject(id = R.id.tv_serialnum_hint, textKey = R.string.common_ir_channel_correspond_terrace)
    public TextView  mTVSerialnumHint;

    /**
     * Channel being edited, taken from the intent; saveChannel changes its serial number in place
     * and reverts it on failure.
     */
    public IRChannelInfo         mChannelInfo;
    /**
     * Device that owns the channel, looked up by the channel's device id and passed with it to
     * channelUpdate.
     */
    public IRDeviceInfo          mIrDeviceInfo;
    public DBIRCodeHelper        mIrDBHelper;
    public BLProgressDialog      mProgressDialog;
    public BLAndroidIRDeviceManager mIrDeviceAccesser;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIrDBHelper = new DBIRCodeHelper();
        mIrDeviceAccesser = new BLAndroidIRDeviceManager();
        setContentView(R.layout.activity_channel_rename);
        setBackBlackVisible();
        setTitle(BLMultiResourceFactory.text(R.string.common_ir_channel_detail));
        // initData must run before initView, which reads mChannelInfo. setListener runs before
        // initView so the setText there fires afterTextChanged and sets the first confirm-button
        // state: enabled for a non-empty serial number, disabled for an empty one.
        initData();
        setListener();
        initView();

    }

    private void initData() {
        // Expects the caller to put an IRChannelInfo under the key INTENT_CHANNEL_INFO.
        mChannelInfo = (IRChannelInfo) getIntent().getSerializableExtra("INTENT_CHANNEL_INFO");
        mIrDeviceInfo = mIrDBHelper.getIrDeviceInfo(mChannelInfo.getDeviceId());
    }

    private void initView() {
        BLImageLoader.load(this, mChannelInfo.getIconPath()).error(R.mipmap.icon_channel_default).into(mIVIcon);
        mTVChannelName.setText(mChannelInfo.getName());
        mETSerialnum.setText(mChannelInfo.getSerialnum());
        // Puts the cursor after the prefilled text.
        mETSerialnum.setSelection(mETSerialnum.getText().toString().length());
        mProgressDialog = BLProgressDialog.createDialog(this);
    }

    private void setListener() {
        mETSerialnum.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Any character, even a space, enables confirm; checkInput rejects whitespace-only
            // input later.
            @Override public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    setConfirmEnable(true);
                } else {
                    setConfirmEnable(false);
                }
            }
        });
        mIVDelSerialnum.setOnClickListener(new OnSingleClickListener() {
            @Override public void doOnClick(View view) {
                mETSerialnum.setText("");
            }
        });
    }

    private void setConfirmEnable(boolean enable) {
        // Clears the old button first, so repeated calls replace the confirm button instead of
        // adding more.
        removeRightAllViews();

        if (enable) {
            addRightBtn(BLMultiResourceFactory.text(R.string.common_ir_confirm), getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {
                @Override public void doOnClick(View view) {
                    checkInput();
                }
            });
        } else {
            // Disabled variant: same label, disabled colour and no click listener.
            addRightBtn(BLMultiResourceFactory.text(R.string.common_ir_confirm), getResources().getColor(R.color.text_disable), null);
        }
    }

    private void checkInput() {
        String name = mETSerialnum.getText().toString();
        // An unchanged value just leaves the screen without saving.
        if (name.equals(mChannelInfo.getSerialnum())) {
            back();
            return;
        }

        if (name.trim().length() == 0) {
            mTVSerialnumError.setVisibility(View.VISIBLE);
            mTVSerialnumError.setText(BLMultiResourceFactory.text(R.string.common_general_cannot_cantain_special_characters));
            return;
        }

        // The serial number is already used by a channel of the same device.
        if (mIrDBHelper.existChannelSerialnum(name, mChannelInfo.getDeviceId())) {
            mTVSerialnumError.setVisibility(View.VISIBLE);
            mTVSerialnumError.setText(BLMultiResourceFactory.text(R.string.common_ir_channel_serialnum_exist));
            return;
        }
        mTVSerialnumError.setVisibility(View.GONE);

        // Splits the input into distinct one-character function names and maps "." to "dot"; for
        // example "12.1" becomes ["1", "2", "dot"].
        ArrayList<String> irFunctionList = new ArrayList<>();
        for (int i = 0; i < name.length(); i++) {
            String irFunction = String.valueOf(name.charAt(i));
            if (irFunction.equals(".")) {
                irFunction = "dot";
            }

            if (!irFunctionList.contains(irFunction)) {
                irFunctionList.add(irFunction);
            }
        }

        // Any function returned here has no learned code on this device, and any such function
        // blocks the save.
        List<String> notLearnIrFunctionList = mIrDBHelper.getUnlearnFunction(irFunctionList, mChannelInfo.getDeviceId());

        if (notLearnIrFunctionList.size() > 0) {
            StringBuilder notLearnIrFunction = new StringBuilder();
            for (String function : notLearnIrFunctionList) {
                notLearnIrFunction.append(BLMultiResourceFactory.text(R.string.common_function_usedefind_name, BLMultiResourceFactory.text(IrFunctionConstant.getBtnNameByFunction(function))));
                notLearnIrFunction.append(BLMultiResourceFactory.text(R.string.common_function_splitter));
            }
            // Drops the trailing splitter; deleteCharAt removes one character at the splitter's
            // last index.
            notLearnIrFunction.deleteCharAt(notLearnIrFunction.lastIndexOf(BLMultiResourceFactory.text(R.string.common_function_splitter)));
            notLearnIrFunction.append(BLMultiResourceFactory.text(R.string.common_ir_not_learn));

            BLAlertDialog dialog = BLAlertDialog.Builder(this).setMessage(notLearnIrFunction.toString());
            dialog.setConfimButton(BLMultiResourceFactory.text(R.string.common_ir_confirm)).show();
            return;
        }

        saveChannel();
    }

    private void saveChannel() {
        // Kept so the channel can be rolled back if the update fails.
        final String oldSerialnum = mChannelInfo.getSerialnum();
        mChannelInfo.setSerialnum(mETSerialnum.getText().toString());
        mProgressDialog.show();

        // The update runs on the io scheduler, and its result is handled on the main thread.
        mIrDeviceAccesser.channelUpdate(mIrDeviceInfo, mChannelInfo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<Boolean>() {

            @Override
            public void onNext(Boolean aBoolean) {
                // true closes the screen; false only restores the old serial number, and the
                // dialog closes in onComplete.
                if (aBoolean) {
                    finish();
                } else {
                    mChannelInfo.setSerialnum(oldSerialnum);
                }
            }

            @Override
            public void onError(Throwable e) {
                mChannelInfo.setSerialnum(oldSerialnum);
                // RxJava does not call onComplete after onError, so it is called here to dismiss
                // the progress dialog.
                onComplete();
            }

            @Override
            public void onComplete() {
                mProgressDialog.dismiss();
            }
        });
    }

}
