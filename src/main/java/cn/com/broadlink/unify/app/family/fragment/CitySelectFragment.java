/*
 * Shows the cities of one province of one country and reports the tapped city back to the host
 * SelectCountryAndCityActivity. The country and province arrive as parcelable arguments in
 * onCreate. onViewCreated then binds the list view and dialog, starts the shared area-data load
 * and installs the click listener. When the data is ready, the cities are queried and appended to
 * mCityList and shown through CityAdapter. That adapter wraps the same list, so a click position
 * indexes straight into mCityList.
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
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CityInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CountryInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.ProvincesInfo;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CitySelectFragment extends BaseFragment {

    @Override
    public int provideLayout() {
        return R.layout.province_selsect_layout;
    }

    /**
     * Both are read from the arguments; mProvinceInfo must be non-null by the time loading
     * succeeds, because its code is read in onLoadSuccess.
     */
    public CountryInfo mCountryInfo;
    public ProvincesInfo mProvinceInfo;

    /**
     * Backing list shared by the adapter and the click handler; items are only ever appended,
     * never cleared.
     */
    public List<CityInfo> mCityList = new ArrayList<>();

    public ListView mCityListView;
    public CityAdapter mCityAdapter;
    public BLProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        if (extras!=null) {
            mCountryInfo = extras.getParcelable(ConstantsFamily.INTENT_COUNTRY);
            mProvinceInfo = extras.getParcelable(ConstantsFamily.INTENT_PROVINCES);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // initView must run before initData, because onStartLoadData shows mProgressDialog, which
        // initView creates.
        initData();
        setListener();
    }

    private void initData() {
        AppCountryProvider.getInstance().initData(new AreaDataLoader.OnCountryDataLoadLister() {
            @Override
            public void onLoadSuccess(AreaDataCacheInfo areaDataCacheInfo) {
                List<CityInfo> cityInfos = AreaDataTools.queryCityList(areaDataCacheInfo, mCountryInfo, mProvinceInfo.getCode());
                // A null query result leaves the list empty, so the screen shows no rows rather
                // than failing.
                if (cityInfos!=null) {
                    mCityList.addAll(cityInfos);
                }
                // The list is filled even when the fragment is detached, but the UI steps are
                // skipped because the adapter and inflater need the activity.
                if (getActivity()==null) {
                    return;
                }
                mProgressDialog.dismiss();
                mCityAdapter = new CityAdapter(getActivity(), mCityList);
                mCityListView.setAdapter(mCityAdapter);
            }

            @Override
            public void onStartLoadData() {
                mProgressDialog.show();
            }
        });
    }

    private void initView(View view) {
        mCityListView = view.findViewById(R.id.listview);
        mProgressDialog = BLProgressDialog.createDialog(getContext());
    }

    private void setListener() {
        // The position maps directly onto mCityList because the adapter wraps that list; the cast
        // requires the host to be SelectCountryAndCityActivity. The chosen country, province and
        // city are passed on together.
        mCityListView.setOnItemClickListener(new OnSingleItemClickListener() {
            @Override
            public void doOnClick(AdapterView<?> parent, View view, int position, long id) {
                ((SelectCountryAndCityActivity)getActivity()).onAddressSelected(mCountryInfo, mProvinceInfo, mCityList.get(position));
            }
        });
    }

    public class CityAdapter extends ArrayAdapter<CityInfo> {

        public CityAdapter(Context context, List<CityInfo> list) {
            super(context, 0, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row caches its views in a ViewHolder stored as the view tag; a recycled row
            // reads the holder back instead of searching the views again.
            if (convertView==null) {
                holder = new ViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_country_list_layout, null);
                holder.addressView = convertView.findViewById(R.id.address_view);
                holder.viewDivide = convertView.findViewById(R.id.view_divide);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only the last row hides its divider; for example, with 3 cities getCount() is 3, so
            // row 2 gets GONE and rows 0 and 1 stay VISIBLE.
            holder.viewDivide.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
            CityInfo cityInfo = getItem(position);
            holder.addressView.setText(cityInfo.getCity());
            return convertView;
        }

        public class ViewHolder{
            public TextView addressView;
            public View viewDivide;

            private ViewHolder() {}
        }
    }

}
