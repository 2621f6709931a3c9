/*
 * Lets the user add a channel to an IR device by entering a channel name and a serial number made
 * of key characters. The device comes from the launching intent. Two text watchers keep the
 * Confirm button and the clear icons in step with the fields, and track whether anything was
 * typed. Confirm runs checkInput, which validates the name and then the serial number against the
 * local IR database. It also checks that every key in the serial number has been learned. Only
 * then does saveChannel send the channel off the main thread, closing the screen when the result
 * is true.
 */
package cn.com.broadlink.unify.app.android_ir.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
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

public class AddChannelActivity extends TitleActivity {

    @BLViewInject(id = R.id.tv_name, textKey = R.string.common_ir_channel_name)
    public TextView                   mTVName;

    @BLViewInject(id = R.id.et_name, hintKey = R.string.common_ir_please_input)
    public EditText                   mETName;

    @BLViewInject(id = R.id.iv_del_name)
    public ImageView                  mIVDelName;

    @BLViewInject(id = R.id.tv_name_hint, textKey = R.string.common_ir_channel_name_display)
    public TextView                   mTVNameHint;

    @BLViewInject(id = R.id.tv_name_error)
    public TextView                   mTVNameError;

    @BLViewInject(id = R.id.tv_serialnum, textKey = R.string.common_ir_terrace_name)
    public TextView                   mTVSerialnum;

    @BLViewInject(id = R.id.et_serialnum, hintKey = R.string.common_ir_please_input)
    public EditText                   mETSerialnum;

    @BLViewInject(id = R.id.iv_del_serialnum)
    public ImageView                  mIVDelSerialnum;

    @BLViewInject(id = R.id.tv_serialnum_hint, textKey = R.string.common_ir_input_channel_name)
    public TextView                   mTVSerialnumHint;

    @BLViewInject(id = R.id.tv_serialnum_error)
    public TextView                   mTVSerialnumError;

    /**
     * Device that the new channel belongs to, read from the "INTENT_DEVICE_INFO" extra; its id
     * scopes every database lookup.
     */
    public IRDeviceInfo               mIrDeviceInfo;

    public BLProgressDialog           mProgressDialog;

    public DBIRCodeHelper             mIrDBHelper;
    public BLAndroidIRDeviceManager      mIrDeviceAccesser;

    /**
     * True while at least one of the two fields holds text; the back button uses it to decide
     * whether to warn before leaving.
     */
    public boolean                    mHaveInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIrDBHelper = new DBIRCodeHelper();
        mIrDeviceAccesser = new BLAndroidIRDeviceManager();
        setContentView(R.layout.activity_add_channel);
        setTitle(BLMultiResourceFactory.text(R.string.common_ir_channel_detail));
        // The title bar must exist before the right button can be added, so this runs after
        // setContentView; the button starts disabled because both fields start empty.
        setConfirmEnable(false);
        // initData must run before any confirm click, because checkInput and saveChannel read
        // mIrDeviceInfo and mProgressDialog.
        initData();
        setListener();
    }

    private void initData() {
        mIrDeviceInfo = getIntent().getParcelableExtra("INTENT_DEVICE_INFO");
        mProgressDialog = BLProgressDialog.createDialog(this);
    }

    private void setListener() {

        addLeftBtn(getResources().getDrawable(R.mipmap.icon_nav_return), new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                // With text entered, a dialog asks first and only its give-up button calls back();
                // with nothing entered the screen closes at once.
                if (mHaveInput) {
                    BLAlertDialog.Builder(AddChannelActivity.this).setMessage(BLMultiResourceFactory.text(R.string.common_ir_add_channel_cancel))
                            .setConfimButton(BLMultiResourceFactory.text(R.string.common_ir_continue_learn))
                            .setCacelButton(BLMultiResourceFactory.text(R.string.common_ir_give_up),
                                    new BLAlertDialog.OnBLDialogBtnListener() {

                                        @Override
                                        public void onClick(Button button) {
                                            back();
                                        }
                                    })
                            .show();
                } else {
                    back();
                }
            }
        });

        mETName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Confirm is enabled only when both fields are non-empty, so each watcher checks
                // the other field before enabling it.
                if (s.toString().length() > 0) {
                    mIVDelName.setVisibility(View.VISIBLE);
                    if (mETSerialnum.getText().toString().length() > 0) {
                        setConfirmEnable(true);
                    }
                    mHaveInput = true;
                } else {
                    // Clearing this field always disables Confirm, but mHaveInput stays true while
                    // the serial number still has text.
                    mIVDelName.setVisibility(View.INVISIBLE);
                    setConfirmEnable(false);
                    if (mETSerialnum.getText().toString().length() == 0) {
                        mHaveInput = false;
                    }
                }
            }
        });

        mETSerialnum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Mirror of the name watcher: e.g. name "TV" plus serial "1" enables Confirm, and
                // deleting the "1" disables it again.
                if (s.toString().length() > 0) {
                    mIVDelSerialnum.setVisibility(View.VISIBLE);
                    if (mETName.getText().toString().length() > 0) {
                        setConfirmEnable(true);
                    }
                    mHaveInput = true;
                } else {
                    mIVDelSerialnum.setVisibility(View.INVISIBLE);
                    setConfirmEnable(false);
                    if (mETName.getText().toString().length() == 0) {
                        mHaveInput = false;
                    }
                }
            }
        });

        mIVDelName.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {

                // Setting empty text fires the watcher above, which hides this icon and disables
                // Confirm.
                mETName.setText("");
            }
        });

        mIVDelSerialnum.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {

                mETSerialnum.setText("");
            }
        });
    }

    /**
     * Rebuilds the right title button on each call, so repeated calls never stack buttons; the
     * disabled version has a grey colour and no click listener, so taps do nothing.
     */
    private void setConfirmEnable(boolean isEnabel) {

        removeRightAllViews();
        if (isEnabel) {
            addRightBtn(BLMultiResourceFactory.text(R.string.common_ir_confirm), getResources().getColor(R.color.theme_normal),
                    new OnSingleClickListener() {

                        @Override
                        public void doOnClick(View view) {

                            checkInput();
                        }

                    });
        } else {
            addRightBtn(BLMultiResourceFactory.text(R.string.common_ir_confirm), getResources().getColor(R.color.text_disable), null);
        }
    }

    /**
     * Checks run in order and stop at the first failure, so the serial number is validated only
     * once the name is valid. A name fails if it has special characters or emoji, is blank after
     * trimming, or is already used by a channel of this device.
     */
    private void checkInput() {

        if (BLRegexUtils.isSpecialChar(mETName.getText().toString()) || BLRegexUtils.isEmoji(mETName.getText().toString())
                || mETName.getText().toString().trim().length() == 0) {
            mTVNameError.setVisibility(View.VISIBLE);
            mTVNameError.setText(BLMultiResourceFactory.text(R.string.common_general_cannot_cantain_special_characters));
        } else if (mIrDBHelper.existChannelName(mETName.getText().toString(), mIrDeviceInfo.getId())) {
            mTVNameError.setVisibility(View.VISIBLE);
            mTVNameError.setText(BLMultiResourceFactory.text(R.string.common_ir_channel_name_exist));
        } else {
            mTVNameError.setVisibility(View.GONE);
            String serialnum = mETSerialnum.getText().toString();
            // A blank or whitespace-only serial number shows the special-characters message, the
            // same text as the name check uses.
            if (serialnum.trim().length() == 0) {
                mTVSerialnumError.setVisibility(View.VISIBLE);
                mTVSerialnumError.setText(BLMultiResourceFactory.text(R.string.common_general_cannot_cantain_special_characters));
            } else if (mIrDBHelper.existChannelSerialnum(serialnum, mIrDeviceInfo.getId())) {
                mTVSerialnumError.setVisibility(View.VISIBLE);
                mTVSerialnumError.setText(BLMultiResourceFactory.text(R.string.common_ir_channel_serialnum_exist));
            } else {
                mTVSerialnumError.setVisibility(View.GONE);
                // Each distinct character of the serial number is a key that must have been learned
                ArrayList<String> btnList = new ArrayList<String>();
                // Builds the distinct key list in order of first appearance, mapping "." to "dot".
                // For example "12.1" gives ["1", "2", "dot"], because the second "1" is skipped.
                for (int i = 0; i < serialnum.length(); i++) {
                    String btn = String.valueOf(serialnum.charAt(i));
                    if (btn.equals(".")) {
                        btn = "dot";
                    }
                    if (!btnList.contains(btn)) {
                        btnList.add(btn);
                    }
                }
                // Asks the database which of these keys have no learned code for this device; an
                // empty result means every key can be sent.
                List<String> unlearnFunctions = mIrDBHelper.getUnlearnFunction(btnList, mIrDeviceInfo.getId());
                if (unlearnFunctions.size() > 0) {
                    StringBuilder unlearnKeys = new StringBuilder();
                    for (String function : unlearnFunctions) {
                        unlearnKeys.append(BLMultiResourceFactory.text(R.string.common_function_usedefind_name,
                                BLMultiResourceFactory.text(IrFunctionConstant.getBtnNameByFunction(function))));
                        unlearnKeys.append(BLMultiResourceFactory.text(R.string.common_function_splitter));
                    }
                    // Drops the character where the last separator begins, i.e. the one appended
                    // after the final key, so the message does not end with a separator.
                    unlearnKeys.deleteCharAt(unlearnKeys.lastIndexOf(BLMultiResourceFactory.text(R.string.common_function_splitter)));
                    BLAlertDialog.Builder(this).setMessage(unlearnKeys + BLMultiResourceFactory.text(R.string.common_ir_not_learn))
                            .setConfimButton(BLMultiResourceFactory.text(R.string.common_ir_confirm)).show();
                } else {
                    saveChannel();
                }
            }
        }
    }

    /**
     * Saves the name and serial number exactly as typed, untrimmed. The progress dialog is shown
     * before subscribing and dismissed in onComplete on the main thread.
     */
    private void saveChannel() {

        IRChannelInfo channelInfo = new IRChannelInfo();
        channelInfo.setDeviceId(mIrDeviceInfo.getId());
        channelInfo.setName(mETName.getText().toString());
        channelInfo.setSerialnum(mETSerialnum.getText().toString());
        mProgressDialog.show();
        mIrDeviceAccesser.channelUpdate(mIrDeviceInfo, channelInfo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Boolean>() {

                    @Override
                    public void onNext(Boolean value) {

                        // A false result leaves the screen open so the user can retry; only true
                        // finishes it.
                        if (value) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Errors reuse onComplete just to dismiss the progress dialog; no message
                        // is shown and the screen stays open.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {

                        mProgressDialog.dismiss();
                    }
                });

    }
}
