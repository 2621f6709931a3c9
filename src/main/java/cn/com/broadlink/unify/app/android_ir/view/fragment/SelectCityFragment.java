/*
 * Lists the cities of one province for the user to pick, with the current city marked. Country,
 * province and current city come from the fragment arguments in onCreate. The list is filled when
 * the shared area data provider reports a successful load, and the adapter reads that same list. A
 * tap passes the country, province and tapped city back to the host SelectAreaActivity.
 */
package cn.com.broadlink.unify.app.android_ir.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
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

public class SelectCityFragment extends BaseFragment {

    @BLViewInject(id = R.id.lv)
    public ListView         mLV;

    public SelectAreaActivity mActivity;

    public CountryInfo        mCountryInfo;
    public ProvincesInfo      mProvincesInfo;
    public CityInfo           mSelectCityInfo;
    /**
     * ArrayAdapter keeps this same list instance, so a clicked position indexes the row that was
     * shown.
     */
    public List<CityInfo>     mCityList = new ArrayList<>();
    public CityAdapter        mCityAdapter;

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three fields stay null, and a null province then fails in
        // onLoadSuccess when its code is read.
        Bundle args = getArguments();
        if (args != null) {
            mCountryInfo = args.getParcelable("INTENT_COUNTRY");
            mProvincesInfo = args.getParcelable("INTENT_PROVINCES");
            // The current city only decides which row shows the check mark and may be null.
            mSelectCityInfo = args.getParcelable("INTENT_CITY");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setListener();
    }

    private void initView() {

        // Loading is asynchronous; until onLoadSuccess sets the adapter the list has no rows to
        // tap.
        AppCountryProvider.getInstance().initData(new AreaDataLoader.OnCountryDataLoadLister() {
            @Override
            public void onStartLoadData() {

            }

            @Override
            public void onLoadSuccess(AreaDataCacheInfo data) {
                // The page is gone, so nothing is updated.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Cities are appended, not replaced, so the list keeps any earlier entries plus
                // this province's cities.
                mCityList.addAll(AreaDataTools.queryCityList(data, mCountryInfo, mProvincesInfo.getCode()));
                mCityAdapter = new CityAdapter(getActivity(), mCityList);
                mLV.setAdapter(mCityAdapter);
            }
        });
    }

    private void setListener() {
        mLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mActivity.selectLocation(mCountryInfo, mProvincesInfo,mCityList.get(position));
            }
        });
    }

    public class CityAdapter extends ArrayAdapter<CityInfo> {

        public CityAdapter(Context context, List<CityInfo> data) {
            // Resource id 0 is passed because getView inflates its own row layout.
            super(context, 0, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Recycled rows carry their ViewHolder in the tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_provider_city, parent, false);
                vh.tv = (TextView) convertView.findViewById(R.id.tv);
                vh.ivSelect = (ImageView) convertView.findViewById(R.id.iv_select);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.tv.setText(getItem(position).getCity());
            // Rows are matched by code, not by object identity, and each shown city needs a
            // non-null code; INVISIBLE instead of GONE keeps the icon's space in every row.
            if (mSelectCityInfo != null && getItem(position).getCode().equals(mSelectCityInfo.getCode())) {
                vh.ivSelect.setVisibility(View.VISIBLE);
            } else {
                vh.ivSelect.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        public class ViewHolder {
            public TextView  tv;
            public ImageView ivSelect;

            /**
             * The private constructor still lets the enclosing adapter create holders, since Java
             * grants an outer class access to nested private members.
             */
            private ViewHolder() {}
        }
    }
}
