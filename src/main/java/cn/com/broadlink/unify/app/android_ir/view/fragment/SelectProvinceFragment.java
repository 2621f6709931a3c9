/*
 * Lists the provinces of the country passed in the fragment arguments and forwards the tapped one
 * to the host SelectAreaActivity. onCreate reads the country first. Showing the view then starts
 * the shared area data load, whose callback looks up that country's provinces and binds them to
 * the list through ProvinceAdapter. The click handler indexes the same list the adapter shows. It
 * either opens the city screen or finishes the selection at province level when the area data has
 * no cities for the province.
 */
package cn.com.broadlink.unify.app.android_ir.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.view.activity.SelectAreaActivity;
import cn.com.broadlink.unify.common.AppCountryProvider;
import cn.com.broadlink.unify.common.AreaDataLoader;
import cn.com.broadlink.unify.libs.data_logic.common.country.AreaDataTools;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.AreaDataCacheInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CityInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CountryInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.ProvincesInfo;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SelectProvinceFragment extends BaseFragment {

    @BLViewInject(id = R.id.lv)
    public ListView mLV;

    /**
     * Set in onAttach by casting the host, so the fragment must be attached to a
     * SelectAreaActivity.
     */
    public SelectAreaActivity mActivity;

    public CountryInfo   mCountryInfo;
    public ProvinceAdapter mProvinceAdapter;
    /**
     * Backing list shared with the adapter; positions in the click handler index straight into it,
     * and it stays empty until the area data arrives.
     */
    public List<ProvincesInfo> mProvincesList = new ArrayList<>();
    public AreaDataCacheInfo mCacheAreaInfo;

    @Override
    public int provideLayout() {
        return R.layout.fragment_select_province;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (SelectAreaActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setListener();
    }

    /**
     * Runs before onViewCreated, so the country is known when initView queries provinces; missing
     * arguments leave mCountryInfo null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mCountryInfo = bundle.getParcelable("INTENT_COUNTRY");
        }
    }

    private void initView() {
        AppCountryProvider.getInstance()
                .initData(new AreaDataLoader.OnCountryDataLoadLister() {
                    @Override
                    public void onStartLoadData() {
                    }

                    @Override
                    public void onLoadSuccess(AreaDataCacheInfo countryData) {
                        // The page is gone, so nothing is updated.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        mCacheAreaInfo = countryData;
                        List<ProvincesInfo> provincesList = AreaDataTools.queryProvinceList(mCacheAreaInfo, mCountryInfo);
                        // A null province list leaves the adapter unset and the list empty, so no
                        // item can be clicked.
                        if (provincesList != null) {
                            mProvincesList.addAll(provincesList);
                            mProvinceAdapter = new ProvinceAdapter(getActivity(), mProvincesList);
                            mLV.setAdapter(mProvinceAdapter);
                        }
                    }
                });
    }

    private void setListener() {
        mLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Queries cities by the tapped province's code; a non-empty result opens the city
                // screen, while null or empty ends the selection with no city.
                List<CityInfo> cities = AreaDataTools.queryCityList(mCacheAreaInfo, mCountryInfo, mProvincesList.get(
                        position).getCode());
                if (cities != null && cities.size() > 0) {
                    mActivity.toSelectCityFragment(mCountryInfo, mProvincesList.get(position));
                } else {
                    mActivity.selectLocation(mCountryInfo, mProvincesList.get(position), null);
                }
            }
        });
    }

    public class ProvinceAdapter extends ArrayAdapter<ProvincesInfo> {

        public ProvinceAdapter(Context context, List<ProvincesInfo> provinceInfoList) {
            // Passes 0 as the layout resource because getView inflates its own row layout.
            super(context, 0, provinceInfoList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates and tags a new row only when the list has none to recycle; a recycled row
            // reuses the holder stored in its tag, avoiding another findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getActivity().getLayoutInflater()
                        .inflate(R.layout.item_provider_province, parent, false);
                holder.tv = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv.setText(getItem(position).getProvince());
            return convertView;
        }

        public class ViewHolder {
            public TextView tv;

            private ViewHolder() {}
        }
    }
}
