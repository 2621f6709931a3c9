/*
 * Shows the NFC actions stored for one device in the current family and lets admins add or edit
 * them. onCreate injects the presenter, builds the list, reads the device from the launching
 * intent and asks the presenter for its tag data. The presenter answers through onNotifyNfcStatus
 * and onProgress. Both the add button and an item click open NfcExecuteActivity with the device
 * and set a flag, so onResume reloads the data once on return.
 */
package cn.com.broadlink.unify.app.nfc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.unify.libs.private_data.data.DataPrivateDataInfo;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.nfc.adapter.NfcActionAdapter;
import cn.com.broadlink.unify.app.nfc.model.NfcPrivateDataManager;
import cn.com.broadlink.unify.app.nfc.model.bean.NfcPrivateData;
import cn.com.broadlink.unify.app.nfc.presenter.NfcActionPresenter;
import cn.com.broadlink.unify.app.nfc.view.INfcActionView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPermissions;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@Route(path = "/nfc/nfc_action")
public class NfcActionActivity extends TitleActivity implements INfcActionView {
    public static final String       TAG           = NfcActionActivity.class.getSimpleName();
    @Inject
    public NfcActionPresenter        mPresenter;
    @BLViewInject(id = R.id.btn_add_action, textKey = R.string.common_device_execute_by_nfc_button_add)
    public Button                    mBtnAdd;
    public RecyclerView              mRecyclerView;
    public String                    mFamilyID;
    /**
     * Backing list for the adapter; the click handler maps adapter position p to entry p - 1.
     */
    public List<NfcPrivateData>      mActionList   = new ArrayList<>();
    public NfcActionAdapter          mAdapter;
    public BLEndpointInfo            mEndpointInfo;
    public BLProgressDialog mProgressDialog;
    /**
     * Set before opening the editor so that onResume reloads the data once on return.
     */
    public boolean             mNeedRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before attachView, since mPresenter stays null until Dagger fills
        // it.
        AndroidInjection.inject(this);
        mPresenter.attachView(this);
        setContentView(R.layout.activity_nfc_action);
        setBackBlackVisible();
        setTitle(BLMultiResourceFactory.text(R.string.common_execute_by_nfc_title));
        // initView runs before addListener because addListener registers its click handler on the
        // adapter that initView creates.
        initView();
        initData();
        addListener();
    }

    private void addListener() {
        mBtnAdd.setOnClickListener(v -> {
            mNeedRefresh = true;
            Intent intent = new Intent(NfcActionActivity.this, NfcExecuteActivity.class);
            intent.putExtra("INTENT_DEVICE", mEndpointInfo);
            startActivity(intent);
        });

        // Only admins get item clicks, so for other users the list is read-only, matching the
        // hidden add button.
        if (BLUserPermissions.isAdmin()) {
            mAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
                @Override
                public void onClick(int position) {
                    // The first item is not an action entry
                    if (position == 0) {
                        return;
                    }
                    mNeedRefresh = true;
                    Intent intent = new Intent(NfcActionActivity.this, NfcExecuteActivity.class);
                    intent.putExtra("INTENT_DEVICE", mEndpointInfo);
                    // For example, adapter position 3 maps to mActionList index 2, which is the
                    // action passed in for editing.
                    intent.putExtra("intent_key_nfc_data", mActionList.get(position - 1));
                    startActivity(intent);
                }
            });
        }
    }

    private void initData() {
        mFamilyID = BLFamilyCacheHelper.curtFamilyID();
        mEndpointInfo = getIntent().getParcelableExtra(
                "INTENT_DEVICE");
        // With no device in the intent, no load is requested and the list stays empty.
        if (mEndpointInfo != null) {
            mPresenter.getNfcTagInfo(mFamilyID, mEndpointInfo.getEndpointId());
        }
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.rv_action_list);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new NfcActionAdapter(mActionList);
        mRecyclerView.setAdapter(mAdapter);
        if (BLUserPermissions.isAdmin()) {
            mBtnAdd.setVisibility(View.VISIBLE);
        } else {
            mBtnAdd.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNotifyNfcStatus(boolean hasData) {
        if (hasData) {
            // The content is read from the manager's cache for this family and endpoint, not from
            // the callback's arguments.
            DataPrivateDataInfo data = NfcPrivateDataManager.getInstance().getDevicePrivateData(mFamilyID,
                    mEndpointInfo.getEndpointId());
            // The stored content is a JSON array, which is parsed into NfcPrivateData entries.
            List<NfcPrivateData> actionList = JSON.parseArray(data.getContent(), NfcPrivateData.class);
            // The list given to the adapter is cleared and refilled in place, then
            // notifyDataSetChanged redraws every row.
            mActionList.clear();
            mActionList.addAll(actionList);
        } else {
            mActionList.clear();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onProgress(boolean show) {
        // The dialog is created on first use and reused for every later show and dismiss.
        if (mProgressDialog == null) {
            mProgressDialog = BLProgressDialog.createDialog(this);
        }
        if (show) {
            mProgressDialog.show();
        } else {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNeedRefresh) {
            // The flag is cleared before reloading, so later resumes without a new edit don't
            // fetch again.
            mNeedRefresh = false;
            mPresenter.getNfcTagInfo(mFamilyID, mEndpointInfo.getEndpointId());
        }
    }
}
