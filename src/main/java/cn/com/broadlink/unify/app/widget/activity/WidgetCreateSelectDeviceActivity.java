/*
 * Lists the devices of the current family so the user can pick one for a home-screen widget being
 * created, leaving the choice rule (canChoose) and the handling of the picked device (saveData) to
 * subclasses. On create it first checks login; when logged out it opens WidgetUnloginAlertActivity
 * and closes, skipping all view and presenter setup. Otherwise it reads the widget id, binds
 * views, builds the adapter over the presenter's endpoint list, attaches itself to the injected
 * presenter and starts family loading. The presenter then drives the screen through
 * onStartLoadData, onLoadCompleted and onFamily, while family switches and retries go back to
 * switchFamilyData.
 */
package cn.com.broadlink.unify.app.widget.activity;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.HomeFamilyListPopupViewHelper;
import cn.com.broadlink.unify.app.widget.activity.adapter.DeviceListAdapter;
import cn.com.broadlink.unify.app.widget.presenter.WidgetCreateSelectDevicePresenter;
import cn.com.broadlink.unify.app.widget.view.IWidgetCreateSelectDeviceMvpView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import dagger.android.AndroidInjection;

import java.util.List;

abstract public class WidgetCreateSelectDeviceActivity extends TitleActivity
        implements IWidgetCreateSelectDeviceMvpView, HomeFamilyListPopupViewHelper.OnFamilySwitchListener {

    /**
     * Taken from the launching intent's "appWidgetId" extra: INVALID_APPWIDGET_ID when the extras
     * lack that key, and the int default 0 when the intent carries no extras at all.
     */
    public int mAppWidgetId;

    /**
     * Set through WidgetCreateSelectDeviceActivity_MembersInjector when AndroidInjection.inject
     * runs at the start of onCreate, before any other step uses it.
     */
    public WidgetCreateSelectDevicePresenter mWidgetDevicePresenter;

    public RecyclerView        mRcvDevList;
    public RelativeLayout      mRLMore;
    public ProgressBar         mPBLoading;
    public TextView            mTVLoadingHint;
    public LinearLayout        mLLLoadResult;
    public ImageView           mIvLoadResult;
    public TextView            mTvLoadResult;
    public Button              mBtnReTry;

    public HomeFamilyListPopupViewHelper mHomeFamilyListPopupViewHelper;
    public DeviceListAdapter             mDeviceListAdapter;

    /**
     * Returns right after starting the login alert and calling back(), so a logged-out user gets
     * no widget id and no device filter; onCreate repeats the login check to stop there as well.
     */
    private void initData() {
        if (!BLAccountCacheHelper.userInfo().isLogin()) {
            Intent intent = new Intent();
            intent.setClass(this, WidgetUnloginAlertActivity.class);
            startActivity(intent);
            back();
            return;
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
            BLLogUtils.i(getClass().getSimpleName(), "启动xml里配置的Activity，请求创建小组件，系统分配的AppWidgetId:" + mAppWidgetId);
        }

        // Routes the presenter's device filter to the subclass's canChoose, so each widget type
        // decides which endpoints it accepts.
        mWidgetDevicePresenter.setWidgetDeviceSelectConditioner(new WidgetCreateSelectDevicePresenter.WidgetDeviceSelectConditioner() {
            @Override
            public boolean meetConditions(BLEndpointInfo endpointInfo) {
                return canChoose(endpointInfo);
            }
        });
    }

    private void findView() {
        mRcvDevList = findViewById(R.id.rcv_device_list);
        mRLMore = findViewById(R.id.rl_loading_layout);
        mPBLoading = findViewById(R.id.pg_loading);
        mTVLoadingHint = findViewById(R.id.tv_loading_data);
        mLLLoadResult = findViewById(R.id.error_data_layout);
        mIvLoadResult = findViewById(R.id.error_data_img);
        mTvLoadResult = findViewById(R.id.tv_error_data_tip);
        mBtnReTry = findViewById(R.id.tv_restart_req);
        mBtnReTry.setText(BLMultiResourceFactory.text(R.string.common_general_button_reload));
    }

    private void initView() {
        mTVLoadingHint.setText(BLMultiResourceFactory.text(R.string.common_widget_device_loading));

        mHomeFamilyListPopupViewHelper = new HomeFamilyListPopupViewHelper(this, this);
        // The adapter is built over the presenter's endpoint list once; onLoadCompleted never
        // passes the loaded list in and only calls notifyDataSetChanged, so the rows come from
        // this list object.
        mDeviceListAdapter = new DeviceListAdapter(mWidgetDevicePresenter.getEndpointInfos());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRcvDevList.setLayoutManager(linearLayoutManager);
        mRcvDevList.setAdapter(mDeviceListAdapter);
    }

    /**
     * Subclass rule for whether an endpoint may be offered for this widget; it is reached only
     * through the conditioner set in initData.
     */
    public abstract boolean canChoose(BLEndpointInfo item);

    private void setListener() {
        mDeviceListAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                // A tap hands the endpoint at that row straight to the subclass's saveData.
                BLEndpointInfo item = mDeviceListAdapter.getItem(position);
                saveData(item);
            }
        });

        mBtnReTry.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Retry reloads the family the presenter currently holds instead of picking a new
                // one.
                mWidgetDevicePresenter.switchFamilyData(mWidgetDevicePresenter.getCurtFamily());
            }
        });
    }

    /**
     * Subclass hook that receives the endpoint the user tapped in the list.
     */
    public abstract void saveData(BLEndpointInfo deviceInfo);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection has to come before super.onCreate and before initData, which already calls
        // into mWidgetDevicePresenter.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setBackBlackVisible();

        setSwipeBackEnable(false);
        setContentView(R.layout.activity_widget_create_select_device_list);

        initData();
        // initData has already opened the login alert and called back(); returning here skips view
        // lookup, listeners and presenter attach.
        if (!BLAccountCacheHelper.userInfo().isLogin()) {
            return;
        }
        findView();
        initView();
        setListener();

        // Attaching before initFamilyData gives the presenter's view callbacks a target when
        // loading starts.
        mWidgetDevicePresenter.attachView(this);
        mWidgetDevicePresenter.initFamilyData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into views of a destroyed activity.
        mWidgetDevicePresenter.detachView();
    }

    @Override
    public void onStartLoadData() {
        mRLMore.setVisibility(View.VISIBLE);
        mPBLoading.setVisibility(View.VISIBLE);
        mTVLoadingHint.setVisibility(View.VISIBLE);
        mLLLoadResult.setVisibility(View.GONE);
    }

    @Override
    public void onLoadCompleted(List<BLEndpointInfo> endpoints) {
        // Three outcomes: null means failure (failure text plus reload button), an empty list
        // means no devices (no-device text, button hidden), and a non-empty list hides both the
        // loading and result layouts.
        refreshDataView(endpoints == null, endpoints != null && !endpoints.isEmpty());
        //处理数据
        if (endpoints != null) {
            mDeviceListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新返回数据后的界面
     *
     * @param isException  加载异常
     * @param isDataExists 数据是否存在
     */
    private void refreshDataView(boolean isException, boolean isDataExists) {
        //加载数据loading界面
        mRLMore.setVisibility(isDataExists ? View.GONE : View.VISIBLE);
        mPBLoading.setVisibility(View.GONE);
        mTVLoadingHint.setVisibility(View.GONE);
        //加载数据结果界面
        mLLLoadResult.setVisibility(!isException && isDataExists ? View.GONE : View.VISIBLE);
        // Text and retry button are only touched when there is no data; a failure shows the reload
        // button, an empty result hides it.
        if (!isDataExists) {
            mTvLoadResult.setText(BLMultiResourceFactory.text(isException ? R.string.common_general_load_failure : R.string.common_widget_no_device));
            mBtnReTry.setVisibility(isException ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onFamily(final BLFamilyInfo familyInfo) {
        // The title shows the family name with a down arrow, or no name when familyInfo is null;
        // tapping it opens the family popup with this family marked as current.
        setTitle(null, getResources().getDrawable(R.mipmap.icon_arrow_down), familyInfo != null ? familyInfo.getName() : null, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mHomeFamilyListPopupViewHelper.showPopupView(v, mWidgetDevicePresenter.getFamilyList(), familyInfo, false);
            }
        });
    }

    @Override
    public void onSwitchFamily(BLFamilyInfo item) {
        // Called through the listener handed to HomeFamilyListPopupViewHelper in initView when the
        // user picks a family; the presenter then reloads the device list for it.
        mWidgetDevicePresenter.switchFamilyData(item);
    }
}
