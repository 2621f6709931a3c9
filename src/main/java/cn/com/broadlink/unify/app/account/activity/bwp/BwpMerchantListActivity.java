/*
 * Shows a list of merchants passed in by the launching intent, lets the user pick one, and returns
 * the picked merchant as the activity result. A merchant chosen earlier can arrive with the list,
 * and its did is given to the adapter so that row starts marked. Tapping a row replaces the
 * selection and re-marks the list by did. The confirm button in the title bar is enabled only
 * while a merchant is selected. The order in onCreate matters: the adapter must exist before
 * listeners are set, and the button must exist before its state is refreshed.
 */
package cn.com.broadlink.unify.app.account.activity.bwp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.adapter.BwpMerchantListAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.BWPMerchantInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import java.util.List;

/**
 * @title BwpMerchantListActivity
 * @describe 商户列表
 */
public class BwpMerchantListActivity extends TitleActivity {
    @BLViewInject(id = R.id.rv_content)
    public RecyclerView          mRcvMerchanList;
    /**
     * Taken as-is from the "INTENT_MERCHANT_ARRAY" extra and handed straight to the adapter.
     */
    public List<BWPMerchantInfo> mMerchantList;

    public BwpMerchantListAdapter mBwpMerchantListAdapter;
    /**
     * Current selection: starts from the "INTENT_MERCHANT" extra, may be null until a row is
     * tapped, and is what confirm returns.
     */
    public BWPMerchantInfo        mBwpMerchantInfo;
    /**
     * Created by addRightBtn in setListener, so it is null until that runs.
     */
    public Button                 mBtnSave;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bwp_space_list);

        setTitle(R.string.bwp_choose_merchants_title);
        setBackBlackVisible();

        mBwpMerchantInfo = getIntent().getParcelableExtra("INTENT_MERCHANT");
        mMerchantList = getIntent().getParcelableArrayListExtra("INTENT_MERCHANT_ARRAY");

        // setListener needs the adapter built by initRcvView, and refreshSaveBtn needs mBtnSave
        // created by setListener, so these three calls cannot be reordered.
        initRcvView();
        setListener();
        refreshSaveBtn();
    }

    private void initRcvView() {
        mRcvMerchanList.setLayoutManager(new LinearLayoutManager(this));
        // A null did means no row starts marked.
        mBwpMerchantListAdapter = new BwpMerchantListAdapter(mMerchantList, mBwpMerchantInfo == null ? null : mBwpMerchantInfo.getDid());
        mRcvMerchanList.setAdapter(mBwpMerchantListAdapter);
    }

    private void setListener() {
        mBwpMerchantListAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
           @Override
           public void onClick(int position) {
               mBwpMerchantInfo = mBwpMerchantListAdapter.getItem(position);
               // Redraws the list with only the row matching the new did marked.
               mBwpMerchantListAdapter.notifyDataSetChanged0(mBwpMerchantInfo.getDid());
               refreshSaveBtn();
           }
        });

        mBtnSave = addRightBtn(BLMultiResourceFactory.text(R.string.common_region_button_confirm), getResources().getColor(
                R.color.theme_normal), new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                Intent intent = new Intent();
                // mBwpMerchantInfo is non-null here because refreshSaveBtn keeps the button
                // disabled otherwise.
                intent.putExtra("INTENT_VALUE", mBwpMerchantInfo);
                setResult(Activity.RESULT_OK, intent);
                back();
            }
        });
    }

    private void refreshSaveBtn() {
        // Enabled state and text colour both follow the selection: theme colour when a merchant is
        // chosen, disabled colour when none is.
        mBtnSave.setEnabled(mBwpMerchantInfo != null);
        mBtnSave.setTextColor(getResources().getColor(mBwpMerchantInfo != null ? R.color.theme_normal : R.color.text_disable));
    }

}
