/*
 * Lets the user choose a country from a letter-grouped, searchable list or take the area from a
 * location lookup, and passes the choice to the host SelectAreaActivity. Showing the view starts
 * two independent tasks. The shared area data load builds the list and wires the click handlers
 * when it arrives. A background location request fills the location row with its result,
 * highlights its country and reports it to the activity. The located country, province and city
 * fields feed the highlight rule, the location row click and the switch confirmation. A picked
 * country opens the province screen only when the area data lists provinces for it.
 */
package cn.com.broadlink.unify.app.android_ir.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.fastslideview.FastSlideGroupListView;
import cn.com.broadlink.uiwidget.fastslideview.FastSlideListView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.view.activity.SelectAreaActivity;
import cn.com.broadlink.unify.common.AppCountryProvider;
import cn.com.broadlink.unify.common.AreaDataLoader;
import cn.com.broadlink.unify.libs.data_logic.common.country.AreaDataTools;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.AreaDataCacheInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CityInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CountryInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.ProvincesInfo;
import cn.com.broadlink.unify.libs.ircode.BLIRCodeManager;
import cn.com.broadlink.unify.libs.ircode.data.GetLocateResult;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SelectCountryFragment extends BaseFragment implements FastSlideListView.OnItemClickListener {

    @BLViewInject(id = R.id.fast_slide_list_view)
    public FastSlideGroupListView<CountryInfo> mCountryListView;

    @BLViewInject(id = R.id.tv_location)
    public TextView mTVLocation;

    @BLViewInject(id = R.id.tv_location_hint, textKey = R.string.common_general_carrier_location)
    public TextView mTVLocationHint;

    @BLViewInject(id = R.id.tv_location_refresh, textKey = R.string.common_homeset_refresh)
    public TextView mTVLocationRefresh;

    @BLViewInject(id = R.id.ll_location)
    public LinearLayout mLLLocation;

    /**
     * Set in onAttach by casting the host, so the fragment must be attached to a
     * SelectAreaActivity or the cast throws.
     */
    public SelectAreaActivity mActivity;

    /**
     * Null until the shared area data load succeeds; the list and its click listener are only set
     * up after that, so selectCountry sees it filled.
     */
    public AreaDataCacheInfo mCacheAreaInfo;

    public BLIRCodeManager mIrDataManager;

    public BLProgressDialog mProgressDialog;

    /**
     * Area from the most recent successful location lookup. Each part is replaced only when the
     * result carries a non-empty code for it, and a null mCountryInfo means no country has been
     * located.
     */
    public CountryInfo   mCountryInfo;
    public ProvincesInfo mProvincesInfo;
    public CityInfo      mCityInfo;

    @Override
    public int provideLayout() {
        return R.layout.fragment_select_country;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (SelectAreaActivity) getActivity();
    }

    /**
     * The location manager and progress dialog must exist before initData, because initData
     * immediately calls getLocate, which uses both.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIrDataManager = new BLIRCodeManager();
        mProgressDialog = BLProgressDialog.createDialog(mActivity);
        initData();
    }

    /**
     * Starts the area data load with a callback and then the location request without waiting for
     * it, so either may finish first.
     */
    private void initData() {
        AppCountryProvider.getInstance().initData(new AreaDataLoader.OnCountryDataLoadLister() {
            @Override
            public void onStartLoadData() {

            }

            @Override
            public void onLoadSuccess(AreaDataCacheInfo countryData) {
                // UI 被销毁的时候不更新界面
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                mCacheAreaInfo = countryData;
                initView();
            }
        });
        getLocate();
    }

    /**
     * Shows the progress dialog, then runs the lookup on an IO thread and delivers its callbacks
     * on the main thread so views can be touched; the refresh text also calls this.
     */
    private void getLocate() {
        mProgressDialog.show();

        mIrDataManager.getLocate().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<GetLocateResult>() {
                    @Override
                    public void onError(Throwable e) {
                        // Failure is handled like completion, so the progress dialog is dismissed
                        // whether or not the lookup succeeded and nothing else changes.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        // UI 被销毁的时候不更新界面
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }

                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void onNext(GetLocateResult getLocateResult) {
                        // UI 被销毁的时候不更新界面
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        // A null or unsuccessful result leaves the previous location fields, text
                        // and highlight untouched.
                        if (getLocateResult != null && getLocateResult.isSuccess()) {
                            if (getLocateResult.getLocateinfo().getCountry() != null
                                    && !TextUtils.isEmpty(getLocateResult.getLocateinfo().getCountry().getCode())) {
                                mCountryInfo = new CountryInfo();
                                mCountryInfo.setCode(getLocateResult.getLocateinfo().getCountry().getCode());
                                mCountryInfo.setCountry(getLocateResult.getLocateinfo().getCountry().getName());
                            }

                            if (getLocateResult.getLocateinfo().getProvince() != null
                                    && !TextUtils.isEmpty(getLocateResult.getLocateinfo().getProvince().getCode())) {
                                mProvincesInfo = new ProvincesInfo();
                                mProvincesInfo.setCode(getLocateResult.getLocateinfo().getProvince().getCode());
                                mProvincesInfo.setProvince(getLocateResult.getLocateinfo().getProvince().getName());
                            }

                            if (getLocateResult.getLocateinfo().getCity() != null
                                    && !TextUtils.isEmpty(getLocateResult.getLocateinfo().getCity().getCode())) {
                                mCityInfo = new CityInfo();
                                mCityInfo.setCode(getLocateResult.getLocateinfo().getCity().getCode());
                                mCityInfo.setCity(getLocateResult.getLocateinfo().getCity().getName());
                            }

                            // Builds the label from whichever parts are set, separated by spaces.
                            // For example, country China, province Guangdong and city Shenzhen
                            // give "China Guangdong Shenzhen", and a country alone gives just its
                            // name.
                            String location = "";

                            if (mCountryInfo != null) {
                                location = mCountryInfo.getCountry();
                            }
                            if (mProvincesInfo != null) {
                                location = location + " " + mProvincesInfo.getProvince();
                            }
                            if (mCityInfo != null) {
                                location = location + " " + mCityInfo.getCity();
                            }

                            mTVLocation.setText(location);
                            // Redraws the list so the highlight rule picks up the new
                            // mCountryInfo, then reports the located parts, any of which may be
                            // null, to the activity.
                            mCountryListView.notifyDataSetChanged();
                            mActivity.onLocation(mCountryInfo, mProvincesInfo, mCityInfo);
                        }
                    }
                });
    }

    /**
     * Feeds the letter-keyed country map into the fast slide list and supplies how each item is
     * labeled, highlighted and searched; listeners are attached only afterwards.
     */
    private void initView() {
        mCountryListView.init(getActivity(), mCacheAreaInfo.getCountryLatterMap(),
                new FastSlideGroupListView.OnFastSlideDataLister<CountryInfo>() {
                    @Override
                    public int highLightColor() {
                        return getResources().getColor(R.color.theme_normal);
                    }

                    @Override
                    public boolean highLight(CountryInfo answerInfo) {
                        // Highlights by code equality with the located country, so nothing is
                        // highlighted before a lookup succeeds.
                        return mCountryInfo != null && answerInfo.getCode().equals(mCountryInfo.getCode());
                    }

                    @Override
                    public String itemText(CountryInfo answerInfo) {
                        return answerInfo.getCountry();
                    }

                    @Override
                    public boolean matchSearch(CountryInfo answerInfo, String searchStr) {
                        // Case-insensitive substring match on either the pinyin or the country
                        // name, with an empty query matching every item; for example, the query
                        // "chi" matches a country named "China" through its name.
                        return TextUtils.isEmpty(searchStr) || (answerInfo.getPinyin() != null && answerInfo.getPinyin()
                                .toUpperCase().contains(searchStr.toUpperCase())) || (answerInfo.getCountry() != null
                                && answerInfo.getCountry().toUpperCase().contains(searchStr.toUpperCase()));
                    }
                });
        setListener();
    }

    /**
     * The refresh text reruns the location lookup. The location row commits the located area only
     * once a country has been found, passing province and city even when they are null.
     */
    private void setListener() {
        mCountryListView.setOnItemClickListener(this);

        mTVLocationRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLocate();
            }
        });

        mLLLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCountryInfo != null) {
                    mActivity.selectLocation(mCountryInfo, mProvincesInfo, mCityInfo);
                }
            }
        });
    }

    @Override
    public void onItemClick(FastSlideListView parent, View view, int groupIndex, int positionIndex) {
        // Only non-negative positions are looked up as items; other values are ignored.
        if (positionIndex >= 0) {
            final CountryInfo countryInfo = (CountryInfo) mCountryListView.getItem(groupIndex, positionIndex);
            if (countryInfo != null) {
                // When a located country exists and the tapped one has a different code, the
                // choice goes through a confirmation dialog whose confirm button calls
                // selectCountry. Tapping the located country itself, or any country when none is
                // located, selects straight away.
                if (mCountryInfo != null && !mCountryInfo.getCode().equals(countryInfo.getCode())) {
                    BLAlertDialog dialog = BLAlertDialog.Builder(getActivity())
                            .setMessage(BLMultiResourceFactory.text(R.string.common_country_switch_confirm))
                            .setConfimButton(BLMultiResourceFactory.text(R.string.common_ir_confirm),
                                    new BLAlertDialog.OnBLDialogBtnListener() {
                                        @Override
                                        public void onClick(Button btn) {
                                            selectCountry(countryInfo);
                                        }
                                    });
                    // Add the cancel button and show the confirmation dialog
                    dialog.setCancelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel,
                            new Object[0]));
                    dialog.show();
                }
                else {
                    selectCountry(countryInfo);
                }

            }
        }
    }

    /**
     * Asks the cached area data for the country's provinces. A null or empty list ends the
     * selection at country level with no province or city; otherwise the province screen opens for
     * that country.
     */
    private void selectCountry(CountryInfo countryInfo) {
        List<ProvincesInfo> provincesInfoList = AreaDataTools.queryProvinceList(mCacheAreaInfo, countryInfo);
        if (provincesInfoList == null || provincesInfoList.isEmpty()) {
            mActivity.selectLocation(countryInfo, null, null);
        }
        else {
            mActivity.toSelectProvinceFragment(countryInfo);
        }
    }
}
