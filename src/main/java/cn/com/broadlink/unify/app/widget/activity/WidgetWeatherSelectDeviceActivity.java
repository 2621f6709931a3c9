/*
 * Configuration screen for a weather widget. A logged-in user picks up to four family devices in a
 * drag-sort list, and they are saved as the widget's device list. The presenter loads the family's
 * devices and reports back through onStartLoadData, onLoadCompleted and onFamily. The list is kept
 * as a select header, the selected rows, an unselect header and the unselected rows. Dropping a
 * row across the headers changes its type, and formatData then rebuilds the sections, applies the
 * cap and enables or disables Save. save writes the rows to the widget database, sets up the
 * remote views, returns RESULT_OK and triggers an immediate weather query.
 */
package cn.com.broadlink.unify.app.widget.activity;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.HomeFamilyListPopupViewHelper;
import cn.com.broadlink.unify.app.widget.WidgetStatusQueryExecuter;
import cn.com.broadlink.unify.app.widget.activity.adapter.WeatherDeviceListAdapter;
import cn.com.broadlink.unify.app.widget.activity.data.AdapterDataType;
import cn.com.broadlink.unify.app.widget.activity.data.DeviceSelectData;
import cn.com.broadlink.unify.app.widget.component.weather.WeatherDeviceListRemoteViews;
import cn.com.broadlink.unify.app.widget.component.weather.WeatherQueryTask;
import cn.com.broadlink.unify.app.widget.db.DBWidgetHelper;
import cn.com.broadlink.unify.app.widget.db.data.WidgetDeviceInfo;
import cn.com.broadlink.unify.app.widget.presenter.WidgetCreateSelectDevicePresenter;
import cn.com.broadlink.unify.app.widget.view.IWidgetCreateSelectDeviceMvpView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.ui.widget.CommonDataLoadingView;

import com.mobeta.android.dslv.DragSortListView;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class WidgetWeatherSelectDeviceActivity extends TitleActivity implements IWidgetCreateSelectDeviceMvpView, HomeFamilyListPopupViewHelper.OnFamilySwitchListener {

    /**
     * Read only through maxSelectSceneCount(), which formatData uses as the cap on selected rows.
     */
    public static final int                  MAX_SELECT_SCENE_COUNT = 4;

    /**
     * findView() also assigns these four views by id after setContentView.
     */
    @BLViewInject(id = R.id.layout_content)
    public LinearLayout                    mLayoutContent;
    @BLViewInject(id = R.id.btn_save)
    public Button                          mBtnSave;
    @BLViewInject(id = R.id.lv_room)
    public DragSortListView                mSceneListView;
    @BLViewInject(id = R.id.layout_loading)
    public CommonDataLoadingView           mLoadingView;

    public HomeFamilyListPopupViewHelper   mHomeFamilyListPopupViewHelper;

    public WeatherDeviceListAdapter        mWeatherDeviceListAdapter;

    @Inject
    public WidgetCreateSelectDevicePresenter mWidgetDevicePresenter;

    /**
     * Taken from the launching intent; it is INVALID_APPWIDGET_ID when the extra is absent.
     */
    public int                             mAppWidgetId;

    /**
     * Backing rows for the adapter. The instance handed over in initView is never replaced: both
     * refresh paths clear it and refill it in place.
     */
    public List<DeviceSelectData>          mEndpointList          = new ArrayList<DeviceSelectData>();
    /**
     * Both lists are rebuilt by formatData after each drop, and save reads only mSelectList.
     */
    public ArrayList<DeviceSelectData>     mSelectList            = new ArrayList<DeviceSelectData>();
    public ArrayList<DeviceSelectData>     mUnSelectList          = new ArrayList<DeviceSelectData>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so mWidgetDevicePresenter is set before any later
        // step uses it.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setBackBlackVisible();
        setSwipeBackEnable(false);
        setContentView(R.layout.layout_widget_scene_select);
        mAppWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        BLLogUtils.i(WidgetWeatherSelectDeviceActivity.class.getSimpleName(), "启动xml里配置的Activity，请求创建小组件，系统分配的AppWidgetId:" + mAppWidgetId);
        initData();
        // When logged out, initData has already opened the alert and called back(). Returning here
        // skips view setup and never attaches the presenter.
        if (!BLAccountCacheHelper.userInfo().isLogin()) {
            return;
        }
        findView();
        initView();
        setListener();

        // The view is attached before initFamilyData so the presenter's callbacks reach this
        // activity.
        mWidgetDevicePresenter.attachView(this);
        mWidgetDevicePresenter.initFamilyData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWidgetDevicePresenter.detachView();
    }

    private void initData() {
        // 未登陆，弹出警告
        if (!BLAccountCacheHelper.userInfo().isLogin()) {

            Intent intent = new Intent();
            intent.setClass(this, WidgetUnloginAlertActivity.class);
            startActivity(intent);

            back();
        }
    }

    private void findView() {
        mLayoutContent = (LinearLayout) findViewById(R.id.layout_content);
        mBtnSave = (Button) findViewById(R.id.btn_save);
        mSceneListView = (DragSortListView) findViewById(R.id.lv_room);
        mLoadingView = (CommonDataLoadingView) findViewById(R.id.layout_loading);
    }

    private void initView() {
        mBtnSave.setText(BLMultiResourceFactory.text(R.string.widget_add_table));

        mHomeFamilyListPopupViewHelper = new HomeFamilyListPopupViewHelper(this, this);

        mWeatherDeviceListAdapter = new WeatherDeviceListAdapter(this, mEndpointList);
        mSceneListView.setAdapter(mWeatherDeviceListAdapter);
    }

    private void setListener() {
        mLoadingView.setOnLoadingDataViewListener(new CommonDataLoadingView.OnLoadingDataViewListener() {

            @Override
            public void onStartLoadingData() {
            }

            @Override
            public void onReloadBtnClick() {
                // Retry reloads the devices of the family that is currently shown.
                mWidgetDevicePresenter.switchFamilyData(mWidgetDevicePresenter.getCurtFamily());
            }
        });
        mSceneListView.setDropListener(new DragSortListView.DropListener() {

            @Override
            public void drop(int from, int to) {
                BLLogUtils.i("SceneListView drop");
                if (from != to) {
                    DeviceSelectData fromData = mEndpointList.get(from);
                    DeviceSelectData toData = mEndpointList.get(to);
                    // An unselected row becomes selected when dropped on any row that is not
                    // unselected, including either header. A selected row becomes unselected only
                    // when dropped on the unselect header or an unselected row.
                    boolean select = fromData.getType() == AdapterDataType.SCENE_UNSELECT
                            && toData.getType() != AdapterDataType.SCENE_UNSELECT;
                    boolean unselect = fromData.getType() == AdapterDataType.SCENE_SELECT
                            && toData.getType() != AdapterDataType.TITLE_SELECT
                            && toData.getType() != AdapterDataType.SCENE_SELECT;
                    if (select) {
                        fromData.setType(AdapterDataType.SCENE_SELECT);
                    } else {
                        if (unselect) {
                            fromData.setType(AdapterDataType.SCENE_UNSELECT);
                        }
                    }
                    mEndpointList.remove(fromData);
                    mEndpointList.add(to, fromData);
                    // Keeps the list view's checked positions in step with the row that moved.
                    mSceneListView.moveCheckState(from, to);

                    formatData();
                }
            }
        });
        mBtnSave.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                // save runs only through the callback passed to AppBackgroundRunTip, not directly
                // from the click.
                new AppBackgroundRunTip().show(WidgetWeatherSelectDeviceActivity.this, () -> {
                    save();
                });

            }
        });
    }

    @Override
    public void onStartLoadData() {
        mLoadingView.showLoading();
    }

    @Override
    public void onLoadCompleted(List<BLEndpointInfo> familyDeviceList) {
        // A null list means loading failed, so the retry button is shown. An empty list shows the
        // no-data tip without a retry.
        if (familyDeviceList == null) {
            mLayoutContent.setVisibility(View.GONE);
            mLoadingView.setErrorImage(R.mipmap.pic_default_wifi);
            mLoadingView.setErrorTipText(R.string.common_general_load_failure);
            mLoadingView.showRetryButton(true);
            mLoadingView.showLoadError();
        } else if (familyDeviceList.isEmpty()) {
            mLayoutContent.setVisibility(View.GONE);
            mLoadingView.setErrorImage(R.mipmap.pic_default_empty);
            mLoadingView.setErrorTipText(R.string.widget_scene_no_exist);
            mLoadingView.showRetryButton(false);
            mLoadingView.showLoadError();
        } else {
            mLayoutContent.setVisibility(View.VISIBLE);
            mLoadingView.hide();

            refreshSceneDataAdapter(familyDeviceList);
        }
    }

    /**
     * Initial layout: an empty placeholder under the select header, with every device unselected.
     * Save stays disabled until formatData finds a selected row.
     */
    private void refreshSceneDataAdapter(List<BLEndpointInfo> sceneInfoList) {
        List<DeviceSelectData> dataList = new ArrayList<DeviceSelectData>();

        dataList.add(new DeviceSelectData(AdapterDataType.TITLE_SELECT));
        dataList.add(new DeviceSelectData(AdapterDataType.SCENE_SELECT));
        dataList.add(new DeviceSelectData(AdapterDataType.TITLE_UNSELECT));

        for (BLEndpointInfo scene : sceneInfoList) {
            dataList.add(new DeviceSelectData(AdapterDataType.SCENE_UNSELECT, scene));
        }

        mEndpointList.clear();
        mEndpointList.addAll(dataList);

        mWeatherDeviceListAdapter.notifyDataSetChanged();

        mBtnSave.setEnabled(false);
    }

    /**
     * Scans the rows in list order. Header and placeholder rows have no endpoint and are skipped,
     * and selected rows beyond the cap are demoted. Example: five selected rows keep the first
     * four. The fifth becomes SCENE_UNSELECT and, because selected rows come first in the scan, it
     * heads the unselected section.
     */
    private void formatData() {
        mSelectList.clear();
        mUnSelectList.clear();
        for (DeviceSelectData deviceSelectData : mEndpointList) {
            BLEndpointInfo endpointInfo = deviceSelectData.getEndpointInfo();
            if (endpointInfo != null) {
                if (deviceSelectData.getType() == AdapterDataType.SCENE_SELECT) {
                    if (mSelectList.size() < maxSelectSceneCount()) {
                        mSelectList.add(deviceSelectData);
                    } else {
                        deviceSelectData.setType(AdapterDataType.SCENE_UNSELECT);
                        mUnSelectList.add(deviceSelectData);
                    }
                } else if (deviceSelectData.getType() == AdapterDataType.SCENE_UNSELECT) {
                    mUnSelectList.add(deviceSelectData);
                }
            }
        }

        // An empty section gets a placeholder row so each header always has a row beneath it to
        // drop onto.
        ArrayList<DeviceSelectData> mCurtList = new ArrayList<DeviceSelectData>();

        mCurtList.add(new DeviceSelectData(AdapterDataType.TITLE_SELECT));
        if (!mSelectList.isEmpty()) {
            mBtnSave.setEnabled(true);
            mCurtList.addAll(mSelectList);
        } else {
            mBtnSave.setEnabled(false);
            mCurtList.add(new DeviceSelectData(AdapterDataType.SCENE_SELECT));
        }
        mCurtList.add(new DeviceSelectData(AdapterDataType.TITLE_UNSELECT));
        if (!mUnSelectList.isEmpty()) {
            mCurtList.addAll(mUnSelectList);
        } else {
            mCurtList.add(new DeviceSelectData(AdapterDataType.SCENE_UNSELECT));
        }

        mEndpointList.clear();
        mEndpointList.addAll(mCurtList);

        mWeatherDeviceListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFamily(BLFamilyInfo familyInfo) {
        final BLFamilyInfo finalFamily = familyInfo;
        // The title shows the family name, or nothing when familyInfo is null. Tapping it opens
        // the family popup with this family passed as the current one.
        setTitle(null, getResources().getDrawable(R.mipmap.icon_arrow_down), familyInfo == null ? null : familyInfo.getName(), new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                mHomeFamilyListPopupViewHelper.showPopupView(v, mWidgetDevicePresenter.getFamilyList(), finalFamily, false);
            }
        });
    }

    @Override
    public void onSwitchFamily(BLFamilyInfo familyInfo) {
        mWidgetDevicePresenter.switchFamilyData(familyInfo);
    }

    /**
     * Builds one WidgetDeviceInfo per selected row, each with type code 3, this widget id, the
     * endpoint's family id and its endpoint id as the device id.
     */
    private void save() {

        ArrayList<WidgetDeviceInfo> widgetDeviceInfos = new ArrayList<>();
        for (DeviceSelectData scene : mSelectList) {
            if (scene.getEndpointInfo() != null) {
                WidgetDeviceInfo widgetDeviceInfo = new WidgetDeviceInfo(3, mAppWidgetId, scene.getEndpointInfo().getFamilyId());
                widgetDeviceInfo.setDeviceDid(scene.getEndpointInfo().getEndpointId());
                widgetDeviceInfos.add(widgetDeviceInfo);
            }
        }
        // With nothing selected, nothing is stored and no result is set. finish() still runs, so
        // the host gets the default canceled result.
        if (!widgetDeviceInfos.isEmpty()) {
            DBWidgetHelper.getInstance().installWidgetDeviceList(widgetDeviceInfos);

            WeatherDeviceListRemoteViews.getInstance().initRemote(this, mAppWidgetId);

            Intent intent = new Intent();
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
            setResult(RESULT_OK, intent);
        }

        finish();

        // Runs after finish(), so the weather query starts once the rows are stored.
        WidgetStatusQueryExecuter.Instance().runNow(WeatherQueryTask.getInstance());
    }

    /**
     * Public and non-final, so a subclass can change the selection cap that formatData applies.
     */
    public int maxSelectSceneCount() {
        return MAX_SELECT_SCENE_COUNT;
    }
}
