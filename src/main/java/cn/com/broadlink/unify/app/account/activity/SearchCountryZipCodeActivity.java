/*
 * Runs a full-screen country search whose matches come from the CountryZipCodeProvider singleton
 * rather than from intent data. Each text change rebuilds mCountryList in place, and the adapter
 * renders that same list object. Tapping a row returns that item under "INTENT_DATA" with
 * RESULT_OK; cancel closes without a result.
 */
package cn.com.broadlink.unify.app.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.adapter.SearchCountryZipCodeAdapter;
import cn.com.broadlink.unify.app.account.common.CountryZipCodeProvider;
import cn.com.broadlink.unify.app.account.data.CountryZipCodeInfo;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import java.util.ArrayList;
import java.util.List;

public class SearchCountryZipCodeActivity extends TitleActivity {
    @BLViewInject(id = R.id.et_search_content,hintKey = R.string.common_account_signup_search_country_or_region)
    public BLInputTextView        mEtSearchContent;
    @BLViewInject(id = R.id.rcv_search_product)
    public RecyclerView           mRcvSearchProduct;
    @BLViewInject(id = R.id.tv_serarch_empty, textKey = R.string.common_general_no_result)
    public TextView               mTvSerarchEmpty;


    @BLViewInject(id = R.id.btn_cancel, textKey = R.string.common_general_button_cancel)
    public TextView               mBtnCancel;
    @BLViewInject(id = R.id.ll_search_bar)
    public LinearLayout           mLlSearchBar;

    public SearchCountryZipCodeAdapter mSearchCountryAdapter;
    /**
     * Shared with the adapter, so refreshView clears and refills it instead of assigning a new
     * list.
     */
    public List<CountryZipCodeInfo>   mCountryList            = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_search);
        // Hides the title bar before initView reshapes the search bar to sit under the status bar.
        titleBarGone();
        initView();
        setListener();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Repeats the keyboard request whenever the window gains focus, which also covers the
        // first request made during onCreate.
        if (hasFocus) {
            BLKeyboardUtils.showSoftInput(mEtSearchContent.getEditText());
        }
    }

    private void initView() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLlSearchBar.getLayoutParams();
        // The height and the top padding grow by the same status bar height, so the bar's inner
        // content keeps its size.
        layoutParams.height += BLSettings.STATUS_HEIGHT;
        mLlSearchBar.setLayoutParams(layoutParams);
        mLlSearchBar.setPadding(0, BLSettings.STATUS_HEIGHT,0 ,0);

        mRcvSearchProduct.setLayoutManager(new LinearLayoutManager(this));
        mSearchCountryAdapter = new SearchCountryZipCodeAdapter(mCountryList);
        mRcvSearchProduct.setAdapter(mSearchCountryAdapter);

        BLKeyboardUtils.showSoftInput(mEtSearchContent.getEditText());
    }

    private void refreshView(String text) {
        // Empty text hides both the list and the "no result" label.
        if (TextUtils.isEmpty(text)) {
            mCountryList.clear();
            mTvSerarchEmpty.setVisibility(View.GONE);
        } else {
            // Matching rules belong to the provider; this screen only copies its results into the
            // shared list.
            List<CountryZipCodeInfo> countrys = CountryZipCodeProvider.getInstance().searchCountryList(text);
            mCountryList.clear();
            mCountryList.addAll(countrys);
            mTvSerarchEmpty.setVisibility(mCountryList.isEmpty() ? View.VISIBLE : View.GONE);
        }

        // The recycler is shown only when there is at least one match.
        mRcvSearchProduct.setVisibility(mCountryList.isEmpty() ? View.GONE : View.VISIBLE);

        // Required because the list was changed in place.
        mSearchCountryAdapter.notifyDataSetChanged();

    }

    private void setListener() {
        mBtnCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                back();
            }
        });

        mEtSearchContent.addTextChangedListener(new BLInputTextView.TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                refreshView(s.toString());
            }
        });

        // Position indexes mCountryList.
        mSearchCountryAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent();
                // Uses the same result key, "INTENT_DATA", as the server search screen, so callers
                // can read either screen's result the same way.
                intent.putExtra("INTENT_DATA", mSearchCountryAdapter.getItem(position));
                setResult(RESULT_OK, intent);
                back();
            }
        });
    }
}
