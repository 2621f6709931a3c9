/*
 * Runs a full-screen country search over a map of country lists handed in under "INTENT_DATA".
 * Each text change rebuilds mCountryList in place, and the adapter renders that same list object.
 * A country found under several keys appears once, keyed by country code. Tapping a row returns
 * that item under "INTENT_DATA" with RESULT_OK. Cancel closes the screen without setting a result.
 */
package cn.com.broadlink.unify.app.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.adapter.SearchCountryServerAdapter;
import cn.com.broadlink.unify.app.account.data.CountryZipCodeInfo;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchCountryServerActivity extends TitleActivity {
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

    public SearchCountryServerAdapter mSearchCountryServerAdapter;
    /**
     * Shared with the adapter, so it must be cleared and refilled, never reassigned, or the
     * adapter would keep showing the old list.
     */
    public List<CountryZipCodeInfo>   mCountryList            = new ArrayList<>();
    /**
     * Groups of countries under string keys; the same country may sit under more than one key.
     */
    public HashMap<String, ArrayList<CountryZipCodeInfo>> mCountryMap;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_search);
        // Unchecked cast; the caller must put a HashMap of ArrayLists under this key.
        mCountryMap = (HashMap<String, ArrayList<CountryZipCodeInfo>>) getIntent().getSerializableExtra("INTENT_DATA");
        initView();
        setListener();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Asks for the keyboard again whenever the window regains focus, for example after
        // returning from another screen.
        if (hasFocus) {
            BLKeyboardUtils.showSoftInput(mEtSearchContent.getEditText());
        }
    }

    private void initView() {
        titleBarGone();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLlSearchBar.getLayoutParams();
        // The bar grows by the status bar height and gets the same top padding, so its inner
        // content keeps its old height while the bar extends under the status bar.
        layoutParams.height += BLSettings.STATUS_HEIGHT;
        mLlSearchBar.setLayoutParams(layoutParams);
        mLlSearchBar.setPadding(0, BLSettings.STATUS_HEIGHT,0 ,0);

        mRcvSearchProduct.setLayoutManager(new LinearLayoutManager(this));
        mSearchCountryServerAdapter = new SearchCountryServerAdapter(mCountryList);
        mRcvSearchProduct.setAdapter(mSearchCountryServerAdapter);

        // Handler() binds to the main looper, because onCreate runs on the main thread; the
        // keyboard request waits 500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BLKeyboardUtils.showSoftInput(mEtSearchContent.getEditText());

            }
        },500L);
    }

    /**
     * Linear scan by country code, so searching is quadratic in the number of matches.
     */
    private boolean isHasCountry(CountryZipCodeInfo countryZipCodeInfo, List<CountryZipCodeInfo>countryList){
        for (CountryZipCodeInfo zipCodeInfo:countryList){
            if (zipCodeInfo.getCountryCode().equals(countryZipCodeInfo.getCountryCode())){
                return true;
            }
        }
        return false;
    }
    private void setListener() {

        mEtSearchContent.addTextChangedListener(new BLInputTextView.TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                refreshView(s.toString());
            }
        });
        mSearchCountryServerAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent();
                // Position indexes mCountryList, the list the adapter was built with.
                intent.putExtra("INTENT_DATA", mSearchCountryServerAdapter.getItem(position));
                setResult(RESULT_OK, intent);
                back();
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    private void refreshView(String text) {
        // Empty text hides both the list and the "no result" label, rather than showing "no
        // result".
        if (TextUtils.isEmpty(text)) {
            mCountryList.clear();
            mTvSerarchEmpty.setVisibility(View.GONE);
        } else {
            List<CountryZipCodeInfo> countrys = searchCountryList(text);
            mCountryList.clear();
            mCountryList.addAll(countrys);
            // For example, typing "xyz" with no matching names leaves the list empty, shows "no
            // result" and hides the recycler below.
            mTvSerarchEmpty.setVisibility(mCountryList.isEmpty() ? View.VISIBLE : View.GONE);
        }

        mRcvSearchProduct.setVisibility(mCountryList.isEmpty() ? View.GONE : View.VISIBLE);

        // Needed because the list was changed in place and the adapter is given no finer change
        // events.
        mSearchCountryServerAdapter.notifyDataSetChanged();

    }

    /**
     * Case-insensitive substring match on country name across every list in the map; "an" matches
     * "France" since "FRANCE" contains "AN". HashMap key order is unspecified, so result order,
     * and which duplicate of a country is kept, can vary.
     */
    private List<CountryZipCodeInfo> searchCountryList(String keyword) {
        List<CountryZipCodeInfo> mSearchCountries = new ArrayList<>();
        if (TextUtils.isEmpty(keyword)) {
            return mSearchCountries;
        }
        for (String key : mCountryMap.keySet()) {
            List<CountryZipCodeInfo> serverInfos = mCountryMap.get(key);
            if(serverInfos != null){
                for (CountryZipCodeInfo info : serverInfos) {
                    if(!isHasCountry(info, mSearchCountries) && info.getCountryName().toUpperCase().contains(keyword.toUpperCase())){
                        // Writes the keyword into the object held by the map itself, so each match
                        // keeps the latest keyword it was found with.
                        info.setSearchKey(keyword);
                        mSearchCountries.add(info);
                    }
                }
            }
        }
        return mSearchCountries;
    }
}
