/*
 * Binds an NFC tag to a scene or a device action and saves the binding as private data. initData
 * reads the scene and device from the intent and chooses between edit and new mode. Tapping scan
 * opens a scan dialog with a 30-second timeout, and a tag discovered through onNewIntent is handed
 * to the presenter to write. A ScanNfcSuccessEvent opens a naming prompt, and a new or changed
 * name marks the data dirty. Save stores a scene as one JSON object and a device as a JSON list
 * keyed by timestamp, then onUpdateFinished closes the screen.
 */
package cn.com.broadlink.unify.app.nfc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.dialog.BLBottomSimpleAlert;
import cn.com.broadlink.uiwidget.dialog.TextInputDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.presenter.DeviceH5Presenter;
import cn.com.broadlink.unify.app.nfc.dialog.NfcScanDialog;
import cn.com.broadlink.unify.app.nfc.event.ScanNfcSuccessEvent;
import cn.com.broadlink.unify.app.nfc.model.NfcPrivateDataManager;
import cn.com.broadlink.unify.app.nfc.model.bean.NfcPrivateData;
import cn.com.broadlink.unify.app.nfc.presenter.NfcExecutePresenter;
import cn.com.broadlink.unify.app.nfc.view.INfcExecuteView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPermissions;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.private_data.data.DataPrivateDataInfo;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;

import dagger.android.AndroidInjection;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * NFC 执行
 */
@Route(path = "/nfc/nfc_execute")
public class NfcExecuteActivity extends TitleActivity implements INfcExecuteView {
    public static final String     TAG               = NfcExecuteActivity.class.getSimpleName();
    /**
     * Request code for the device H5 parameter picker opened from mTvAction; onActivityResult
     * handles only results that carry this code.
     */
    public static final int        REQUEST_CODE_H5_ACTION = 0x101;
    /**
     * 扫描 NFC 窗口
     */
    public               NfcScanDialog mScanDialog;

    @BLViewInject(id = R.id.tv_tag_des ,textKey = R.string.common_nfc_condition)
    public TextView  mTvTouchDesc;
    @BLViewInject(id = R.id.tv_action_des ,textKey = R.string.common_nfc_action)
    public TextView  mTvActionDesc;

    @BLViewInject(id = R.id.btn_nfc_save, textKey = R.string.common_general_button_save)
    public TextView                              mBtnSave;
    @BLViewInject(id = R.id.tv_re_scan_nfc ,textKey = R.string.common_nfc_rescan)
    public TextView                              mTvReScan;
    @BLViewInject(id = R.id.tv_scan_nfc, textKey = R.string.common_nfc_scan_tag)
    public TextView                              mTvScan;
    @BLViewInject(id = R.id.tv_delete_scene_tag, textKey = R.string.common_nfc_delete)
    public TextView mTvDeleteSceneTag;
    @BLViewInject(id = R.id.tv_action_nfc, textKey = R.string.common_nfc_action_device)
    public TextView mTvAction;
    @BLViewInject(id = R.id.tv_delete, textKey = R.string.common_main_delete)
    public TextView mTvDelete;
    /**
     * 动作图标
     */
    public ImageView mIvIcon;
    /**
     * 扫描按钮
     */
    public ConstraintLayout mGroupScan;
    /**
     * 进度条
     */
    public BLProgressDialog mProgressDialog;
    /**
     * Filled by AndroidInjection.inject in onCreate through the members injector, so it is null
     * until that call; attachView depends on it.
     */
    @Inject
    public NfcExecutePresenter mPresenter;

    /**
     * NFC 私有数据管理器
     */
    public NfcPrivateDataManager mPrivateDataManager;
    /**
     * 场景对象
     */
    public BLSceneInfo           mSceneInfo;
    /**
     * 设备对象
     */
    public BLEndpointInfo        mEndpointInfo;
    /**
     * 是否从场景或设备进入
     */
    public boolean               mFromScene;
    /**
     * Set when the intent carries INTENT_DEVICE. It is independent of mFromScene, so if both
     * extras are present both flags are true and updateData writes both records.
     */
    public boolean               mFromDevice;
    /**
     * NFC 私有数据
     */
    public NfcPrivateData        mPrivateData;
    /**
     * Current family id read once in initData, used for every scene and device private-data
     * lookup.
     */
    public String                mFamilyId;
    /**
     * True when an existing binding was loaded. It makes device saves rename an entry in place,
     * leaves the scan area without a click listener, and reuses the stored timestamp when a tag is
     * rewritten.
     */
    public boolean               mIsEdit;
    /**
     * Timestamp written to the device tag in onNewIntent and copied into a new device entry in
     * updateData; it identifies one entry in the device's tag list.
     */
    public String                mTimestamp;
    public final Handler         mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only by the naming dialog when the name is new or differs from the stored one; while
     * false, onSaveClick just finishes the screen.
     */
    public boolean mNeedUpdateData;
    /**
     * Kept so onDeleteSceneSuccess can reattach the same listener to mGroupScan.
     */
    public OnScanClick mScanClick;
    /**
     * Posted 30 seconds after the scan dialog opens. The dialog's dismiss listener removes it, so
     * it fires only if the dialog is still open at that point, and it then offers a retry.
     */
    public final Runnable mScanTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            mScanDialog.dismissAllowingStateLoss();
            showAlertDialog(BLMultiResourceFactory.text(R.string.common_nfc_scan_timeout));
        }
    };

    @SuppressLint("UseCompatLoadingForDrawables")
    private void addListener() {
        // The help button in the title bar shows a bottom sheet with the NFC instructions.
        addRightBtn(getDrawable(R.mipmap.icon_nav_help), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                new BLBottomSimpleAlert.Builder().setTitle(BLMultiResourceFactory.text(R.string.bottom_window_add_nfc_title1)).setMessage(
                        BLMultiResourceFactory.text(R.string.program_add_nfc_remark1)).create().showDialog(getSupportFragmentManager());
            }
        });
        mBtnSave.setOnClickListener(new OnCompleteClick(this));
        mTvDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showDeleteDialog(BLMultiResourceFactory.text(R.string.common_nfc_tag_delete_pop_up_content));
            }
        });
        mTvDeleteSceneTag.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                deleteSceneTag();
            }
        });
        mScanClick = new OnScanClick(this);
        // In edit mode the scan area stays inert, so the bound tag can be replaced only through
        // the rescan text. changeTagName shows that text only to admins on a device binding.
        if (!mIsEdit) {
            mGroupScan.setOnClickListener(mScanClick);
        }
        mTvReScan.setOnClickListener(mScanClick);
        // Any dismissal, whether by success, cancel or onStop, cancels the pending timeout so it
        // cannot fire after the scan has ended.
        mScanDialog.addOnDismissListener(() -> {
            BLLogUtils.d(TAG, "ScanDialog dismiss");
            mHandler.removeCallbacks(mScanTimeoutRunnable);
        });

        // Only a new device binding may pick an action; editing keeps the stored action.
        if (mFromDevice && !mIsEdit) {
            mTvAction.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // Opens the device H5 page in parameter-selection mode for this endpoint. The
                    // chosen command returns to onActivityResult under REQUEST_CODE_H5_ACTION.
                    ARouter.getInstance().build("/device/h5")
                           .withInt("action", DeviceH5Presenter.ACTION_SELECT_PARAMS)
                           .withString("did", mEndpointInfo.getEndpointId())
                           .navigation(NfcExecuteActivity.this, REQUEST_CODE_H5_ACTION);
                }
            });
        }
    }

    /**
     * Scan click listener that holds the activity weakly; if the activity has been collected, the
     * click does nothing.
     */
    public static class OnScanClick implements View.OnClickListener {
        public final WeakReference<NfcExecuteActivity> mReference;

        public OnScanClick(NfcExecuteActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void onClick(View v) {
            NfcExecuteActivity activity = mReference.get();
            if (activity == null) {
                return;
            }
            // getDefaultAdapter returns null on hardware without NFC, and that case and a disabled
            // adapter both lead to the prompt for the system NFC settings.
            NfcAdapter defaultAdapter = NfcAdapter.getDefaultAdapter(activity);
            if (defaultAdapter != null && defaultAdapter.isEnabled()) {
                BLLogUtils.d(TAG, "NFC Enable");
                activity.mScanDialog.showDialog(activity.getSupportFragmentManager());
                // Removing before posting keeps a single timeout pending, so repeated taps restart
                // the 30-second window instead of stacking timers.
                activity.mHandler.removeCallbacks(activity.mScanTimeoutRunnable);
                activity.mHandler.postDelayed(activity.mScanTimeoutRunnable, 30 * 1000);
            } else {
                BLLogUtils.d(TAG, "NFC Disable");
                activity.openSystemNFC();
            }
        }
    }

    /**
     * Confirming deletes the tag entry for this device; cancelling only closes the dialog.
     */
    private void showDeleteDialog(String content) {

        BLAlertDialog dialog = BLAlertDialog.Builder(NfcExecuteActivity.this)
                                            .setMessage(content)
                                            .setConfimButton(
                                                    BLMultiResourceFactory.text(R.string.common_general_button_confirm),
                                                    button -> {
                                                        deleteDeviceTag();
                                                    });
        dialog.setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel)).show();
    }

    /**
     * Device saves need a chosen action. This returns true only when mPrivateData exists and holds
     * a non-empty action string.
     */
    private boolean checkHasAction() {
        if (mPrivateData != null) {
            return !TextUtils.isEmpty(mPrivateData.action);
        } else {
            return false;
        }
    }

    /**
     * A device keeps all its tags as a JSON array in one private-data record. This removes the
     * entry whose timestamp matches the loaded tag and writes the rest back, or deletes the whole
     * record when it holds one entry. If parsing fails the list stays empty and nothing is sent.
     */
    private void deleteDeviceTag() {
        if (mEndpointInfo != null) {
            //当前所有设备标签
            List<NfcPrivateData> allTagList = new ArrayList<>();
            DataPrivateDataInfo info = mPrivateDataManager.getDevicePrivateData(mFamilyId, mEndpointInfo.getEndpointId());

            if (info != null) {
                try {
                    allTagList.addAll(JSON.parseArray(info.getContent(),NfcPrivateData.class ));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Example: the stored list is [A(t1), B(t2)] and B is open, so [A(t1)] is written
                // back. With a single entry the record is deleted without comparing timestamps.
                if (allTagList.size() > 1) {
                    Iterator<NfcPrivateData> iterator = allTagList.listIterator();
                    while (iterator.hasNext()) {
                        NfcPrivateData data = iterator.next();
                        if (data.timestamp.equals(mPrivateData.timestamp)) {
                            iterator.remove();
                            break;
                        }
                    }
                    mPresenter.updatePrivateData(mEndpointInfo.getEndpointId(), JSON.toJSONString(allTagList),
                            "nfc-device");
                } else if (allTagList.size() == 1) {
                    //只有一个直接删除
                    mPresenter.deletePrivateData(mEndpointInfo.getEndpointId(), "nfc-device");
                }
            }
        }
    }

    /**
     * A scene has a single tag record, so deletion removes it whole; success comes back through
     * onDeleteSceneSuccess.
     */
    private void deleteSceneTag() {
        if (mSceneInfo != null) {
            mPresenter.deletePrivateData(mSceneInfo.getSceneId(), "nfc-scene");
        }
    }

    private void initData() {
        // Starts as an empty object so later field writes have a target when nothing is stored or
        // parsing fails.
        mPrivateData = new NfcPrivateData();

        mPrivateDataManager = NfcPrivateDataManager.getInstance();
        mSceneInfo = getIntent().getParcelableExtra("INTENT_SCENE");
        mFamilyId = BLFamilyCacheHelper.curtFamilyID();
        //场景信息
        if (mSceneInfo != null) {
            mFromScene = true;
            setIcon(mSceneInfo.getIcon());
            // An existing scene tag switches to edit mode, and its content is parsed as a single
            // object. If parsing throws, the assignment never happens, mPrivateData stays the
            // empty object and the screen falls back to new mode.
            if (mPrivateDataManager.hasNfcTag(mFamilyId, mSceneInfo.getSceneId(),"nfc-scene" ) ) {
                mIsEdit = true;
                String content = mPrivateDataManager.getScenePrivateData(mFamilyId, mSceneInfo.getSceneId()).getContent();
                try {
                    mPrivateData = JSON.parseObject(content, NfcPrivateData.class);
                } catch (Exception e) {
                    mIsEdit = false;
                    e.printStackTrace();
                }
            }
            if (mIsEdit) {
                changeTagName(mPrivateData.tagName);
            }
            changeActionName(mSceneInfo.getFriendlyName());

        }
        //设备信息
        mEndpointInfo = getIntent().getParcelableExtra("INTENT_DEVICE");
        if (mEndpointInfo != null) {
            mFromDevice = true;
            setIcon(mEndpointInfo.getIcon());
            // Device edit data comes from the intent, not from storage; its timestamp selects
            // which list entry gets renamed or deleted.
            NfcPrivateData data = getIntent().getParcelableExtra("intent_key_nfc_data");
            if (data != null) {
                mIsEdit = true;
                mPrivateData = data;
            }
            // In device edit mode the inline save button is hidden, delete is shown, and saving
            // moves to a title-bar button.
            if (mIsEdit) {
                changeTagName(mPrivateData.tagName);
                changeActionName(mPrivateData.actionDescribe);
                mTvDelete.setVisibility(View.VISIBLE);
                mBtnSave.setVisibility(View.GONE);
                addRightBtn(R.string.common_general_button_save, getResources().getColor(R.color.theme_normal),
                            new OnCompleteClick(this));
            }
        }
    }

    /**
     * Must run before initData and addListener, which use mIvIcon, mGroupScan and mScanDialog.
     */
    private void initView() {
        mGroupScan = findViewById(R.id.cl_group_scan);
        mIvIcon = findViewById(R.id.iv_action_icon);
        mScanDialog = NfcScanDialog.getInstance();
    }

    /**
     * Order matters. Injection must precede attachView or mPresenter is null. Views come before
     * data, and data comes before listeners because addListener reads mIsEdit and mFromDevice.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_execute_nfc);
        EventBus.getDefault().register(this);
        mPresenter.attachView(this);
        setBackBlackVisible();
        setTitle(BLMultiResourceFactory.text(R.string.common_execute_by_nfc_title));
        initView();
        initData();
        addListener();
    }

    /**
     * An unchanged name finishes without writing anything. Device saves also require a chosen
     * action, while scene saves do not.
     */
    private void onSaveClick() {
        if (mNeedUpdateData) {
            if (mFromDevice) {
                if (!checkHasAction()) {
                    BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_nfc_slecet_dev_action));
                    return;
                }
            }
            updateData();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears every posted callback, including the scan timeout, so none runs against the
        // dialog after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 更新私有数据
     */
    private void updateData() {
        // The scene record is replaced by one JSON object; the tag name is taken from the label
        // currently shown.
        if (mFromScene) {
            mPrivateData.enable = true;
            mPrivateData.tagName = mTvScan.getText().toString();
            mPrivateData.actionDescribe = mSceneInfo.getFriendlyName();
            mPresenter.updatePrivateData(mSceneInfo.getSceneId(), JSON.toJSONString(mPrivateData),
                                         "nfc-scene");
        }
        if (mFromDevice) {
            // The device's full list is reloaded from storage and merged, so other tags on the
            // same device are kept.
            List<NfcPrivateData> allTagList = new ArrayList<>();
            DataPrivateDataInfo info = mPrivateDataManager.getDevicePrivateData(mFamilyId, mEndpointInfo.getEndpointId());

            if (info != null) {
                allTagList.addAll(JSON.parseArray(info.getContent(),NfcPrivateData.class ));
            }
            // Edit renames the entry with the matching timestamp and leaves its other fields
            // unchanged. New appends mPrivateData stamped with mTimestamp from the last tag write;
            // for example [A(t1)] becomes [A(t1), new(t2)].
            if (mIsEdit) {
                Iterator<NfcPrivateData> iterator = allTagList.iterator();
                while (iterator.hasNext()) {
                    NfcPrivateData data = iterator.next();
                    if (data.timestamp.equals(mPrivateData.timestamp)) {
                        data.tagName = mTvScan.getText().toString();
                        break;
                    }
                }
            } else {
                mPrivateData.enable = true;
                mPrivateData.tagName = mTvScan.getText().toString();
                mPrivateData.timestamp = mTimestamp;
                allTagList.add(mPrivateData);
            }

            mPresenter.updatePrivateData(mEndpointInfo.getEndpointId(), JSON.toJSONString(allTagList),
                                         "nfc-device");
        }
        BLLogUtils.d(TAG, new StringBuilder().append("私有数据信息 -> ").append(mPrivateData.toString()).toString());
    }

    @Override
    public void onStop() {
        super.onStop();
        // The scan dialog is dismissed when the screen leaves the foreground, and through its
        // dismiss listener this also cancels the timeout.
        if (mScanDialog.isVisible()) {
            mScanDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onUpdateFinished() {
        // The presenter reports that the private-data update finished, and the screen closes.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceive(ScanNfcSuccessEvent event) {
        BLLogUtils.e(TAG, "onEventReceive -> onWriteSuccess");
        TextInputDialog.builder()
                       .setTitle(BLMultiResourceFactory.text(R.string.common_nfc_tag_rename))
                       .setContentStr(mIsEdit ? mTvScan.getText().toString() : "")
                       .setConfirmListener(BLMultiResourceFactory.text(R.string.common_general_button_confirm),
                                           new TextInputDialog.OnConfirmListener() {
                                               @Override
                                               public void onConfirm(String content) {
                                                   // Marks the data dirty when no name is stored or the
                                                   // name changed. With "Door" stored, entering "Door"
                                                   // leaves save as a plain close, while "Desk" makes
                                                   // save write. The label updates either way.
                                                   if (!TextUtils.isEmpty(mPrivateData.tagName)) {
                                                       if (!content.equals(mPrivateData.tagName)) {
                                                           mNeedUpdateData = true;
                                                       }
                                                   } else {
                                                       mNeedUpdateData = true;
                                                   }
                                                   changeTagName(content);

                                               }
                                           })
                       .setCancelListener(BLMultiResourceFactory.text(R.string.common_general_button_cancel),
                                          new TextInputDialog.OnCancelListener() {
                                              @Override
                                              public void onCancel() {
                                              }
                                          })
                       .setErrorListener(new TextInputDialog.OnInputErrorListener() {
                           @Override
                           public void onError(int errorCode) {
                               BLToastUtils.show(BLMultiResourceFactory.text(errorCode));
                           }
                       }).showDialog(getSupportFragmentManager());
    }

    /**
     * Shows the name in the emphasis colour, reveals admin-only rescan or delete controls by
     * source, and enables save.
     */
    private void changeTagName(String content) {
        mTvScan.setText(content);
        mTvScan.setTextColor(getResources().getColor(R.color.text_emphasis));
        if (BLUserPermissions.isAdmin()) {
            if (mFromDevice) {
                mTvReScan.setVisibility(View.VISIBLE);
            }
            if (mFromScene) {
                mTvDeleteSceneTag.setVisibility(View.VISIBLE);
            }

        }
        mBtnSave.setEnabled(true);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BLLogUtils.e(TAG,
                     new StringBuilder().append("onNewIntent -> ").append(intent.getAction()).toString());
        String action = intent.getAction();
        // Tag discovery arrives here as a new intent. Scenes write the scene id; devices write the
        // endpoint id plus a timestamp. Edit mode reuses the stored timestamp so the rename in
        // updateData matches the same list entry, while a new binding uses the current time in
        // milliseconds.
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (mSceneInfo != null) {
                mPresenter.writeTag("nfc-scene", this, tag, mSceneInfo.getSceneId());
            }
            if (mEndpointInfo != null) {
                if (mIsEdit) {
                    mTimestamp = mPrivateData.timestamp;
                } else {
                    mTimestamp = String.valueOf(System.currentTimeMillis());
                }
                mPresenter.writeTag("nfc-device", this, tag, mEndpointInfo.getEndpointId(), mTimestamp);
            }
        }
    }

    @Override
    public void onWriteBegin() {
        mScanDialog.showWritingView();
    }

    @Override
    public void onWriteFailed(String errorMsg) {
        mScanDialog.showErrorView(errorMsg);
    }

    @Override
    public void onWriteSuccess() {
        mScanDialog.showSuccessView(BLMultiResourceFactory.text(R.string.common_nfc_tag_write_success));
    }


    private void changeActionName(final String name) {
        mTvAction.setText(name);
        mTvAction.setTextColor(getResources().getColor(R.color.text_emphasis));

    }

    /**
     * Loads the scene or device icon, showing the home-device placeholder while it loads.
     */
    private void setIcon(String url) {
        BLImageLoader.load(mIvIcon.getContext(), url)
                     .placeholder(R.mipmap.icon_homepage_equ)
                     .into(mIvIcon);
    }

    /**
     * Asks the user to enable NFC; confirm opens the system NFC settings, after which scanning
     * needs another tap.
     */
    private void openSystemNFC() {
        BLAlertDialog dialog = BLAlertDialog.Builder(this)
                                            .setMessage(BLMultiResourceFactory.text(R.string.common_nfc_permission_content))
                                            .setCacelButton(
                                                    BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                                            .setConfimButton(
                                                    BLMultiResourceFactory.text(R.string.common_general_button_confirm),
                                                    button -> {
                                                        Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
                                                        startActivity(intent);
                                                    });
        dialog.show();
    }

    /**
     * Retry reopens the scan dialog and restarts the 30-second timeout; cancel only closes the
     * alert.
     */
    private void showAlertDialog(String msg) {
        BLAlertDialog dialog = BLAlertDialog.Builder(NfcExecuteActivity.this)
                                            .setMessage(msg)
                                            .setConfimButton(
                                                    BLMultiResourceFactory.text(R.string.common_language_button_retry),
                                                    button -> {
                                                        mScanDialog.showDialog(getSupportFragmentManager());
                                                        mHandler.postDelayed(mScanTimeoutRunnable, 30 * 1000);
                                                    });
        dialog.setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel)).show();
    }

    @Override
    public void onDeleteSceneSuccess() {
        mBtnSave.setEnabled(false);
        mIsEdit = false;
        revertSceneTagUI();
        mGroupScan.setOnClickListener(mScanClick);
        BLToastUtils.show(BLMultiResourceFactory.text(R.string.program_delete_nfc_toast1));
    }

    private void revertSceneTagUI() {
        mTvDeleteSceneTag.setVisibility(View.GONE);
        mTvScan.setText(BLMultiResourceFactory.text(R.string.common_nfc_scan_tag));
        mTvScan.setTextColor(getResources().getColor(R.color.theme_normal));
    }

    @Override
    public void onProgress(boolean show) {
        if (mProgressDialog == null) {
            mProgressDialog = BLProgressDialog.createDialog(this);
        }
        if (show) {
            mProgressDialog.show();
        } else {
            mProgressDialog.dismiss();
        }
    }


    /**
     * Save listener that holds the activity weakly; it also backs the title-bar save button in
     * device edit mode.
     */
    public static class OnCompleteClick extends OnSingleClickListener {
        public final WeakReference<NfcExecuteActivity> mReference;

        public OnCompleteClick(NfcExecuteActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void doOnClick(View v) {
            NfcExecuteActivity activity = mReference.get();
            if (activity != null) {
                activity.onSaveClick();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_H5_ACTION) {
                if (data != null && data.hasExtra("INTENT_DATA")) {
                    String cmdInfo = data.getStringExtra("INTENT_DATA");
                    BLLogUtils.d(TAG, "onActivityResult -> cmd info = "+cmdInfo);
                    mPresenter.parseCmdFromH5(cmdInfo,mPrivateData,mEndpointInfo);
                    if (!TextUtils.isEmpty(mPrivateData.actionDescribe)) {
                        changeActionName(mPrivateData.actionDescribe);
                    }
                }
            }
        }
    }
}
