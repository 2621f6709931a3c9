/*
 * A full-screen search for a country, province or city. Area data loads in the background into a
 * cache. Each text change starts a 500 ms timer, and only the last timer to finish runs the
 * search. AreaSearchHelper returns results through the OnAreaSearchListener callbacks, which
 * update a list shared with the adapter. Tapping a result either returns country, province and
 * city extras to the caller or opens SelectCountryAndCityActivity to pick a lower level. An OK
 * result from that screen is passed on to this screen's caller unchanged.
 */
package cn.com.broadlink.unify.app.family.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.family.adapter.SearchCountryAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AppCountryProvider;
import cn.com.broadlink.unify.common.AreaDataLoader;
import cn.com.broadlink.unify.common.AreaSearchHelper;
import cn.com.broadlink.unify.libs.data_logic.common.country.OnAreaSearchListener;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.AreaDataCacheInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.AreaSearchInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CityInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CountryInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.ProvincesInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchCountryActivity extends TitleActivity implements OnAreaSearchListener {

    /**
     * The request code for the lower-level selector. onActivityResult matches it before passing a
     * result back.
     */
    public static final int REQ_SELECT_COUNTRY = 120;

    @BLViewInject(id = R.id.ll_search_bar)
    public LinearLayout       mLlSearchBar;

    @BLViewInject(id = R.id.btn_cancel, textKey = R.string.common_general_button_cancel)
    public TextView           mBtnCancel;

    @BLViewInject(hintKey = R.string.common_account_signup_search_country_or_region, id = R.id.et_search_content)
    public BLInputTextView    mEtSearchContent;

    @BLViewInject(id = R.id.tv_serarch_empty,textKey = R.string.common_general_no_result)
    public TextView           mTvSerarchEmpty;

    @BLViewInject(id = R.id.rcv_search_product)
    public RecyclerView       mRcvSearchProduct;

    public BLProgressDialog   mProgressDialog;

    public Disposable mDisposable;

    /**
     * Read from "INTENT_COUNTRY_ONLY", false by default. When true, tapping any result that has a
     * country returns that country at once.
     */
    public boolean            mOnlySearchCountry;

    public SearchCountryAdapter mSearchCountryAdapter;

    /**
     * The adapter holds this same list, so callbacks must change it in place before notifying.
     */
    public List<AreaSearchInfo> mSearchInfoList = new ArrayList<>();

    /**
     * Stays null until the loader reports success. Searches that fire before then show a loading
     * toast and are dropped.
     */
    public AreaDataCacheInfo mCacheAreaInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_country_search);
        titleBarGone();
        // initView must run before setListener, because setListener registers a click listener on
        // mSearchCountryAdapter, which initView creates.
        initView();
        initData();
        setListener();
    }

    private void initData() {
        mOnlySearchCountry = getIntent().getBooleanExtra("INTENT_COUNTRY_ONLY", false);
        AppCountryProvider.getInstance().initData(new AreaDataLoader.OnCountryDataLoadLister() {
            @Override
            public void onStartLoadData() {
            }

            @Override
            public void onLoadSuccess(AreaDataCacheInfo areaDataCacheInfo) {
                // The cache can arrive after the user has started typing; the debounced search
                // checks for null each time it fires.
                mCacheAreaInfo = areaDataCacheInfo;
            }
        });
    }

    private void initView() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLlSearchBar.getLayoutParams();
        // The bar grows by the status-bar height and gets the same top padding, so its contents
        // sit below the status bar. For example, a 100 px bar with a 60 px status bar becomes 160
        // px tall with 60 px of top padding.
        layoutParams.height += BLSettings.STATUS_HEIGHT;
        mLlSearchBar.setLayoutParams(layoutParams);
        mLlSearchBar.setPadding(0,BLSettings.STATUS_HEIGHT,0,0);
        mRcvSearchProduct.setLayoutManager(new LinearLayoutManager(this));
        mSearchCountryAdapter = new SearchCountryAdapter(mSearchInfoList);
        mRcvSearchProduct.setAdapter(mSearchCountryAdapter);
        BLKeyboardUtils.showSoftInput(mEtSearchContent.getEditText());
        mProgressDialog = BLProgressDialog.createDialog(this);
        mProgressDialog.setMessage(BLMultiResourceFactory.text(R.string.common_general_loading));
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
            public void afterTextChanged(final Editable s) {
                //防止出现快速搜索的问题
                if (mDisposable != null && !mDisposable.isDisposed()) {
                    mDisposable.dispose();
                }

                // The timer runs on the io scheduler, and observeOn moves the action to the main
                // thread so the toast and listener callbacks touch views safely.
                mDisposable = Completable.timer(500, TimeUnit.MILLISECONDS, Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (mCacheAreaInfo == null) {
                            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_loading));
                            return;
                        }
                        AreaSearchHelper.getInstance().search(s.toString(), mCacheAreaInfo, SearchCountryActivity.this);
                    }
                });
            }
        });

        mSearchCountryAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                // The position indexes the shared list, which onSuccess, onKeyEmpty and onFailure
                // replace.
                analyzeSearchResult(mSearchInfoList.get(position));
            }
        });
    }

    private void analyzeSearchResult(AreaSearchInfo areaSearchInfo) {

        CountryInfo countryInfo = areaSearchInfo.getCountryInfo();
        ProvincesInfo provincesInfo = areaSearchInfo.getProvinceInfo();
        CityInfo cityInfo = areaSearchInfo.getCityInfo();
        Intent intent = new Intent();
        // In country-only mode a result without a country falls through, and since every later
        // branch also needs a country, the tap does nothing.
        if(mOnlySearchCountry){
            if(countryInfo != null){
                intent.putExtra("INTENT_COUNTRY", countryInfo);
                setResult(Activity.RESULT_OK, intent);
                finish();
                return;
            }
        }
        // A full country, province and city result finishes right away with all three extras.
        if(countryInfo != null && provincesInfo != null && cityInfo != null){
            intent.putExtra("INTENT_COUNTRY", countryInfo);
            intent.putExtra("INTENT_PROVINCES", provincesInfo);
            intent.putExtra("INTENT_CITY", cityInfo);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }else if(countryInfo != null && provincesInfo != null){
            List<CityInfo> citys = provincesInfo.getCitys();
            // A province with cities opens the selector to choose a city. A province with a null
            // or empty city list is returned as the final choice.
            if(citys != null && !citys.isEmpty()){
                //进入下级列表 citys
                intent.putExtra("INTENT_COUNTRY", countryInfo);
                intent.putExtra("INTENT_PROVINCES", provincesInfo);
                intent.setClass(this , SelectCountryAndCityActivity.class);
                startActivityForResult(intent, REQ_SELECT_COUNTRY);
            }else{
                //返回result
                intent.putExtra("INTENT_COUNTRY", countryInfo);
                intent.putExtra("INTENT_PROVINCES", provincesInfo);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else if (countryInfo != null) {
            //进入下级 Provinces
            intent.putExtra("INTENT_COUNTRY", countryInfo);
            intent.setClass(this, SelectCountryAndCityActivity.class);
            startActivityForResult(intent, REQ_SELECT_COUNTRY);
        }
    }

    @Override
    public void onLoading() {
        // Called when a search starts; each of the other callbacks dismisses this dialog.
        mProgressDialog.show();
    }

    @Override
    public void onSuccess(List<AreaSearchInfo> list) {
        mProgressDialog.dismiss();
        mSearchInfoList.clear();
        mSearchInfoList.addAll(list);
        mSearchCountryAdapter.notifyDataSetChanged();
        mRcvSearchProduct.setVisibility(View.VISIBLE);
        mTvSerarchEmpty.setVisibility(View.GONE);
    }

    @Override
    public void onKeyEmpty() {
        mProgressDialog.dismiss();
        mTvSerarchEmpty.setVisibility(View.GONE);
        mSearchInfoList.clear();
        mSearchCountryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure() {
        mProgressDialog.dismiss();
        mSearchInfoList.clear();
        mSearchCountryAdapter.notifyDataSetChanged();
        mRcvSearchProduct.setVisibility(View.GONE);
        mTvSerarchEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCancel() {
        mProgressDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes a pending timer so its action cannot run against a destroyed activity.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            BLKeyboardUtils.showSoftInput(mEtSearchContent.getEditText());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the selector is passed on, and this screen then closes. A
        // cancelled selection leaves this screen open for another search.
        if (requestCode == REQ_SELECT_COUNTRY && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            back();
        }
    }
}
