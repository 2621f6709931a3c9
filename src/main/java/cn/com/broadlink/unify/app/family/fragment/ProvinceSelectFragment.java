/*
 * Lists the provinces of one country and, on a tap, either moves to the city step or completes the
 * selection in the host SelectCountryAndCityActivity. onCreate reads the country from the
 * INTENT_ADDRESS argument. onViewCreated binds the list and listener, creates the dialog and then
 * starts the area-data load. On success the cache is kept, the provinces are queried into
 * mProvincesList and shown through ProvinceAdapter, which wraps that same list. A tap checks the
 * cached data for cities under the tapped province's code.
 */
package cn.com.broadlink.unify.app.family.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleItemClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.family.activity.SelectCountryAndCityActivity;
import cn.com.broadlink.unify.app.family.constants.ConstantsFamily;
import cn.com.broadlink.unify.common.AppCountryProvider;
import cn.com.broadlink.unify.common.AreaDataLoader;
import cn.com.broadlink.unify.libs.data_logic.common.country.AreaDataTools;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.AreaDataCacheInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CountryInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.ProvincesInfo;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ProvinceSelectFragment extends BaseFragment {

    @Override
    public int provideLayout() {
        return R.layout.province_selsect_layout;
    }

    /**
     * Backing list shared by the adapter and the click handler, so a click position indexes into
     * it directly; items are only appended.
     */
    public List<ProvincesInfo> mProvincesList = new ArrayList<>();
    public ListView mProviceListView;
    public ProvinceAdapter mProvinceAdapter;
    public CountryInfo mCountryInfo;
    /**
     * Set in onLoadSuccess before the adapter is attached, so it is already non-null whenever rows
     * exist to be tapped.
     */
    public AreaDataCacheInfo mCacheAreaInfo;
    public BLProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle!=null) {
            // The country is read under INTENT_ADDRESS, not INTENT_COUNTRY, so callers must store
            // it under that key.
            mCountryInfo = bundle.getParcelable(ConstantsFamily.INTENT_ADDRESS);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProviceListView = view.findViewById(R.id.listview);
        setListener();
        // initView must come before initData, because onStartLoadData shows the dialog that
        // initView creates; setListener only installs a listener, so it can run first.
        initView();
        initData();
    }

    private void initData() {
        AppCountryProvider.getInstance().initData(new AreaDataLoader.OnCountryDataLoadLister() {
            @Override
            public void onLoadSuccess(AreaDataCacheInfo areaDataCacheInfo) {
                mCacheAreaInfo = areaDataCacheInfo;
                List<ProvincesInfo> provincesInfoList = AreaDataTools.queryProvinceList(mCacheAreaInfo,mCountryInfo);
                // A null query result leaves the list empty, and the adapter then shows no rows.
                if (provincesInfoList!=null) {
                    mProvincesList.addAll(provincesInfoList);
                }
                // The list is filled even when detached, but the dialog and adapter steps need the
                // activity and are skipped.
                if (getActivity()==null) {
                    return;
                }
                mProgressDialog.dismiss();
                mProvinceAdapter = new ProvinceAdapter(getActivity(),mProvincesList);
                mProviceListView.setAdapter(mProvinceAdapter);
            }

            @Override
            public void onStartLoadData() {
                mProgressDialog.show();
            }
        });
    }

    private void initView() {
        mProgressDialog = BLProgressDialog.createDialog(getContext());
    }

    private void setListener() {
        mProviceListView.setOnItemClickListener(new OnSingleItemClickListener() {
            @Override
            public void doOnClick(AdapterView<?> parent, View view, int position, long id) {
                // The check is given the cached country-to-province map, the country and the
                // tapped province's code. True opens the city page with the country and province;
                // false finishes the selection with that province and a null city.
                boolean mIsHasCity = AreaDataTools.containCityList(mCacheAreaInfo.getCountryProvincesMap(),mCountryInfo,mProvincesList.get(position).getCode());
                if (mIsHasCity) {
                    ((SelectCountryAndCityActivity)getActivity()).toSelectCityPageFragment(mCountryInfo, mProvincesList.get(position));
                }else {
                    ((SelectCountryAndCityActivity)getActivity()).onAddressSelected(mCountryInfo, mProvincesList.get(position),null);
                }
            }
        });
    }

    public class ProvinceAdapter extends ArrayAdapter<ProvincesInfo> {

        public ProvinceAdapter(Context context, List<ProvincesInfo> list) {
            super(context, 0, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row caches its views in a ViewHolder stored as the tag; a recycled row reuses
            // that holder.
            if (convertView==null) {
                holder = new ViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_country_list_layout, null);
                holder.addressView = convertView.findViewById(R.id.address_view);
                holder.viewDivide = convertView.findViewById(R.id.view_divide);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only the last row hides its divider; with 4 provinces, getCount() is 4, so row 3
            // gets GONE.
            holder.viewDivide.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
            ProvincesInfo provincesInfo = getItem(position);
            holder.addressView.setText(provincesInfo.getProvince());
            return convertView;
        }

        /**
         * Its private constructor limits creation to code inside the enclosing fragment, which
         * here is getView.
         */
        public class ViewHolder{
            public TextView addressView;
            public View viewDivide;

            private ViewHolder() {}
        }
    }

}
