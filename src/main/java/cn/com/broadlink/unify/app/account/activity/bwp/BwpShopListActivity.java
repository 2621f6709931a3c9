/*
 * Shows the shops belonging to a merchant passed in by the intent and returns the shop the user
 * picks. The shop list is the merchant's getList, or an empty list when that is null. An earlier
 * choice from "INTENT_VALUE" is marked in the list by its did. Tapping a row replaces the
 * selection and enables confirm, which returns the shop under "INTENT_VALUE". With no shops, the
 * list and confirm button are hidden and the empty text is shown.
 */
package cn.com.broadlink.unify.app.account.activity.bwp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.adapter.BwpShopListAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.BWPMerchantInfo;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.BWPShopInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * @title BwpShopListActivity
 * @describe 店铺列表
 */
public class BwpShopListActivity extends TitleActivity {
    @BLViewInject(id = R.id.rv_content)
    public RecyclerView        mRcvMerchanList;
    @BLViewInject(id = R.id.tv_empty, textKey = R.string.bwp_no_store_under_merchants)
    public TextView            mTvEmpty;

    /**
     * Comes from the "INTENT_MERCHANT" extra. It must be present, because initRcvView calls
     * getList on it.
     */
    public BWPMerchantInfo     mBwpMerchantInfo;
    public BwpShopListAdapter  mBwpShopListAdapter;
    /**
     * Current selection: starts from the "INTENT_VALUE" extra and may stay null until a row is
     * tapped.
     */
    public BWPShopInfo         mBWPShopInfo;
    public List<BWPShopInfo>   mDataList;
    public Button              mBtnSelect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bwp_space_list);

        setTitle(R.string.bwp_choose_store_title);
        setBackBlackVisible();

        mBwpMerchantInfo = getIntent().getParcelableExtra("INTENT_MERCHANT");
        mBWPShopInfo = getIntent().getParcelableExtra("INTENT_VALUE");

        // initRcvView sets mDataList and the adapter, setListener creates mBtnSelect, and
        // refreshView reads both, so this order is required.
        initRcvView();
        setListener();
        refreshView();
    }

    private void initRcvView() {
        // A null shop list becomes an empty list so the isEmpty checks in refreshView work.
        mDataList = mBwpMerchantInfo.getList() == null ? new ArrayList<>() : mBwpMerchantInfo.getList();
        mRcvMerchanList.setLayoutManager(new LinearLayoutManager(this));
        // A null did means no row starts marked.
        mBwpShopListAdapter = new BwpShopListAdapter(mDataList, mBWPShopInfo == null ? null : mBWPShopInfo.getDid());
        mRcvMerchanList.setAdapter(mBwpShopListAdapter);
    }

    private void setListener() {
        mBwpShopListAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                mBWPShopInfo = mBwpShopListAdapter.getItem(position);
                mBwpShopListAdapter.notifyDataSetChanged0(mBWPShopInfo.getDid());
                // mBWPShopInfo was just taken from the tapped row, so this enables confirm with
                // the theme colour, using the same rule as refreshView.
                mBtnSelect.setEnabled(mBWPShopInfo != null);
                mBtnSelect.setTextColor(getResources().getColor(mBWPShopInfo != null ? R.color.theme_normal : R.color.text_disable));
            }
        });

        mBtnSelect = addRightBtn(BLMultiResourceFactory.text(R.string.common_region_button_confirm), getResources().getColor(
                R.color.theme_normal), new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                Intent intent = new Intent();
                // Returns the tapped shop, or the preselected one if the user confirms without
                // tapping.
                intent.putExtra("INTENT_VALUE", mBWPShopInfo);
                setResult(Activity.RESULT_OK, intent);
                back();
            }
        });
    }

    private void refreshView(){
        // An empty list hides the list and confirm button and shows the no-store text; otherwise
        // the reverse.
        mRcvMerchanList.setVisibility(mDataList.isEmpty()? View.GONE : View.VISIBLE);
        mTvEmpty.setVisibility(mDataList.isEmpty()? View.VISIBLE : View.GONE);
        mBtnSelect.setVisibility(mDataList.isEmpty()? View.GONE : View.VISIBLE);
        // Confirm stays disabled and greyed until a shop is preselected or tapped.
        mBtnSelect.setEnabled(mBWPShopInfo != null);
        mBtnSelect.setTextColor(getResources().getColor(mBWPShopInfo != null ? R.color.theme_normal : R.color.text_disable));
    }


}
