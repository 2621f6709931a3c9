/*
 * Lets the user pick a service provider for the IR device passed in the intent, then downloads
 * that provider's channel list and stores it on the device. onCreate builds the managers, views
 * and listeners, then initLocation asks for the current location; its country, province and city
 * feed initProvider, and picking an area in SelectAreaActivity replaces them the same way through
 * onActivityResult. The provider list fills mProviderList, and tapping a row sets mSelectPosition.
 * Confirm runs getChannel, then saveChannel, then toChannelListActivity, which opens the channel
 * list and finishes the other activities. The region fields, mProviderList and mSelectPosition are
 * shared by all these steps.
 */
package cn.com.broadlink.unify.app.android_ir.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.constants.ConstantsIr;
import cn.com.broadlink.unify.app.main.activity.HomepageActivity;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CityInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CountryInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.ProvincesInfo;
import cn.com.broadlink.unify.libs.ircode.BLAndroidIRDeviceManager;
import cn.com.broadlink.unify.libs.ircode.BLIRCodeManager;
import cn.com.broadlink.unify.libs.ircode.data.GetChannelResult;
import cn.com.broadlink.unify.libs.ircode.data.GetLocateResult;
import cn.com.broadlink.unify.libs.ircode.data.GetProviderResult;
import cn.com.broadlink.unify.libs.ircode.data.ProviderInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRChannelInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择运营商
 */
public class SelectProviderActivity extends TitleActivity {

    /**
     * Request code for the area picker; onActivityResult only reacts to this code together with
     * RESULT_OK.
     */
    public static final int REQUEST_SELECT_AREA      = 1001;

    public BLIRCodeManager  mIrDataManager;

    @BLViewInject(id = R.id.btn_confirm, textKey = R.string.common_ir_confirm)
    public TextView           mBtnConfirm;

    @BLViewInject(id = R.id.ll_empty)
    public LinearLayout mLLEmpty;

    @BLViewInject(id = R.id.ll_error)
    public LinearLayout mLLError;

    @BLViewInject(id = R.id.ll_location)
    public LinearLayout mLLLocation;

    @BLViewInject(id = R.id.ll_location_head)
    public LinearLayout mLLLocationHead;

    @BLViewInject(id = R.id.ll_location_load)
    public LinearLayout mLLLocationLoad;

    @BLViewInject(id = R.id.ll_provider_load)
    public LinearLayout mLLProviderLoad;

    @BLViewInject(id = R.id.lv_provider)
    public ListView     mLVProvider;
    /**
     * Shows every entry of mProviderList plus one extra trailing row that leads to
     * NoProviderActivity.
     */
    public ProviderAdapter mAdapter;
    public IRDeviceInfo      mDeviceInfo;

    /**
     * Replaced by initProvider only when a request succeeds with a non-empty list; getChannel and
     * saveChannel read the chosen entry through mSelectPosition.
     */
    public List<ProviderInfo> mProviderList = new ArrayList<>();

    @BLViewInject(id = R.id.iv_location)
    public ImageView    mIVLocation;

    @BLViewInject(id = R.id.rl_provider_data)
    public RelativeLayout mRLProviderData;

    public BLProgressDialog mProgressDialog;

    public BLAndroidIRDeviceManager mIrDeviceAccesser;

    @BLViewInject(id = R.id.btn_reload, textKey = R.string.common_general_button_reload)
    public Button mBtnReload;

    @BLViewInject(id = R.id.tv_empty, textKey = R.string.common_general_carrier_no_current)
    public TextView mTVEmpty;

    @BLViewInject(id = R.id.tv_error, textKey = R.string.common_general_load_failure)
    public TextView mTVError;

    @BLViewInject(id = R.id.tv_location)
    public TextView mTVLocation;

    @BLViewInject(id = R.id.tv_location_hint, textKey = R.string.common_general_current_location)
    public TextView mTVLocationHint;

    @BLViewInject(id = R.id.tv_loading, textKey = R.string.common_general_load_ing)
    public TextView mTVLocationLoading;

    @BLViewInject(id = R.id.tv_provider_load, textKey = R.string.common_general_carrier_load_data)
    public TextView mTVProviderLoad;

    @BLViewInject(id = R.id.tv_select_provider_hint, textKey = R.string.common_general_carrier_select_please)
    public TextView        mTVSelectProviderHint;

    /**
     * Region fields are set by initLocation or by the area picker; a null level is sent as a null
     * code, but a null country stops the provider request altogether.
     */
    public CountryInfo  mCountryInfo;
    public ProvincesInfo    mProvincesInfo;
    public CityInfo mCityInfo;
    /**
     * Index of the chosen provider in mProviderList, or -1 for none; it is never set to the
     * trailing row's index.
     */
    public int             mSelectPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both managers must exist before initLocation runs, because it uses mIrDataManager
        // straight away.
        mIrDataManager = new BLIRCodeManager();
        mIrDeviceAccesser = new BLAndroidIRDeviceManager();
        setContentView(R.layout.activity_select_provider);
        setBackBlackVisible();
        setTitle(BLMultiResourceFactory.text(R.string.common_general_carrier_select));
        // initData must run first so mDeviceInfo is ready, and initView must create the adapter
        // and progress dialog before the listeners or network callbacks can use them; the location
        // request starts last.
        initData();
        initView();
        setListener();
        initLocation();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled area pick falls through here and keeps the current region and provider list.
        if (requestCode == REQUEST_SELECT_AREA && resultCode == RESULT_OK) {
            mCountryInfo = data.getParcelableExtra("INTENT_COUNTRY");
            mProvincesInfo = data.getParcelableExtra("INTENT_PROVINCES");
            mCityInfo = data.getParcelableExtra("INTENT_CITY");

            // The label joins the non-null levels with spaces, e.g. country "A", no province, city
            // "C" gives "A C"; with no country it starts empty, so it gets a leading space.
            String locationAddress = "";

            if (mCountryInfo != null) {
                locationAddress = mCountryInfo.getCountry();
            }

            if (mProvincesInfo != null) {
                locationAddress += " " + mProvincesInfo.getProvince();
            }

            if (mCityInfo != null) {
                locationAddress += " " + mCityInfo.getCity();
            }
            mTVLocation.setText(locationAddress);
            // Hides the location icon to show that the region now comes from a manual pick rather
            // than from location.
            mTVLocationHint.setText(BLMultiResourceFactory.text(R.string.common_general_carrier_selected_region));
            mIVLocation.setVisibility(View.GONE);
            // Reloads providers for the new region, which also clears the previous selection.
            initProvider();
        }
    }

    /**
     * Close all activities except the homepage, the channel list and the IR device pages
     */
    private void finishActivity() {
        // Each tracked activity that is not one of the three kept types is finished, and this
        // activity is not among the kept types.
        List<Activity> activityList = BLAppUtils.getActivityList();
        for (Activity activity : activityList) {
            if (!(activity instanceof HomepageActivity) && !(activity instanceof ChannelListActivity) && !(activity instanceof BaseIrDeviceActivity)) {
                activity.finish();
            }
        }
    }

    /**
     * Obtain the channel
     */
    private void getChannel() {
        // The dialog stays up until an error, an empty channel result, or the end of saveChannel's
        // request dismisses it.
        mProgressDialog.show();
        // A missing province or city is sent as null; mSelectPosition is valid here because the
        // confirm button only calls this when it is at least 0.
        mIrDataManager.getChannel(mCountryInfo != null ? mCountryInfo.getCode() : null, mProvincesInfo != null ? mProvincesInfo.getCode() : null, mCityInfo != null ? mCityInfo.getCode() : null, mProviderList.get(mSelectPosition).getProviderid()).subscribeOn(Schedulers.io()).observeOn
                (AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<GetChannelResult>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                mProgressDialog.dismiss();
            }

            @Override
            public void onNext(GetChannelResult getChannelResult) {
                // A failed or empty channel response only dismisses the dialog, so the user stays
                // on this screen with nothing saved.
                if (getChannelResult != null && getChannelResult.isSuccess() && getChannelResult.getRespbody() != null && getChannelResult.getRespbody().getTvchannel() != null
                        && getChannelResult.getRespbody().getTvchannel().size() > 0) {
                    List<IRChannelInfo> channelEntityList = new ArrayList<>();
                    for (GetChannelResult.ChannelInfo channelInfo: getChannelResult.getRespbody().getTvchannel()) {
                        IRChannelInfo channel = new IRChannelInfo();
                        // Ties each channel to the device from the intent, so mDeviceInfo must be
                        // non-null at this point.
                        channel.setDeviceId(mDeviceInfo.getId());
                        channel.setName(channelInfo.getName());
                        channel.setSerialnum(channelInfo.getSerialnum());
                        channel.setChannelId(channelInfo.getChannelid());
                        // Builds the icon path by formatting the ConstantsIr template with the SDK
                        // license id and the channel id.
                        channel.setIconPath(String.format(ConstantsIr.CHANNEL_ICON_PATH, BLLet.getLicenseId(), channelInfo.getChannelid()));
                        channelEntityList.add(channel);
                    }
                    saveChannel(channelEntityList);
                } else {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    private void initData() {
        // The device sent by the caller; it is changed in saveChannel and passed on to the next
        // screens.
        mDeviceInfo = getIntent().getParcelableExtra("INTENT_DEVICE_INFO");
    }

    /**
     * Get the location information
     */
    private void initLocation() {
        // The request runs on the io scheduler and its callbacks run on the main thread, so they
        // can touch views directly.
        mIrDataManager.getLocate().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<GetLocateResult>() {
            @Override
            public void onComplete() {
                // Hides the location spinner; onError calls this by hand because RxJava does not
                // call onComplete after onError.
                mLLLocationLoad.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                loadLocationFail();
                onComplete();
            }

            @Override
            public void onNext(GetLocateResult getLocateResult) {
                if (getLocateResult != null) {
                    mLLLocationHead.setVisibility(View.VISIBLE);
                    if (getLocateResult.isSuccess()) {
                        // A region level is filled only when it has a non-empty code; otherwise
                        // that field keeps its earlier value, because it is never cleared here.
                        if (getLocateResult.getLocateinfo().getCountry() != null && !TextUtils.isEmpty(getLocateResult.getLocateinfo().getCountry().getCode())) {
                            mCountryInfo = new CountryInfo();
                            mCountryInfo.setCode(getLocateResult.getLocateinfo().getCountry().getCode());
                            mCountryInfo.setCountry(getLocateResult.getLocateinfo().getCountry().getName());
                        }

                        if (getLocateResult.getLocateinfo().getProvince() != null && !TextUtils.isEmpty(getLocateResult.getLocateinfo().getProvince().getCode())) {
                            mProvincesInfo = new ProvincesInfo();
                            mProvincesInfo.setCode(getLocateResult.getLocateinfo().getProvince().getCode());
                            mProvincesInfo.setProvince(getLocateResult.getLocateinfo().getProvince().getName());
                        }

                        if (getLocateResult.getLocateinfo().getCity() != null && !TextUtils.isEmpty(getLocateResult.getLocateinfo().getCity().getCode())) {
                            mCityInfo = new CityInfo();
                            mCityInfo.setCode(getLocateResult.getLocateinfo().getCity().getCode());
                            mCityInfo.setCity(getLocateResult.getLocateinfo().getCity().getName());
                        }

                        // Builds the same space-joined label as onActivityResult.
                        String locationAddress = "";
                        if (mCountryInfo != null) {
                            locationAddress = mCountryInfo.getCountry();
                        }
                        if (mProvincesInfo != null) {
                            locationAddress += " " + mProvincesInfo.getProvince();
                        }
                        if (mCityInfo != null) {
                            locationAddress += " " + mCityInfo.getCity();
                        }
                        mTVLocation.setText(locationAddress);
                        initProvider();
                    } else {
                        // When the lookup fails, the screen shows a message and the empty state
                        // without requesting providers, so the user can still pick an area by
                        // tapping the location row.
                        mTVLocation.setText(BLMultiResourceFactory.text(R.string.common_location_failed_select_home_area));
                        mLLEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A null result is handled like an error: the error panel and its reload
                    // button appear.
                    loadLocationFail();
                }
            }
        });
    }

    /**
     * Get a list of providers
     */
    private void initProvider() {
        // Clears the selection before the list may change, so confirm cannot use an index that
        // belonged to the old list.
        mSelectPosition = -1;
        mRLProviderData.setVisibility(View.GONE);
        mLLEmpty.setVisibility(View.GONE);

        // Without a country no request is made and only the empty view is shown; province and city
        // are optional.
        if (mCountryInfo == null) {
            mLLEmpty.setVisibility(View.VISIBLE);
        } else {
            mLLProviderLoad.setVisibility(View.VISIBLE);
            mIrDataManager.getProvider(mCountryInfo.getCode(), mProvincesInfo != null ? mProvincesInfo.getCode() : null, mCityInfo != null ? mCityInfo.getCode() : null).subscribeOn(Schedulers
                    .io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<GetProviderResult>() {
                @Override
                public void onComplete() {
                    mLLProviderLoad.setVisibility(View.GONE);
                }

                @Override
                public void onError(Throwable e) {
                    loadProviderFail();
                    // Calls onComplete to hide the provider loading panel, which RxJava would not
                    // do after an error.
                    onComplete();
                }

                @Override
                public void onNext(GetProviderResult getProviderResult) {
                    // A response that succeeds but has no providers shows the empty view; a null
                    // or failed response shows the error panel.
                    if (getProviderResult != null && getProviderResult.isSuccess()) {
                        if (getProviderResult.getRespbody() != null && getProviderResult.getRespbody().getProviderinfo() != null && getProviderResult.getRespbody().getProviderinfo().size() > 0) {
                            mRLProviderData.setVisibility(View.VISIBLE);
                            // Only reached with a non-empty list, so after an empty or failed load
                            // the old entries stay in memory while the list panel is hidden.
                            mProviderList.clear();
                            mProviderList.addAll(getProviderResult.getRespbody().getProviderinfo());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mLLEmpty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        loadProviderFail();
                    }
                }
            });
        }
    }

    private void initView() {
        mAdapter = new ProviderAdapter();
        mLVProvider.setAdapter(mAdapter);

        mProgressDialog = BLProgressDialog.createDialog(this);
    }

    private void loadLocationFail() {
        // Each failure re-binds the shared reload button, so it retries whichever request failed
        // last.
        mLLError.setVisibility(View.VISIBLE);
        mBtnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the error panel and shows the matching spinner again before retrying.
                mLLError.setVisibility(View.GONE);
                mLLLocationLoad.setVisibility(View.VISIBLE);
                initLocation();
            }
        });
    }

    private void loadProviderFail() {
        // Uses the same error panel and reload button as the location failure but retries the
        // provider request.
        mLLError.setVisibility(View.VISIBLE);
        mBtnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLLError.setVisibility(View.GONE);
                mLLProviderLoad.setVisibility(View.VISIBLE);
                initProvider();
            }
        });
    }

    /**
     * Modifying device Information
     */
    private void saveChannel(List<IRChannelInfo> channelEntityList) {
        // mCountryInfo is non-null here, because providers are only listed when a country is set
        // and every change of region resets the selection.
        mDeviceInfo.setCountryId(mCountryInfo.getCode());
        if (mProvincesInfo != null) {
            mDeviceInfo.setProvinceId(mProvincesInfo.getCode());
        }
        if (mCityInfo != null) {
            mDeviceInfo.setCityId(mCityInfo.getCode());
        }
        // The provider id is stored as a string, taken from the selected list entry.
        mDeviceInfo.setProviderId(String.valueOf(mProviderList.get(mSelectPosition).getProviderid()));

        // Saves the region, provider and channels together; the progress dialog from getChannel is
        // dismissed when this finishes or fails.
        mIrDeviceAccesser.changeDeviceChannel(mDeviceInfo, channelEntityList).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<Boolean>() {
            @Override
            public void onComplete() {
                mProgressDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                // On error the dialog is only dismissed and the screen stays, the same as a false
                // result.
                onComplete();
            }

            @Override
            public void onNext(Boolean aBoolean) {
                // Only a true result moves on to the channel list.
                if (aBoolean) {
                    toChannelListActivity();
                }
            }
        });
    }

    private void setListener() {
        mLLLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectProviderActivity.this, SelectAreaActivity.class);
                startActivityForResult(intent, REQUEST_SELECT_AREA);
            }
        });

        mLVProvider.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position equal to the list size is the trailing "not found" row; it opens
                // NoProviderActivity with the device instead of selecting anything.
                if (position == mProviderList.size()) {
                    Intent intent = new Intent(SelectProviderActivity.this, NoProviderActivity.class);
                    intent.putExtra("INTENT_DEVICE_INFO", mDeviceInfo);
                    startActivity(intent);
                } else {
                    // Redraws the list so the check mark moves to the tapped row.
                    mSelectPosition = position;
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a provider row has been chosen.
                if (mSelectPosition >= 0) {
                    getChannel();
                }
            }
        });
    }

    private void toChannelListActivity() {
        Intent intent = new Intent(SelectProviderActivity.this, ChannelListActivity.class);
        intent.putExtra("INTENT_DEVICE_INFO", mDeviceInfo);
        startActivity(intent);
        // Finishes the other activities after starting the channel list.
        finishActivity();
    }

    public class ProviderAdapter extends BaseAdapter {

        private ProviderAdapter() {
        }

        @Override
        public int getCount() {
            // One more than the provider count for the trailing row, so even an empty list reports
            // one row.
            return mProviderList.size() + 1;
        }

        @Override
        public ProviderInfo getItem(int position) {
            // Only positions below mProviderList.size() map to a provider; the trailing row has no
            // item.
            return mProviderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view = convertView;
            // Inflates a row and stores its views in a holder on first use; recycled rows reuse
            // that holder through the view tag.
            if (view == null) {
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.item_provider, parent, false);
                holder.tv = view.findViewById(R.id.tv);
                holder.ivSelect = view.findViewById(R.id.iv_select);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The trailing row gets its own colour and fixed text; other rows show the provider
            // name.
            if (position == mProviderList.size()) {
                holder.tv.setTextColor(getResources().getColor(R.color.theme_normal));
                holder.tv.setText(BLMultiResourceFactory.text(R.string.common_general_carrier_no_find));
            } else {
                holder.tv.setTextColor(getResources().getColor(R.color.text_emphasis));
                holder.tv.setText(mProviderList.get(position).getProvidername());
            }
            // Only the selected row shows the check mark; recycled rows hide it again, otherwise
            // an old mark would remain.
            if (position == mSelectPosition) {
                holder.ivSelect.setVisibility(View.VISIBLE);
            } else {
                holder.ivSelect.setVisibility(View.GONE);
            }
            return view;
        }

        /**
         * Caches the row's text and check-mark views so getView does not look them up again for
         * recycled rows.
         */
        public class ViewHolder {
            public TextView tv;
            public ImageView ivSelect;
        }
    }
}
