/*
 * Lets the user pick one family and returns it to the caller as the "INTENT_FAMILY" result extra.
 * onCreate injects the data managers, builds the list adapter and, in setListener, creates the
 * confirm button. onResume then reloads the families from the local database with the current
 * family moved to the top, or leaves for an empty-family hint screen when there are none. Tapping
 * a row downloads that family's data behind a progress dialog, and only then marks it selected.
 * The confirm button stays disabled until mFamilyInfo holds a family, whether it was passed in or
 * picked.
 */
package cn.com.broadlink.unify.app.account.activity.bwp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.adapter.BWpFamilyListAdapter;
import cn.com.broadlink.unify.app.family.activity.FamilyEmptyHintActivity;
import cn.com.broadlink.unify.app.main.presenter.helper.AFamilyDataLoadHelper;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

/**
 * BW-P 关联选择家庭UI
 */
public class BwpFamilySelectActivity extends TitleActivity {

    @BLViewInject(id = R.id.tv_select_family, textKey = R.string.common_general_choose_family_title)
    public TextView mTvSelectFamily;

    @BLViewInject(id = R.id.rcv_family_list)
    public RecyclerView                 mRcvFamilyList;
    /**
     * Backing list shared with the adapter; it is refilled in place rather than replaced, so the
     * adapter keeps seeing the same instance.
     */
    public List<BLFamilyInfo>           mFamilyList        = new ArrayList<>();
    /**
     * Currently selected family; it starts as the one passed in "INTENT_FAMILY" and may be null,
     * which keeps confirm disabled.
     */
    public BLFamilyInfo                 mFamilyInfo;
    public BWpFamilyListAdapter         mFamilyListAdapter;
    /**
     * Created by addRightBtn in setListener, so it is null until onCreate has run; initData relies
     * on that order.
     */
    public Button                       mSaveBtn;

    public BLFamilyDataManager  mFamilyDataManager;

    public BLEndpointDataManager mEndpointDataManager;

    public BLRoomDataManager mRoomDataManager;

    public AFamilyDataLoadHelper         mAFamilyDataLoadHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before initView, because the adapter is built with the injected
        // managers.
        AndroidInjection.inject(this);
        setTitle(BLMultiResourceFactory.text(R.string.common_general_choose_family_title));
        setContentView(R.layout.activity_bwp_family_list);
        setBackBlackVisible();
        mFamilyInfo = getIntent().getParcelableExtra("INTENT_FAMILY");
        initView();
        setListener();
    }

    /**
     * Runs on every onResume, so returning from another screen reloads the families and reapplies
     * the selection.
     */
    private void initData() {
        List<BLFamilyInfo> familyList = mFamilyDataManager.getFamilyDBHelper().getFamilyList();
        for (BLFamilyInfo info : familyList) {
            if (info.getFamilyId().equals(BLFamilyCacheHelper.curtFamilyID())) {
                // Removing and reinserting at index 0 puts the current family first. The immediate
                // break is needed because the list was changed during the for-each loop, and
                // continuing would make the iterator throw. For example, [A, B, C] with B current
                // becomes [B, A, C].
                familyList.remove(info);
                familyList.add(0, info);
                break;
            }
        }
        // With no families the screen opens FamilyEmptyHintActivity and closes itself.
        if (familyList.isEmpty()) {
            toFamilyEmptyActivity();
        } else {
            mFamilyList.clear();
            mFamilyList.addAll(familyList);
            // Passes the selected family ID, or null when nothing is selected, so the adapter
            // refreshes against it.
            mFamilyListAdapter.notifyDataSetChangedO(mFamilyInfo == null ? null : mFamilyInfo.getFamilyId());
        }
        mSaveBtn.setEnabled(mFamilyInfo != null);
        mSaveBtn.setTextColor(getResources().getColor(mFamilyInfo != null ? R.color.theme_normal : R.color.text_disable));
    }

    private void initView() {
        mRcvFamilyList.setLayoutManager(new LinearLayoutManager(this));
        mFamilyListAdapter = new BWpFamilyListAdapter(this, mFamilyList, mEndpointDataManager, mRoomDataManager,
                mAFamilyDataLoadHelper);
        mRcvFamilyList.setAdapter(mFamilyListAdapter);
    }

    private void setListener() {
        mFamilyListAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(final int position) {
                // A tap does not set the selection directly; it goes through the download first.
                toFmailyInfo(mFamilyList.get(position));
            }
        });
        mSaveBtn = addRightBtn(BLMultiResourceFactory.text(R.string.common_region_button_confirm),
                getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        // Clicks with nothing selected are ignored, so the caller never receives
                        // RESULT_OK without a family.
                        if (mFamilyInfo != null) {
                            Intent intent = new Intent();
                            intent.putExtra("INTENT_FAMILY", mFamilyInfo);
                            setResult(RESULT_OK, intent);
                            back();
                        }
                    }
                });
    }

    private void toFamilyEmptyActivity() {
        startActivity(new Intent(mApplication, FamilyEmptyHintActivity.class));
        back();
    }

    private void toFmailyInfo(final BLFamilyInfo familyInfo) {
        final BLProgressDialog progressDialog = BLProgressDialog.createDialog(this);
        progressDialog.setMessage(BLMultiResourceFactory.text(R.string.common_general_downloading));
        progressDialog.show();
        mAFamilyDataLoadHelper.dowanLoadFamilyData(familyInfo, true, new AFamilyDataLoadHelper.OnFamilyDataLoadListener() {
            @Override
            public void onResult(String inAppMessage, BaseResult result) {
                // Skips the UI updates if the activity is already finishing when the download
                // callback arrives.
                if(isFinishing()){return;}
                progressDialog.dismiss();
                // The tapped family becomes the selection only now, after the load callback, and
                // the adapter and confirm button are refreshed to match.
                mFamilyInfo = familyInfo;
                mFamilyListAdapter.notifyDataSetChangedO(mFamilyInfo.getFamilyId());
                mSaveBtn.setEnabled(mFamilyInfo != null);
                mSaveBtn.setTextColor(
                        getResources().getColor(mFamilyInfo != null ? R.color.theme_normal : R.color.text_disable));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }
}
