/*
 * Lets the user filter a brand list, passed in by the launching intent, by typing into a search
 * field, and returns the tapped brand as this activity's result. onCreate reads the full list,
 * builds the result list and its adapter, then wires the listeners. Each text change clears and
 * refills mData from mAllData; the adapter holds that same list, so notifyDataSetChanged redraws
 * the matches. Tapping a row puts that IRBrandInfo under "INTENT_VALUE" with RESULT_OK and calls
 * back(); cancel hides the keyboard and finishes without calling setResult.
 */
package cn.com.broadlink.unify.app.device_ibg.acivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.view.adapter.OfficialBrandSearchAdapter;
import cn.com.broadlink.unify.app.device_ibg.adapter.IBGBrandSearchAdapter;
import cn.com.broadlink.unify.libs.ircode.db.data.IRBrandInfo;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class IBGDeviceBrandSerachActivity extends BaseActivity {

    @BLViewInject(id = R.id.ll_title)
    public LinearLayout    mLLTitle;

    @BLViewInject(id = R.id.ll_content)
    public LinearLayout    mLLContent;

    @BLViewInject(id = R.id.iv_del)
    public ImageView       mIVDel;

    @BLViewInject(id = R.id.tv_cancel)
    public TextView        mTVCancel;

    @BLViewInject(id = R.id.et_search, hintKey = R.string.common_ir_search)
    public EditText        mETSearch;

    @BLViewInject(id = R.id.rv)
    public RecyclerView    mRV;

    @BLViewInject(id = R.id.ll_empty)
    public LinearLayout    mLLEmpty;

    @BLViewInject(id = R.id.tv_empty, textKey = R.string.common_ir_empty)
    public TextView        mTVEmpty;

    /**
     * Current matches shown by the adapter; it is cleared and refilled in place, never replaced,
     * because the adapter keeps this same list object.
     */
    public List<IRBrandInfo>       mData = new ArrayList<>();

    public IBGBrandSearchAdapter     mAdapter;

    /**
     * Full brand list read from the intent in initData; search only reads it and never changes it.
     */
    public List<IRBrandInfo>       mAllData;

    @Override
    public int provideLayout() {
        return R.layout.activity_ibg_device_brand_search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: mAllData must exist before any search, and setListener registers the item
        // listener on mAdapter, which initView creates.
        initData();
        initView();
        setListener();
    }

    private void initData() {
        mAllData = (List<IRBrandInfo>) getIntent().getSerializableExtra("INTENT_VALUE");
    }

    private void initView() {
        // With a status bar, the title grows by the status bar height and the content stops
        // fitting system windows, so the title draws under the bar.
        if (mSystemBarTintManager.isStatusBarAvailable()) {
            setTitleTopMargin(BLSettings.STATUS_HEIGHT);
            setFitsSystemWindows(false);
        }
        mRV.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new IBGBrandSearchAdapter(mData);
        mRV.setAdapter(mAdapter);
        // The soft keyboard is raised on the search field 500 ms after setup rather than at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BLKeyboardUtils.showSoftInput(mETSearch);
            }
        }, 500);
    }

    private void search(String key) {
        mData.clear();
        for (IRBrandInfo irBrandInfo : mAllData) {
            // Names are matched against the key as typed, so case counts; pinyin is matched
            // against the upper-cased key. For the key "gr", a pinyin of "GREE" matches, but a
            // name only matches if it contains lower-case "gr".
            if (irBrandInfo.getName().contains(key) || irBrandInfo.getPinyin().contains(key.toUpperCase())) {
                mData.add(irBrandInfo);
            }
        }
        // With no matches the list is hidden and the empty view shown; the adapter is not notified
        // here because its rows are not visible.
        if (mData.isEmpty()) {
            mLLEmpty.setVisibility(View.VISIBLE);
            mRV.setVisibility(View.GONE);
        } else {
            mLLEmpty.setVisibility(View.GONE);
            mRV.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void setFitsSystemWindows(boolean fit) {
        mLLContent.setFitsSystemWindows(fit);
    }

    private void setListener() {
        mETSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty key is not passed to search, because contains("") is true for every
                // string and would list every brand; instead results and the empty view are
                // cleared.
                if (s.toString().length() == 0) {
                    mLLEmpty.setVisibility(View.GONE);
                    mIVDel.setVisibility(View.INVISIBLE);
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                } else {
                    mIVDel.setVisibility(View.VISIBLE);
                    search(s.toString());
                }
            }
        });

        mIVDel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Setting empty text fires afterTextChanged with length 0, which clears the
                // results and hides this icon.
                mETSearch.setText("");
            }
        });

        mTVCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                closeInputMethod();
                finish();
            }
        });

        mAdapter.setOnItemClickListener(new OfficialBrandSearchAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                // The position indexes mData, the filtered list the adapter shows, not mAllData.
                IRBrandInfo irBrandInfo = mData.get(position);
                Intent intent = new Intent();
                intent.putExtra("INTENT_VALUE", irBrandInfo);
                setResult(Activity.RESULT_OK, intent);
                back();
            }
        });
    }

    private void setTitleTopMargin(int margin) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLLTitle.getLayoutParams();
        // The title's height grows by the margin, and the same amount is added as top padding, so
        // its original content keeps its height below the status bar: for example 48 plus 24 gives
        // 72 with 24 of padding.
        layoutParams.height = layoutParams.height + margin;
        mLLTitle.setLayoutParams(layoutParams);
        mLLTitle.setPadding(0, margin, 0, 0);
    }

}
