/*
 * Lists a brand's air-conditioner code ids as numbered plans and opens the air-conditioner panel
 * in match mode for the plan under test. The ids come from the intent's IR tree, hot codes first
 * and then the no-byte codes, and the adapter keeps track of the current step. The next button
 * starts a test that waits for a result. When the panel answers RESULT_NOT_MATCH, the adapter
 * advances, the list scrolls and the button names the new plan. A row's re-test opens its panel
 * without waiting for a result, so it never moves the step.
 */
package cn.com.broadlink.unify.app.android_ir.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.view.adapter.IrTreeAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.ircode.data.IrTreeResult;
import cn.com.broadlink.unify.libs.ircode.db.data.IRBrandInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Matching an air conditioner of a brand: the brand's codes (popular ones first) are tried one by
 * one on the air-conditioner panel in match mode; a code that does not work (result 2001) moves
 * on to the next one, and the panel of the last one offers the match-failed page.
 */
public class AcHotSelectActivity extends TitleActivity {

    /**
     * Ties onActivityResult to tests started by the next button; re-test launches use plain
     * startActivity, so they bring no result back here.
     */
    public static final int REQUEST_TEST = 1001;

    @BLViewInject(id = R.id.tv_hint_title, textKey = R.string.common_ir_tree_hot_select_title)
    public TextView mTVHintTitle;

    @BLViewInject(id = R.id.tv_hint_content)
    public TextView mTVHintContent;

    @BLViewInject(id = R.id.rv_plan)
    public RecyclerView mRVPlan;

    @BLViewInject(id = R.id.btn_next, textKey = R.string.common_ir_tree_hot_test_plan)
    public Button mBtnNext;

    /**
     * Read in initData and may be null; it is passed to every test screen and named in the hint,
     * with an empty name when absent.
     */
    public IRBrandInfo mBrandInfo;

    /**
     * One row per code id, in test order; an item's position here decides whether it is sent as
     * the last plan.
     */
    public List<IrTreeAdapter.IrTreeItem> mData = new ArrayList<>();

    public IrTreeAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ir_tree_hot_select);
        setTitle(BLMultiResourceFactory.text(R.string.common_ir_add_device_title));
        // Must run before the adapter is built and the hint is set, since both use mData and
        // mBrandInfo.
        initData();
        mRVPlan.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new IrTreeAdapter(mData);
        mRVPlan.setAdapter(mAdapter);
        mTVHintContent.setText(BLMultiResourceFactory.text(R.string.common_ir_tree_hot_select_tips_not_match,
                mBrandInfo != null ? mBrandInfo.getBrand() : "", BLMultiResourceFactory.text(R.string.common_panel_air_conditioner)));
        mBtnNext.setText(BLMultiResourceFactory.text(R.string.common_ir_tree_hot_test_plan, 1));
        mAdapter.setReTestClickListener(new IrTreeAdapter.ReTestClickListener() {
            @Override
            public void onClick(IrTreeAdapter.IrTreeItem item) {
                toTestActivity(item, false);
            }
        });
        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // With no rows the click does nothing rather than asking the adapter for a current
                // item.
                if (!mData.isEmpty()) {
                    toTestActivity(mAdapter.getCurrentItem(), true);
                }
            }
        });
    }

    /** The rows: the popular codes, then the others. */
    private void initData() {
        // A missing tree or id list only shortens ids, giving fewer or no rows instead of failing.
        IrTreeResult tree = (IrTreeResult) getIntent().getSerializableExtra("INTENT_IR_TREE");
        mBrandInfo = (IRBrandInfo) getIntent().getSerializableExtra("INTENT_BRAND_INFO");
        List<String> ids = new ArrayList<>();
        if (tree != null && tree.getRespbody() != null) {
            if (tree.getRespbody().getHotircode() != null && tree.getRespbody().getHotircode().getIrcodeid() != null) {
                ids.addAll(tree.getRespbody().getHotircode().getIrcodeid());
            }
            if (tree.getRespbody().getNobyteircode() != null && tree.getRespbody().getNobyteircode().getIrcodeid() != null) {
                ids.addAll(tree.getRespbody().getNobyteircode().getIrcodeid());
            }
        }
        for (int i = 0; i < ids.size(); i++) {
            IrTreeAdapter.IrTreeItem item = new IrTreeAdapter.IrTreeItem();
            // Numbering starts at one: with 3 ids the second row gets index "2" and a page title
            // built from 2 and 3.
            item.setIndex(String.valueOf(i + 1));
            item.setName(BLMultiResourceFactory.text(R.string.common_ir_tree_hot_plan, item.getIndex()));
            item.setPageTitle(BLMultiResourceFactory.text(R.string.common_plan_title, i + 1, ids.size()));
            item.setIrId(ids.get(i));
            mData.add(item);
        }
    }

    private void toTestActivity(IrTreeAdapter.IrTreeItem item, boolean isForResult) {
        Intent intent = new Intent(this, AirConditionMainActivity.class);
        intent.putExtra("INTENT_TITLE", item.getPageTitle());
        intent.putExtra("INTENT_MODE", 1);
        intent.putExtra("INTENT_IR_ID", item.getIrId());
        intent.putExtra("INTENT_BRAND_INFO", mBrandInfo);
        intent.putExtra("INTENT_DEVICE_TYPE", 3);
        if (isForResult) {
            // indexOf finds the item by equality; with 4 rows only the fourth sets this flag to
            // true.
            intent.putExtra("INTENT_LAST_ONE", mData.indexOf(item) == mData.size() - 1);
            startActivityForResult(intent, REQUEST_TEST);
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Advances only on a not-match answer to a next-button test and only while the step is
        // below the row count, so it never runs past the last row; any other result keeps the
        // current plan.
        if (requestCode == REQUEST_TEST && resultCode == BaseIrDeviceActivity.RESULT_NOT_MATCH && mAdapter.getCurrentStep() < mData.size()) {
            mAdapter.nextStep();
            // Brings row step minus one into view; after nextStep reaches step 3, position 2 is
            // scrolled to.
            mRVPlan.scrollToPosition(mAdapter.getCurrentStep() - 1);
            mBtnNext.setText(BLMultiResourceFactory.text(R.string.common_ir_tree_hot_test_plan, mAdapter.getCurrentItem().getIndex()));
        }
    }
}
