/*
 * Lets the user choose up to four scenes of one family for a home-screen scene widget, then saves
 * that choice. After a login check, onCreate builds the views and attaches the presenter, and the
 * view callbacks onFamily, onStartLoadData and onLoadCompleted drive the screen. A loaded list is
 * shown as a selected section followed by an unselected section. Dragging a row across the
 * sections changes its type, and formatData then rebuilds both sections from mSceneList, applies
 * the cap and enables or disables the save button. save writes one widget record per selected
 * scene, draws the widget and returns the widget id as the result.
 */
package cn.com.broadlink.unify.app.widget.activity;

import dagger.android.AndroidInjection;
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
import cn.com.broadlink.unify.app.widget.activity.adapter.SceneListAdapter;
import cn.com.broadlink.unify.app.widget.activity.data.AdapterDataType;
import cn.com.broadlink.unify.app.widget.activity.data.SceneSelectData;
import cn.com.broadlink.unify.app.widget.component.scene.BaseSceneRemoteViews;
import cn.com.broadlink.unify.app.widget.component.scene.SceneList4x2RemoteView;
import cn.com.broadlink.unify.app.widget.db.DBWidgetHelper;
import cn.com.broadlink.unify.app.widget.db.data.WidgetDeviceInfo;
import cn.com.broadlink.unify.app.widget.presenter.WidgetSceneSelectPresenter;
import cn.com.broadlink.unify.app.widget.view.IWidgetSelectSceneMvpView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.ui.widget.CommonDataLoadingView;

import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class WidgetSceneSelectActivity extends TitleActivity implements IWidgetSelectSceneMvpView, HomeFamilyListPopupViewHelper.OnFamilySwitchListener {
    /**
     * Cap on selected scenes; formatData reads it through maxSelectSceneCount rather than
     * directly.
     */
    public static final int MAX_SELECT_SCENE_COUNT = 4;
    public HomeFamilyListPopupViewHelper mHomeFamilyListPopupViewHelper;
    public SceneListAdapter              mSceneListAdapter;
    /**
     * Backing list shared with mSceneListAdapter. It is changed in place with clear/addAll or
     * remove/add and then followed by notifyDataSetChanged, because assigning a new list would
     * leave the adapter showing the old one.
     */
    public List<SceneSelectData>         mSceneList      = new ArrayList();
    /**
     * Chosen scenes in display order, rebuilt by formatData. save reads only this list, so nothing
     * is selected until the first drop.
     */
    public ArrayList<SceneSelectData>    mSelectList     = new ArrayList();
    public ArrayList<SceneSelectData>    mUnSelectList   = new ArrayList();
    public int                           mAppWidgetId;

    @BLViewInject(id = R.id.layout_content)
    public LinearLayout       mLayoutContent;
    @BLViewInject(id = R.id.layout_loading)
    public CommonDataLoadingView  mLoadingView;
    @BLViewInject(id = R.id.btn_save)
    public Button             mBtnSave;
    @BLViewInject(id = R.id.lv_room)
    public DragSortListView   mSceneListView;

    @Inject
    public WidgetSceneSelectPresenter mWidgetSceneSelectPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter field is injected before super.onCreate, so it is set before any later
        // step uses it.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setBackBlackVisible();
        setSwipeBackEnable(false);
        setContentView(R.layout.layout_widget_scene_select);
        // Falls back to 0 when the launching intent carries no widget id.
        mAppWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        BLLogUtils.i(getClass().getSimpleName(), "启动xml里配置的Activity，请求创建小组件，系统分配的AppWidgetId:" + mAppWidgetId);

        initData();
        // initData has already opened the login prompt and called back(); returning here skips
        // view setup and presenter attach for a logged-out user.
        if (!BLAccountCacheHelper.userInfo().isLogin()) {
            return;
        }
        findView();
        initView();
        setListener();

        mWidgetSceneSelectPresenter.attachView(this);
        mWidgetSceneSelectPresenter.initFamilyData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWidgetSceneSelectPresenter.detachView();
    }

    private void initData() {
        //未登录跳转拦截窗口
        if (!BLAccountCacheHelper.userInfo().isLogin()) {
            Intent intent = new Intent();
            intent.setClass(this, WidgetUnloginAlertActivity.class);
            startActivity(intent);
            back();
        }
    }

    private void findView() {
        mLayoutContent = findViewById(R.id.layout_content);
        mBtnSave = findViewById(R.id.btn_save);
        mSceneListView = findViewById(R.id.lv_room);
        mLoadingView = findViewById(R.id.layout_loading);
    }

    private void initView() {
        mBtnSave.setText(BLMultiResourceFactory.text(R.string.widget_add_table));

        mHomeFamilyListPopupViewHelper = new HomeFamilyListPopupViewHelper(this, this);
        // The adapter gets the same mSceneList instance, which is why later updates edit that list
        // instead of replacing it.
        mSceneListAdapter = new SceneListAdapter(this, mSceneList);
        mSceneListView.setAdapter(mSceneListAdapter);
    }

    private void setListener() {
        mLoadingView.setOnLoadingDataViewListener(new CommonDataLoadingView.OnLoadingDataViewListener() {
            @Override
            public void onStartLoadingData() {

            }

            @Override
            public void onReloadBtnClick() {
                // Retry reloads whichever family the presenter currently holds.
                mWidgetSceneSelectPresenter.switchFamilyData(mWidgetSceneSelectPresenter.getCurtFamily());
            }
        });

        mSceneListView.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // Example: the list is [TITLE_SELECT, placeholder SCENE_SELECT, TITLE_UNSELECT, A,
                // B] and A is dragged from 3 to 1. from_data is A (SCENE_UNSELECT) and to_data is
                // the placeholder, so A becomes SCENE_SELECT. The move gives [title, A,
                // placeholder, title, B], and formatData rebuilds this as [TITLE_SELECT, A,
                // TITLE_UNSELECT, B].
                if (from != to) {
                    SceneSelectData from_data = mSceneList.get(from);
                    SceneSelectData to_data = mSceneList.get(to);
                    boolean selectAdd = false, unselectAdd = false;

                    // to_data is read before the move, so it is the row that sat at the target
                    // index. An unselected scene dropped on any row that is not an unselected
                    // scene becomes selected.
                    if (from_data.getType() == AdapterDataType.SCENE_UNSELECT && (to_data.getType() != AdapterDataType.SCENE_UNSELECT)) {
                        unselectAdd = true;
                    }

                    // A selected scene dropped on the unselected title or on an unselected row
                    // becomes unselected. Drops inside the same section keep their type and only
                    // reorder.
                    if (from_data.getType() == AdapterDataType.SCENE_SELECT && (to_data.getType() != AdapterDataType.TITLE_SELECT && to_data.getType() != AdapterDataType.SCENE_SELECT)) {
                        selectAdd = true;
                    }

                    if (unselectAdd) {
                        from_data.setType(AdapterDataType.SCENE_SELECT);
                    } else if (selectAdd) {
                        from_data.setType(AdapterDataType.SCENE_UNSELECT);
                    }

                    // The titles and placeholders left out of place by this move are thrown away
                    // and re-added by formatData.
                    mSceneList.remove(from_data);
                    mSceneList.add(to, from_data);

                    // Moves the list view's checked state along with the row so it stays on the
                    // same item.
                    mSceneListView.moveCheckState(from, to);

                    formatData();
                }
            }
        });

        mBtnSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                save();
            }
        });
    }

    @Override
    public void onStartLoadData() {
        mLoadingView.showLoading();
    }

    @Override
    public void onLoadCompleted(List<BLSceneInfo> sceneList) {
        // A null list is a failed load and offers retry. An empty list means the family has no
        // scenes, so no retry is offered.
        if (sceneList == null) {
            mLayoutContent.setVisibility(View.GONE);
            mLoadingView.setErrorImage(R.mipmap.pic_default_empty);
            mLoadingView.setErrorTipText(R.string.common_general_load_failure);
            mLoadingView.showRetryButton(true);
            mLoadingView.showLoadError();

        } else if (sceneList.isEmpty()) {
            mLayoutContent.setVisibility(View.GONE);
            mLoadingView.setErrorImage(R.mipmap.pic_default_empty);
            mLoadingView.setErrorTipText(R.string.widget_scene_no_exist);
            mLoadingView.showRetryButton(false);
            mLoadingView.showLoadError();

        } else {
            mLayoutContent.setVisibility(View.VISIBLE);
            mLoadingView.hide();
            refreshSceneDataAdapter(sceneList);
        }
    }

    @Override
    public void onFamily(BLFamilyInfo familyInfo) {
        // The title is the family name, or null when no family is given. Tapping it opens the
        // family popup, and the picked family comes back through onSwitchFamily.
        setTitle(null, getResources().getDrawable(R.mipmap.icon_arrow_down), familyInfo != null ? familyInfo.getName() : null, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mHomeFamilyListPopupViewHelper.showPopupView(v, mWidgetSceneSelectPresenter.getFamilyList(), familyInfo, false);
            }
        });
    }

    @Override
    public void onSwitchFamily(BLFamilyInfo familyInfo) {
        mWidgetSceneSelectPresenter.switchFamilyData(familyInfo);
    }

    /**
     * Initial layout: every scene is unselected and the selected section holds only a placeholder
     * row, so save starts disabled.
     */
    private void refreshSceneDataAdapter(List<BLSceneInfo> sceneList) {
        List<SceneSelectData> listData = new ArrayList();
        listData.add(new SceneSelectData(AdapterDataType.TITLE_SELECT));
        listData.add(new SceneSelectData(AdapterDataType.SCENE_SELECT));
        listData.add(new SceneSelectData(AdapterDataType.TITLE_UNSELECT));
        for (BLSceneInfo sceneInfo : sceneList) {
            listData.add(new SceneSelectData(AdapterDataType.SCENE_UNSELECT, sceneInfo));
        }
        mSceneList.clear();
        mSceneList.addAll(listData);
        mSceneListAdapter.notifyDataSetChanged();
        mBtnSave.setEnabled(false);
    }

    /**
     * Only rows that carry a scene survive the scan; titles and placeholders are dropped here and
     * rebuilt below. Selected scenes beyond the cap are demoted: with A to E selected and a cap of
     * 4, A to D stay selected and E becomes unselected, ahead of the scenes that were already
     * unselected.
     */
    private void formatData() {
        mSelectList.clear();
        mUnSelectList.clear();

        for (SceneSelectData sceneSelectData : mSceneList) {
            if (sceneSelectData.getSceneInfo() == null) {
                continue;
            }

            if (sceneSelectData.getType() == AdapterDataType.SCENE_SELECT) {
                if (mSelectList.size() < maxSelectSceneCount()) {
                    mSelectList.add(sceneSelectData);
                } else {
                    sceneSelectData.setType(AdapterDataType.SCENE_UNSELECT);
                    mUnSelectList.add(sceneSelectData);
                }

            } else if (sceneSelectData.getType() == AdapterDataType.SCENE_UNSELECT) {
                mUnSelectList.add(sceneSelectData);
            }
        }

        ArrayList<SceneSelectData> list = new ArrayList<>();
        list.add(new SceneSelectData(AdapterDataType.TITLE_SELECT));
        // Save is enabled exactly when at least one scene is selected. An empty section gets a
        // placeholder row of its own type.
        if (!mSelectList.isEmpty()) {
            mBtnSave.setEnabled(true);
            list.addAll(mSelectList);
        } else {
            mBtnSave.setEnabled(false);
            list.add(new SceneSelectData(AdapterDataType.SCENE_SELECT));
        }

        list.add(new SceneSelectData(AdapterDataType.TITLE_UNSELECT));
        if (!mUnSelectList.isEmpty()) {
            list.addAll(mUnSelectList);
        } else {
            list.add(new SceneSelectData(AdapterDataType.SCENE_UNSELECT));
        }

        mSceneList.clear();
        mSceneList.addAll(list);
        mSceneListAdapter.notifyDataSetChanged();
    }

    /**
     * Public and non-final, so a subclass that overrides it changes the cap used by formatData and
     * isMaxScene.
     */
    public int maxSelectSceneCount() {
        return MAX_SELECT_SCENE_COUNT;
    }

    private boolean isMaxScene() {
        // Counts every SCENE_SELECT row, including a placeholder, and returns true as soon as the
        // count reaches the cap.
        int sceneNumToWidget = 0;

        for (SceneSelectData sceneSelectData : mSceneList) {
            if (sceneSelectData.getType() == AdapterDataType.SCENE_SELECT) {
                sceneNumToWidget++;
                if (maxSelectSceneCount() == sceneNumToWidget) {
                    return true;
                }
            }
        }
        return false;
    }

//----------------------------------保存操作-----------------------------------------

    public BaseSceneRemoteViews remoteViews(){
        // Widget renderer used by save. Here it returns the shared SceneList4x2RemoteView
        // instance.
        return SceneList4x2RemoteView.getInstance();
    }

    private void save() {
        // One record per selected scene, holding the widget id, the scene's family id and its
        // scene id. Rows without a scene are skipped.
        ArrayList<WidgetDeviceInfo> widgetList = new ArrayList<>();
        for (SceneSelectData sceneSelectData : mSelectList) {
            if (sceneSelectData.getSceneInfo() != null) {
                WidgetDeviceInfo widgetSwitch = new WidgetDeviceInfo(2, mAppWidgetId, sceneSelectData.getSceneInfo().getFamilyId());
                widgetSwitch.setSceneID(sceneSelectData.getSceneInfo().getSceneId());
                widgetList.add(widgetSwitch);
            }
        }

        // With no records, nothing is stored and no result is set before finish, so the caller
        // never receives RESULT_OK.
        if (!widgetList.isEmpty()) {
            DBWidgetHelper.getInstance().installWidgetDeviceList(widgetList);
            // The records are stored first, then the widget for mAppWidgetId is drawn.
            remoteViews().initRemote(this, mAppWidgetId);

            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
            // RESULT_OK with the widget id tells the widget host that configuration succeeded.
            setResult(RESULT_OK, resultValue);
        }

        finish();
    }
}
