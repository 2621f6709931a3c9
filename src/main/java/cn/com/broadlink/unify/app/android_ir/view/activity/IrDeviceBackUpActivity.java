/*
 * Lets the user save the current IR device's code set as a personal backup with a brand, model and
 * remote pictures, or update a backup that already exists. On start it reads the device from the
 * intent, wires the listeners and fills the form from the device. It then asks the server for the
 * user's backups of this device type; a backup whose module id matches the device id switches the
 * form into update mode and preloads its pictures and IR id. Picked pictures are uploaded one at a
 * time, and the returned strings are collected in the list shared with the grid adapter. Commit
 * sends brand, model, picture list and IR id, and success shows a blocking dialog that closes the
 * screen.
 */
package cn.com.broadlink.unify.app.android_ir.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.view.adapter.PicAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.PictureSelectHelper;
import cn.com.broadlink.unify.libs.ircode.BLIRCodeManager;
import cn.com.broadlink.unify.libs.ircode.data.UserBrandInfoResult;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class IrDeviceBackUpActivity extends TitleActivity {

    @BLViewInject(id = R.id.ll_error)
    public LinearLayout                     mLLError;
    @BLViewInject(id = R.id.btn_reload, textKey = R.string.common_general_button_reload)
    public Button                           mBtnReload;

    @BLViewInject(id = R.id.rl_data)
    public RelativeLayout                   mRLData;

    @BLViewInject(id = R.id.tv_last_time)
    public TextView                         mTVLastTime;

    @BLViewInject(id = R.id.tv_backup_hint_title, textKey = R.string.common_ir_input_appliance_brand_model)
    public TextView                         mTVHintTitle;
    @BLViewInject(id = R.id.tv_backup_hint_content, textKey = R.string.common_ir_backup_tips)
    public TextView                         mTVHintContent;
    @BLViewInject(id = R.id.tv_brand, textKey = R.string.common_ir_add_wish_brand)
    public TextView                         mTVBrand;
    @BLViewInject(id = R.id.tv_model, textKey = R.string.common_ir_add_wish_model)
    public TextView                         mTVModel;
    @BLViewInject(id = R.id.et_brand, hintKey = R.string.common_ir_add_wish_brand_hint)
    public EditText                         mETBrand;
    @BLViewInject(id = R.id.iv_brand_del)
    public ImageView                        mIVBrandDel;
    @BLViewInject(id = R.id.et_model, hintKey = R.string.common_ir_add_wish_model_hint)
    public EditText                         mETModel;
    @BLViewInject(id = R.id.iv_model_del)
    public ImageView                        mIVModelDel;
    @BLViewInject(id = R.id.tv_pic, textKey = R.string.common_ir_remote_pic)
    public TextView                         mTVPic;
    @BLViewInject(id = R.id.gv_pic)
    public GridView                         mGVPic;
    @BLViewInject(id = R.id.btn_commit, textKey = R.string.common_ir_add_wish_commit)
    public Button                           mBtnCommit;

    public BLIRCodeManager                  mIrDataManager;

    public PictureSelectHelper              mPictureSelectHelper;

    public BLProgressDialog                 mProgressDialog;

    /**
     * Shared by reference with mPicAdapter, so every add or remove here must be followed by
     * notifyDataSetChanged to keep the grid in step; it is also the picture list sent on commit.
     */
    public List<String>                     mPicList = new ArrayList<>();

    public PicAdapter                       mPicAdapter;

    public IRDeviceInfo                     mDeviceInfo;

    /**
     * Null until queryBackUpStatus finds a backup whose module id equals the device id; initView
     * checks it to choose between a fresh form and update mode.
     */
    public UserBrandInfoResult.UserBrandInfo mUserBrandInfo;

    /**
     * IR id of the matched backup, passed to backup(); it stays null when no matching backup was
     * found.
     */
    public String                           mIrId;

    /**
     * Order matters: initData creates mPicAdapter before setListener attaches to it, the text
     * watchers are attached before initView prefills the fields so the commit button follows the
     * prefilled text, and initView creates mProgressDialog before queryBackUpStatus shows it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ir_device_back_up);
        setTitle(BLMultiResourceFactory.text(R.string.common_ir_backup_remote_scheme));
        initData();
        setListener();
        initView();
        queryBackUpStatus();
    }

    private void initData() {
        // Later code reads mDeviceInfo without checking it, so callers must pass the device under
        // this key.
        mDeviceInfo = getIntent().getParcelableExtra("INTENT_DEVICE_INFO");

        mPicAdapter = new PicAdapter(mPicList);

        mPictureSelectHelper = new PictureSelectHelper(this);
        mIrDataManager = new BLIRCodeManager();
    }

    private void initView() {
        // Runs twice in the normal flow: once from onCreate with no backup known, and again from
        // queryBackUpStatus after a match, when it overwrites the fields with the backup's brand
        // and model.
        if (mUserBrandInfo != null) {
            mTVHintTitle.setText(BLMultiResourceFactory.text(R.string.common_ir_please_input));
            mETBrand.setText(mUserBrandInfo.getBrand());
            // Moves the cursor to the end of the inserted text.
            mETBrand.setSelection(mETBrand.getText().toString().length());
            mETModel.setText(mUserBrandInfo.getModel());
            mETModel.setSelection(mETModel.getText().toString().length());
            // The share time is parsed as yyyy-MM-dd HH:mm:ss and treated as UTC+8, then shifted
            // to the device's current offset before it is shown.
            String time = getTimeByTimeZone(mUserBrandInfo.getSharetime(), 8, "yyyy-MM-dd HH:mm:ss");
            mTVLastTime.setText(BLMultiResourceFactory.text(R.string.common_ir_backup_last_time, time));
            mBtnCommit.setText(BLMultiResourceFactory.text(R.string.common_ir_update_backup));
        } else {
            if (!TextUtils.isEmpty(mDeviceInfo.getBrand())) {
                mETBrand.setText(mDeviceInfo.getBrand());
                mETBrand.setSelection(mETBrand.getText().toString().length());
            }
            if (!TextUtils.isEmpty(mDeviceInfo.getModel())) {
                mETModel.setText(mDeviceInfo.getModel());
                mETModel.setSelection(mETModel.getText().toString().length());
            }
        }

        // These guards keep the second call from rebinding the adapter or creating another
        // progress dialog.
        if (mGVPic.getAdapter() == null) {
            mGVPic.setAdapter(mPicAdapter);
        }

        if (mProgressDialog == null) {
            mProgressDialog = BLProgressDialog.createDialog(this);
        }
    }

    private void setListener() {
        mETBrand.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The commit button is enabled only while both fields hold text; clearing either
                // field disables it, and typing in one enables it only if the other is already
                // filled.
                if (s.toString().length() == 0) {
                    mIVBrandDel.setVisibility(View.INVISIBLE);
                    mBtnCommit.setEnabled(false);
                } else {
                    mIVBrandDel.setVisibility(View.VISIBLE);
                    if (mETModel.getText().toString().length() > 0) {
                        mBtnCommit.setEnabled(true);
                    }
                }
            }
        });

        mETModel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0) {
                    mIVModelDel.setVisibility(View.INVISIBLE);
                    mBtnCommit.setEnabled(false);
                } else {
                    mIVModelDel.setVisibility(View.VISIBLE);
                    if (mETBrand.getText().toString().length() > 0) {
                        mBtnCommit.setEnabled(true);
                    }
                }
            }
        });

        // Setting empty text fires the watcher above, which hides this icon and disables commit.
        mIVBrandDel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                mETBrand.setText("");
            }
        });

        mIVModelDel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                mETModel.setText("");
            }
        });

        mBtnCommit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                checkInput();
            }
        });

        mPicAdapter.setListener(new PicAdapter.PicListener() {
            @Override
            public void add() {
                // The chosen picture comes back through onActivityResult and this callback, then
                // is uploaded; only the upload result is stored in mPicList.
                mPictureSelectHelper.showSelectPictureAlert(new PictureSelectHelper.OnPictureSelectedLister() {
                    @Override
                    public void onChoose(String uri) {
                        uploadFile(uri);
                    }
                });
            }

            @Override
            public void delete(int position) {
                // position comes from the adapter and indexes mPicList directly, since the adapter
                // wraps the same list.
                mPicList.remove(position);
                mPicAdapter.notifyDataSetChanged();
            }
        });

        mBtnReload.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                mLLError.setVisibility(View.GONE);
                queryBackUpStatus();
            }
        });

        addLeftBtn(getResources().getDrawable(R.mipmap.icon_nav_return), new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // With nothing typed and no pictures the screen closes at once; otherwise a dialog
                // asks first, and only its cancel button, labelled as abandoning, calls back().
                if (TextUtils.isEmpty(mETBrand.getText()) && TextUtils.isEmpty(mETModel.getText()) && mPicList.size() <= 0) {
                    back();
                } else {
                    BLAlertDialog.Builder(IrDeviceBackUpActivity.this)
                            .setMessage(BLMultiResourceFactory.text(R.string.common_ir_backup_cancel))
                            .setConfimButton(BLMultiResourceFactory.text(R.string.common_ir_backup_cancel_continue))
                            .setCacelButton(BLMultiResourceFactory.text(R.string.common_ir_backup_cancel_abandon), new BLAlertDialog.OnBLDialogBtnListener() {
                                @Override
                                public void onClick(Button btn) {
                                    back();
                                }
                            }).show();
                }
            }
        });
    }

    /**
     * Does no checking of its own; the text watchers already keep commit disabled unless both
     * brand and model are non-empty.
     */
    private void checkInput() {
        backup();
    }

    private void backup() {
        mProgressDialog.show();
        // The request runs on the IO scheduler and delivers on the main thread so the callbacks
        // can touch views; the progress dialog stays up until onComplete or onError.
        mIrDataManager.backup(mDeviceInfo, mETBrand.getText().toString(), mETModel.getText().toString(), mPicList, mIrId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<BaseResult>() {
                    @Override
                    public void onError(Throwable e) {
                        // Calling onComplete here reuses its dismissal, since RxJava delivers
                        // either onError or onComplete, not both.
                        onComplete();
                        BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_network_failure));
                    }

                    @Override
                    public void onComplete() {
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void onNext(BaseResult result) {
                        // A null result or one not marked successful gets the same network-failure
                        // toast as a thrown error.
                        if (result != null && result.isSuccess()) {
                            showSuccessDialog();
                        } else {
                            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_network_failure));
                        }
                    }
                });
    }

    /**
     * Returns the device's UTC offset in minutes, not hours.
     */
    private int getCurrentTimeZoneInt() {
        int gmt;
        TimeZone timeZone = TimeZone.getDefault();
        // Current offset in minutes, including daylight saving, so UTC+5:30 gives 330.
        gmt = timeZone.getOffset(System.currentTimeMillis()) / 60000;
        return gmt;
    }

    // Shifts a formatted time from the given UTC offset (in hours) to the device's offset
    private String getTimeByTimeZone(String time, int originTimeZone, String fromatStr) {
        int now_gmt = getCurrentTimeZoneInt();
        SimpleDateFormat format = new SimpleDateFormat(fromatStr);
        Date date;
        try {
            date = format.parse(time);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Both sides are in minutes: with the device at UTC+5:30 and an origin of 8, the shift
            // is 330 - 480 = -150, so 12:00:00 becomes 09:30:00. Parsing and formatting use the
            // same formatter and zone, so only this added amount changes the value.
            cal.add(Calendar.MINUTE, (now_gmt - originTimeZone * 60));
            return format.format(cal.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Text that does not match the pattern is returned unchanged.
        return time;
    }

    private void queryBackUpStatus() {
        mProgressDialog.show();
        // The query uses the cached user's id and the device type, so the result can hold backups
        // of other devices of the same type; the loop below picks out this device's backup.
        mIrDataManager.queryBackupCodeList(BLAccountCacheHelper.userInfo().getUserId(), mDeviceInfo.getType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<List<UserBrandInfoResult.UserBrandInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        mLLError.setVisibility(View.VISIBLE);
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void onNext(List<UserBrandInfoResult.UserBrandInfo> userBrandInfoList) {
                        // A null list is treated as an error; an empty list or one without a match
                        // still shows the data area with the fresh form.
                        if (userBrandInfoList != null) {
                            for (UserBrandInfoResult.UserBrandInfo userBrandInfo : userBrandInfoList) {
                                // Only the first backup whose module id equals this device's id is
                                // used; the break stops the scan.
                                if (userBrandInfo.getModuleid().equals(mDeviceInfo.getId())) {
                                    mUserBrandInfo = userBrandInfo;
                                    if (mUserBrandInfo.getPicfile() != null) {
                                        // The existing backup's pictures become part of the list
                                        // that a later commit sends.
                                        mPicList.addAll(mUserBrandInfo.getPicfile());
                                        mPicAdapter.notifyDataSetChanged();
                                    }
                                    mIrId = String.valueOf(mUserBrandInfo.getIrid());
                                    // Running initView again switches the hint, fields, last-time
                                    // text and commit label into update mode.
                                    initView();
                                    break;
                                }
                            }
                            mRLData.setVisibility(View.VISIBLE);
                        } else {
                            mLLError.setVisibility(View.VISIBLE);
                        }
                    }
                });

    }

    /**
     * Each picture is uploaded on its own; the string the upload returns is what gets stored and
     * later sent with the backup.
     */
    private void uploadFile(String filePath) {
        mProgressDialog.show();
        mIrDataManager.uploadFile(filePath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        // A failed upload only dismisses the dialog; nothing is added and no
                        // message is shown.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void onNext(String s) {
                        // An empty result is dropped instead of being added to the list.
                        if (!TextUtils.isEmpty(s)) {
                            mPicList.add(s);
                            mPicAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This forwarding lets the picture helper receive the selection result and call the
        // onChoose callback set up in setListener.
        mPictureSelectHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows a non-cancelable dialog, so the back key and outside taps do not close it; only the
     * I-know button dismisses it and leaves the screen.
     */
    private void showSuccessDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_backup_success, null);
        TextView tvHintTitle = view.findViewById(R.id.tv_hint_title);
        TextView tvHintContent = view.findViewById(R.id.tv_hint_content);
        TextView tvKnow = view.findViewById(R.id.tv_i_know);

        tvHintTitle.setText(BLMultiResourceFactory.text(R.string.common_ir_backup_success_title));
        tvHintContent.setText(BLMultiResourceFactory.text(R.string.common_ir_backup_success_tips));
        tvKnow.setText(BLMultiResourceFactory.text(R.string.common_ir_i_know));
        final Dialog dialog = new Dialog(IrDeviceBackUpActivity.this, R.style.BLTheme_Dialog);
        dialog.setContentView(view);

        dialog.setCancelable(false);

        tvKnow.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                dialog.dismiss();
                back();
            }
        });
        dialog.show();
    }
}
