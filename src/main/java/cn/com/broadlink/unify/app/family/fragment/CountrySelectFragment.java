/*
 * Shows all countries, grouped by letter, in a fast-slide list and sends a tapped country either
 * to the province step or straight to a finished selection in the host
 * SelectCountryAndCityActivity. onViewCreated finds the list, creates the dialog, wires the search
 * box and then requests the shared area data. Once the data arrives it is kept in mCacheAreaInfo
 * and the list is built from its letter map. The same cache is queried on each tap to decide
 * whether the chosen country has provinces.
 */
package cn.com.broadlink.unify.app.family.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.fastslideview.FastSlideGroupListView;
import cn.com.broadlink.uiwidget.fastslideview.FastSlideListView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.family.activity.SelectCountryAndCityActivity;
import cn.com.broadlink.unify.common.AppCountryProvider;
import cn.com.broadlink.unify.common.AreaDataLoader;
import cn.com.broadlink.unify.libs.data_logic.common.country.AreaDataTools;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.AreaDataCacheInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CountryInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.ProvincesInfo;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import java.util.List;

public class CountrySelectFragment extends BaseFragment implements FastSlideListView.OnItemClickListener {

    @Override
    public int provideLayout() {
        return R.layout.country_select_layout;
    }

    public FastSlideGroupListView<CountryInfo> mCountryListView ;
    /**
     * Null until loading succeeds; onItemClick reads it, but that listener is installed in
     * initView only after this field has been stored.
     */
    public AreaDataCacheInfo mCacheAreaInfo;
    public BLProgressDialog mProgressDialog;

    /**
     * Injected via the annotation along with its hint; tapping it opens the host's search screen
     * instead of filtering this list in place.
     */
    @BLViewInject(id = R.id.et_search_content, hintKey = R.string.common_account_signup_search_country_or_region)
    public TextView mETSearchContent;

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        findView(v);
        // The dialog must exist before initData runs, because onStartLoadData shows it.
        mProgressDialog = BLProgressDialog.createDialog(getActivity());
        setListener();
        initData();
    }

    private void initData() {
        AppCountryProvider.getInstance().initData(new AreaDataLoader.OnCountryDataLoadLister() {
            @Override
            public void onLoadSuccess(AreaDataCacheInfo areaDataCacheInfo) {
                mCacheAreaInfo = areaDataCacheInfo;
                // The cache is stored even when the fragment is detached; building the list is
                // skipped then, since init needs the activity.
                if (getActivity()!=null) {
                    mProgressDialog.dismiss();
                    initView();
                }
            }

            @Override
            public void onStartLoadData() {
                mProgressDialog.show();
            }
        });
    }

    private void findView(View view) {
        mCountryListView = view.findViewById(R.id.fast_slide_list_view);
    }

    private void initView() {
        mCountryListView.setShowScroll(false);
        // The letter map supplies the groups; itemText gives each row's label and matchSearch
        // filters rows by keyword.
        mCountryListView.init(getActivity(), mCacheAreaInfo.getCountryLatterMap(), new FastSlideGroupListView.OnFastSlideDataLister<CountryInfo>() {
            @Override
            public String itemText(CountryInfo itemInfo) {
                return itemInfo.getCountry();
            }

            @Override
            public boolean matchSearch(CountryInfo itemInfo, String keyWord) {
                // An empty keyword matches every country; otherwise the pinyin or the country name
                // must contain the keyword, ignoring case. For example, "chi" matches "China"
                // because "CHINA" contains "CHI".
                return TextUtils.isEmpty(keyWord) || (itemInfo.getPinyin() != null && itemInfo.getPinyin().toUpperCase().contains(keyWord.toUpperCase())) || (itemInfo.getCountry() != null && itemInfo.getCountry().toUpperCase().contains(keyWord.toUpperCase()));
            }
        });
        mCountryListView.setOnItemClickListener(this);
    }

    private void setListener() {
        mETSearchContent.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (getActivity()!=null) {
                    ((SelectCountryAndCityActivity)getActivity()).onSearchCountryActivity();
                }
            }
        });
    }

    @Override
    public void onItemClick(FastSlideListView parent, View convertView, int groupPosition, int position) {
        // Only non-negative item positions are handled; any negative position is ignored.
        if (position >= 0) {
            CountryInfo countryInfo = mCountryListView.getItem(groupPosition, position);
            if (countryInfo!=null) {
                List<ProvincesInfo> provincesInfoList = AreaDataTools.queryProvinceList(mCacheAreaInfo,countryInfo);
                // A non-empty province list leads to the province page. A null or empty list
                // finishes the selection with just the country, passing null for both province and
                // city.
                if (provincesInfoList!=null&&!provincesInfoList.isEmpty()) {
                    ((SelectCountryAndCityActivity)getActivity()).toSelectProvincePageFragment(countryInfo);
                }else {
                    ((SelectCountryAndCityActivity)getActivity()).onAddressSelected(countryInfo, null,null);
                }
            }
        }
    }
}
