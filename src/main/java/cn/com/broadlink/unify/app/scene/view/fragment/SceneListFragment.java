/*
 * Shows the current family's scenes in a pull-to-refresh list, runs scenes on request, and
 * switches between the populated list and an empty-state panel. Scene data reaches
 * refreshSceneList in two ways: from the presenter after initDBData in onResume or initData when
 * the fragment is unhidden, and from MessageSceneListInfo events on EventBus. refreshSceneList
 * refills the shared mSceneList, sorts it and sets visibility and page colours. Before a scene
 * runs, its commands for devices no longer known locally are removed; if any were removed, the
 * scene is saved through the presenter first and run later from onUpdateSceneSucc. onViewCreated
 * must create the DB helper before initView, and initView must build the adapter before
 * setListener registers callbacks on it.
 */
package cn.com.broadlink.unify.app.scene.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLNavStatusBarUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleItemClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.pull.PtrClassicRefreshLayout;
import cn.com.broadlink.uiwidget.pull.PtrDefaultHandler;
import cn.com.broadlink.uiwidget.pull.PtrFrameLayout;
import cn.com.broadlink.uiwidget.pull.PtrHandler;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.HomepageActivity;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.app.scene.common.SceneExecuteFailDialogManager;
import cn.com.broadlink.unify.app.scene.presenter.SceneListPresenter;
import cn.com.broadlink.unify.app.scene.view.ISceneListMvpView;
import cn.com.broadlink.unify.app.scene.view.activity.SceneInfoActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneListActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneListEditActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneSelectTypeActivity;
import cn.com.broadlink.unify.app.scene.view.adapter.SceneFragmentListAdapter;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPermissions;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneSyncService;
import cn.com.broadlink.unify.libs.data_logic.scene.data.MessageSceneListInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.data.SceneExecuteTaskInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.DBSceneHelper;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.SceneDevItemInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;
import cn.com.broadlink.unify.ui.widget.BLAppMarketDialog;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SceneListFragment extends BaseFragment implements ISceneListMvpView {

    @BLViewInject(id = R.id.ll_scene_title)
    public RelativeLayout         mSceneTitle;
    @BLViewInject(id = R.id.img_left_back)
    public ImageView              mImgLeftBack;
    @BLViewInject(id = R.id.tv_choose_title, textKey = R.string.common_scene)
    public TextView               mTVCenterTitle;
    @BLViewInject(id = R.id.img_edit)
    public ImageView              mImgEdit;
    @BLViewInject(id = R.id.img_add_right)
    public ImageView              mImgAddRight;
    @BLViewInject(id = R.id.pull_refresh_view)
    public PtrClassicRefreshLayout mPtrClassicRefreshLayout;
    @BLViewInject(id = R.id.gv_scene)
    public ListView               mGVScene;
    @BLViewInject(id = R.id.rl_add)
    public RelativeLayout         mRlAdd;
    @BLViewInject(id = R.id.tv_add, textKey = R.string.common_main_sence_button_add_sence)
    public TextView               mTvAdd;
    @BLViewInject(id = R.id.ll_no_content)
    public ViewGroup              mLlNoContent;
    @BLViewInject(id = R.id.tv_no_content_hint_title, textKey = R.string.common_scene_execution_no_device)
    public TextView               mTvContentHintTitle;
    @BLViewInject(id = R.id.tv_no_content_hint_msg, textKey = R.string.common_main_scene_slogan)
    public TextView               mTvNoContentHintMsg;
    @BLViewInject(id = R.id.ll_scene_body)
    public LinearLayout           mLlSceneBody;

    public SceneFragmentListAdapter       mSceneAdapter;
    /**
     * Refilled in place by refreshSceneList and sorted by order. The item click handler indexes it
     * by row position, and getBLSceneInfo searches it by id.
     */
    public List<BLSceneInfo>              mSceneList      = new ArrayList<>();
    public DBSceneHelper                  mSceneDBHelper;

    /**
     * Read from the "SINGLE" argument. When true, the back arrow stays visible and an empty scene
     * list finishes the host SceneListActivity.
     */
    public boolean                        inSingleMode    = false;

    public SceneListPresenter mSceneListPresenter;
    public BLEndpointDataManager mEndpointDataManager;

    /**
     * Scans the current list in order and returns the first scene whose id equals sceneId, or null
     * if none matches.
     */
    private BLSceneInfo getBLSceneInfo(String sceneId) {

        for (BLSceneInfo sceneInfo : mSceneList) {
            if (sceneInfo.getSceneId().equals(sceneId)) {
                return sceneInfo;
            }
        }
        return null;
    }

    private void initData() {
        // The guard stops a second registration if this runs again; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        // The adapter needs mSceneDBHelper, so onViewCreated must create the helper before it
        // calls this method.
        mSceneAdapter = new SceneFragmentListAdapter(getActivity(), mSceneList, mSceneDBHelper);
        mGVScene.setAdapter(mSceneAdapter);
        mPtrClassicRefreshLayout.getHeader()
                .setStyle(R.mipmap.icon_refresh_dropdown,
                        getResources()
                                .getColor(R.color.theme_normal),
                        getResources()
                                .getDrawable(R.drawable.animated_progress_style_blue));
        setImagAddRightView();
    }

    private void setImagAddRightView() {
        // The add button shows only for a family admin, and only if the config shows all functions
        // or at least one endpoint is cached. For example, an admin with zero cached endpoints and
        // the config flag off gets GONE.
        if ((AppFunctionConfigs.setting.isShowAllFuction()
            || mEndpointDataManager.endpointCacheList()
                .size() > 0)
            && HomeFamilyDataModel.getInstance()
                .isFamilyAdmin()) {
            mImgAddRight.setVisibility(View.VISIBLE);
        } else {
            mImgAddRight.setVisibility(View.GONE);
        }
    }

    private void setListener() {

        mSceneAdapter.setOnExecViewClickListener(new SceneFragmentListAdapter.OnExecViewClickListener() {
            @Override
            public void onClick(BLSceneInfo scene, boolean isExec) {
                // The adapter callback acts only when it reports isExec as false.
                if (!isExec) {
                    boolean isContainPro = false;
                    List<SceneDevItemInfo> sceneDevList = mSceneDBHelper.sceneDevCmdListList(scene.getSceneId());
                    if (sceneDevList != null && sceneDevList.size() > 0) {
                        // An explicit iterator lets stale commands be removed from the list during
                        // the walk. Any command whose device id has no local endpoint is dropped
                        // and flagged.
                        Iterator<SceneDevItemInfo> iterator = sceneDevList.iterator();
                        while (iterator.hasNext()) {
                            SceneDevItemInfo next = iterator.next();
                            String did = next.executeDid();
                            // drop commands for devices that no longer exist locally
                            if (mEndpointDataManager.endpointInfo(did) == null) {
                                iterator.remove();
                                isContainPro = true;
                            }
                        }
                    }
                    // If nothing was dropped, the scene runs at once. Otherwise the trimmed list
                    // is saved with updateScene, and onUpdateSceneSucc decides whether to run it.
                    // For example, with 3 commands of which 1 targets a removed device,
                    // updateScene receives 2.
                    if (!isContainPro) {
                        mSceneListPresenter.executeRemoteScene(getActivity(), scene);
                    } else {
                        mSceneListPresenter.updateScene(scene, sceneDevList);
                    }

                }
            }
        });



        mImgEdit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(getActivity(), SceneListEditActivity.class);
                startActivity(intent);
            }
        });
        mRlAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(getActivity(), SceneSelectTypeActivity.class);
                startActivity(intent);
            }
        });
        mImgAddRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SceneSelectTypeActivity.class);
                startActivity(intent);
            }
        });
        mPtrClassicRefreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mGVScene, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The sync result comes back as a MessageSceneListInfo event, and
                // onSceneDataRefresh then stops the refresh animation.
                BLAppUtils.getApp()
                        .startService(BLSceneSyncService.getStartIntent(BLAppUtils.getApp()));
            }
        });
        mImgLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SceneListActivity) getActivity()).finishActivity();
            }
        });
        mGVScene.setOnItemClickListener(new OnSingleItemClickListener() {
            @Override
            public void doOnClick(AdapterView<?> parent, View view, int position, long id) {
                // 进入执行scene详情页面
                gotoSceneDetailPage(mSceneList.get(position));

            }
        });
    }

    private void setTopColor() {//动态设置顶部
        // In a SceneListActivity host, the title bar and body backgrounds follow whether the list
        // is empty. In a HomepageActivity host, colours change only while this fragment is the
        // current one, so a hidden instance does not repaint the home page. Any other host is left
        // unchanged.
        if (getActivity() instanceof SceneListActivity) {
            SceneListActivity activity = (SceneListActivity) getActivity();
            if (!mSceneList.isEmpty()) {
                activity.setPageDrawable(getResources().getDrawable(R.drawable.shape_title_bar_bg_white));
            } else {
                activity.setPageDrawable(getResources().getDrawable(R.mipmap.pic_scene_bg));
            }
            mLlSceneBody.setBackgroundResource(mSceneList.isEmpty() ? R.mipmap.pic_scene_bg : R.drawable.shape_pic_home_bg_device);
            BLNavStatusBarUtils.setStatusBarIntColor(activity, getResources().getColor(R.color.page_bg_white));
        } else if (getActivity() instanceof HomepageActivity) {
            HomepageActivity activity = (HomepageActivity) getActivity();

            if(activity.getCurrentFragment() instanceof SceneListFragment){
                if (!mSceneList.isEmpty()) {
                    activity.setSystemStatusBarColor(getResources().getColor(R.color.page_bg_white));
                    activity.setPageDrawable(R.drawable.shape_pic_home_bg_device);
                } else {
                    activity.setSystemStatusBarColor(getResources().getColor(R.color.transparent));
                    activity.setPageDrawable(R.mipmap.pic_scene_bg);
                }
            }

        }
    }

    /**
     * 显示应用市场
     */
    private void showMarketDialog(){
        // The dialog appears only while this fragment is resumed, so a completion that arrives in
        // the background shows nothing.
        if (isResumed()) {
            BLAppMarketDialog.triggerMarket(getActivity());
        }
    }

    public void gotoSceneDetailPage(BLSceneInfo scene) {
        Intent intent = new Intent(getActivity(), SceneInfoActivity.class);
        // The detail page receives the scene under the key "INTENT_SCENE".
        intent.putExtra("INTENT_SCENE", scene);
        startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This injects the presenter and endpoint manager before onViewCreated uses them.
        AndroidSupportInjection.inject(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mSceneListPresenter.detachView();
    }

    @Override
    public void onExecuteChanged(String sceneId, SceneExecuteTaskInfo status) {
        // Each execution status update is forwarded to the adapter and keyed by scene id.
        mSceneAdapter.notifyDataSetChanged(sceneId, status.getResult());
    }

    @Override
    public void onExecuteCompleted(String sceneId, boolean succ) {
        if (!succ) {
            // A failed scene is reread from the DB and queued with the fail dialog manager; a
            // success may offer the app market dialog instead.
            SceneExecuteFailDialogManager.instance()
                    .pushFailed(mSceneDBHelper.getSceneInfoBySceneId(sceneId));
        }else{
            showMarketDialog();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, the fragment reloads through the presenter, repaints the top area
        // and starts a scene sync.
        if (!hidden) {
            mSceneListPresenter.initData();
            setTopColor();
            BLAppUtils.getApp()
                    .startService(BLSceneSyncService.getStartIntent(BLAppUtils.getApp()));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog context is registered in onResume and cleared here, so failure dialogs attach
        // only to a resumed activity.
        SceneExecuteFailDialogManager.instance()
                .unregisterDialogContext();
    }

    @Override
    public void onResume() {
        super.onResume();
        mSceneListPresenter.initDBData();
        SceneExecuteFailDialogManager.instance()
                .registerDialogContext(getActivity());
    }

    @Subscribe
    public void onSceneDataRefresh(final MessageSceneListInfo info) {
        // The refresh animation stops for every status, but the list changes only when the status
        // is 0.
        mPtrClassicRefreshLayout.refreshComplete();
        if (info.getStatus() == 0) {
            refreshSceneList(info.getSceneList());
        }
    }

    @Override
    public void onUpdateSceneFail() {
        BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_network_failure));
    }

    @Override
    public void onUpdateSceneSucc(BLSceneInfo sceneInfo) {
        // Commands are reread from the DB after the update. If any remain the scene runs; if every
        // command was removed, only the rows are redrawn.
        List<SceneDevItemInfo> sceneDevList = mSceneDBHelper.sceneDevCmdListList(sceneInfo.getSceneId());
        if (sceneDevList != null && sceneDevList.size() > 0) {
            mSceneListPresenter.executeRemoteScene(getActivity(), sceneInfo);
        } else {
            mSceneAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The helper must exist before initView builds the adapter with it.
        mSceneDBHelper = new DBSceneHelper(AppDBHelper.class);
        mSceneListPresenter.attachView(this);
        initView();
        initData();
        setListener();
        // Arguments are read after the listeners are set; without a "SINGLE" flag the back arrow
        // is hidden.
        if (getArguments() != null) {
            inSingleMode = getArguments().getBoolean("SINGLE");
        }
        if(!inSingleMode){
            mImgLeftBack.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshSceneList(List<BLSceneInfo> list) {
        // in single mode an empty list closes the page
        if ((list == null || list.isEmpty()) && inSingleMode) {
            ((SceneListActivity) getActivity()).finishActivity();
            return;
        }
        // A null list still clears mSceneList, so the empty-state views show.
        mSceneList.clear();
        if (null != list) {
            BLLogUtils.i("refreshSceneList:" + list.size());
            mSceneList.addAll(list);
        }
        if (mSceneList.size() > 0) {
            // The list is sorted by ascending order; for example, orders 3, 1, 2 become 1, 2, 3.
            // Integer.compare avoids the overflow that subtracting the values could cause.
            Collections.sort(mSceneList, new Comparator<BLSceneInfo>() {
                @Override
                public int compare(BLSceneInfo o1, BLSceneInfo o2) {
                    return Integer.compare(o1.getOrder(), o2.getOrder());
                }

            });
            mSceneAdapter.notifyDataSetChanged();
        }
        mSceneAdapter.notifyDataSetChanged();
        // The edit icon shows only for an admin with scenes, and the add panel only for an admin
        // with none. INVISIBLE keeps the layout space of whichever one is hidden.
        mImgEdit.setVisibility(BLUserPermissions.isAdmin() && !mSceneList.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        mRlAdd.setVisibility(mSceneList.isEmpty() && BLUserPermissions.isAdmin() ? View.VISIBLE : View.INVISIBLE);
        // The refresh layout and title are shown only with scenes; the no-content panel is shown
        // only when the list is empty.
        mPtrClassicRefreshLayout.setVisibility(mSceneList.isEmpty() ? View.GONE : View.VISIBLE);
        mLlNoContent.setVisibility(mSceneList.isEmpty() ? View.VISIBLE : View.GONE);
        mSceneTitle.setVisibility(!mSceneList.isEmpty() ? View.VISIBLE : View.GONE);
        setTopColor();
        mTvContentHintTitle.setTextColor(getResources().getColor(R.color.main_scene_empty_title));
        mTvNoContentHintMsg.setTextColor(getResources().getColor(R.color.main_scene_empty_hint));
        // Admins see the create-scene slogan, and other users see the no-scene tip.
        mTvNoContentHintMsg.setText(BLMultiResourceFactory.text(BLUserPermissions.isAdmin() ? R.string.common_main_scene_slogan : R.string.common_main_scene_no_scene_tips));
    }

    @Override
    public BLProgressDialog showUpdateSceneDialog() {
        // Builds a progress dialog with the updating text and returns it to the caller.
        return BLProgressDialog.createDialog(getActivity(), BLMultiResourceFactory.text(R.string.common_general_updating));
    }

    @Override
    public int provideLayout() {
        return R.layout.fragment_scene_list;
    }
}
