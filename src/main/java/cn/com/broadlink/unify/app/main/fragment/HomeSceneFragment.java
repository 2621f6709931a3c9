/*
 * Shows the home page scene strip: a horizontal RecyclerView of scenes filled by
 * SceneListPresenter through refreshSceneList, with two one-key lamp entries put first when
 * HomeScenePresenter asks for them. Tapping a normal scene first drops commands whose target
 * endpoint is no longer known; if any were dropped, the scene is updated and onUpdateSceneSucc
 * then runs it or opens its detail page, otherwise it runs at once. Execution progress and results
 * return through the ISceneListMvpView callbacks, and failures go to
 * SceneExecuteFailDialogManager, which has a dialog context only between onResume and onPause.
 * onViewCreated sets everything up and onDestroy undoes it; MessageSceneListInfo events reload the
 * data, and each content change asks the parent HomepageFragment to readjust its height.
 */
package cn.com.broadlink.unify.app.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.HomepageActivity;
import cn.com.broadlink.unify.app.main.adapter.HomeSceneAdapter;
import cn.com.broadlink.unify.app.main.presenter.HomeScenePresenter;
import cn.com.broadlink.unify.app.scene.common.SceneExecuteFailDialogManager;
import cn.com.broadlink.unify.app.scene.presenter.SceneListPresenter;
import cn.com.broadlink.unify.app.scene.view.ISceneListMvpView;
import cn.com.broadlink.unify.app.scene.view.activity.SceneInfoActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneSelectTypeActivity;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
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
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HomeSceneFragment extends BaseFragment implements ISceneListMvpView {

    public static final String TAG = HomeSceneFragment.class.getSimpleName();
    /**
     * Suffix for a per-user preference key: the user ID is put in front, so dismissing the
     * no-scene tip is remembered per account.
     */
    public static final String NO_SCENE_TIP_SHOW = "no_scene_tip_show";
    public static final String ONE_KEY_CONTROL_GUIDE = "one_key_control_guide";

    /**
     * These two values are stored as the order of the lamp entries and later passed as the index
     * to showFloatControlView.
     */
    public static final int ONE_KEY_CONTROL_LAMP_OFF = 0;
    public static final int ONE_KEY_CONTROL_LAMP_ON = 1;

    @BLViewInject(id = R.id.rcl_scene_list)
    public RecyclerView          mRcwSceneList;
    @BLViewInject(id = R.id.tv_more, textKey = R.string.main_scene_more)
    public TextView mTvMoreScene;
    @BLViewInject(id = R.id.tv_my_scene, textKey = R.string.common_control_my_scene1)
    public TextView mTvMySence;
    @BLViewInject(id = R.id.tv_my_device, textKey = R.string.common_device_my_all_devices)
    public TextView mTvMyDevice;
    @BLViewInject(id = R.id.scene_data_layout)
    public LinearLayout mSceneDataLayout;
    @BLViewInject(id = R.id.no_scene_layout)
    public LinearLayout mNoSceneLayout;
    @BLViewInject(id = R.id.layout_my_scene)
    public LinearLayout mLayoutMyScene;
    @BLViewInject(id = R.id.btn_add_scene, textKey = R.string.common_main_sence_button_add_sence)
    public Button mAddScene;
    @BLViewInject(id = R.id.no_scene_close)
    public ImageView mNoSceneClose;
    @BLViewInject(id = R.id.no_scene_tip, textKey = R.string.common_scene_execution_add_scene_control_multiple_device)
    public TextView mNoSceneTip;

    /**
     * Optional; the close-button handler checks it for null before calling it.
     */
    public OnNoSceneCloseListener mOnNoSceneCloseListener;

    public HomeSceneAdapter mHomeSceneAdapter;

    /**
     * The same list object is given to HomeSceneAdapter in initView; refreshSceneList changes it
     * in place with clear and addAll and then notifies the adapter.
     */
    public List<BLSceneInfo> mSceneList = new ArrayList<BLSceneInfo>();

    public SceneListPresenter     mSceneListPresenter;
    public DBSceneHelper          mSceneDBHelper;
    /**
     * Taken from the "ITENT_VALUE" argument, false when there are no arguments; it decides whether
     * the my-devices label is shown.
     */
    public boolean                mHomeDevice;
    public BLEndpointDataManager  mEndpointDataManager;
    public HomeScenePresenter mHomeScenePresenter;

    /**
     * Returns the my-scene TextView, not the clickable mLayoutMyScene container.
     */
    public View getMySceneLayout() {
        return mTvMySence;
    }

    /**
     * The market prompt is only triggered while the fragment is resumed, so a scene finishing
     * after the user has left the page does not show it.
     */
    private void showMarketDialog() {
        if (isResumed()) {
            BLAppMarketDialog.triggerMarket(getActivity());
        }
    }

    /**
     * Does nothing while the presenter is still null.
     */
    public void initData() {
        if (mSceneListPresenter != null) {
            mSceneListPresenter.initData();
        }
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcwSceneList.setLayoutManager(layoutManager);

        mHomeSceneAdapter= new HomeSceneAdapter(mSceneList);
        mRcwSceneList.setAdapter(mHomeSceneAdapter);

        mTvMyDevice.setVisibility(mHomeDevice ? View.VISIBLE : View.GONE);
    }


    /**
     * 主页内容改变，通知父页面调整高度。
     */
    private void notifyContentChange() {
        // Expects to be hosted inside a HomepageFragment; when there is no parent it does nothing.
        HomepageFragment parentFragment = (HomepageFragment) getParentFragment();
        if (parentFragment != null) {
            parentFragment.viewHeightChange();
        }
    }

    /**
     * Both entries are inserted at index 0, close first and then open, so [S1] becomes [close, S1]
     * and then [open, close, S1]. The order field carries the constants that onOneKeyClick reads
     * back.
     */
    private void oneKeyControlAdd(List<BLSceneInfo> items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        BLSceneInfo openLamp = new BLSceneInfo();
        openLamp.setSceneId("");
        openLamp.setFriendlyName(BLMultiResourceFactory.text(R.string.common_control_one_button_on_light));
        openLamp.setIcon("2131689752");
        openLamp.setOrder(ONE_KEY_CONTROL_LAMP_ON);
        BLSceneInfo closeLamp = new BLSceneInfo();
        closeLamp.setSceneId("");
        closeLamp.setFriendlyName(BLMultiResourceFactory.text(R.string.common_control_one_button_off_light));
        closeLamp.setIcon("2131689751");
        closeLamp.setOrder(ONE_KEY_CONTROL_LAMP_OFF);
        items.add(0,closeLamp);
        items.add(0,openLamp);
    }

    private void setListener() {
        mLayoutMyScene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With lamp entries on, a size of 2 is the case in which refreshSceneList left
                // only the two lamp entries and no user scenes, so the scene list page is not
                // opened.
                if (mHomeScenePresenter.isNeedAddLampOnAndOff() && mSceneList.size() == 2) {
                    return;
                }
                ARouter.getInstance().build("/scene/list").navigation();
            }
        });

        mHomeSceneAdapter.setOnItemClickListener(new HomeSceneAdapter.OnItemClickListener() {
            @Override
            public void onClick(final BLSceneInfo info, boolean isOneKey) {
                // Lamp entries are ignored here; only real scenes go on to the command check.
                if (isOneKey) {
                    return;
                }
                // Each stored command of the scene is looked up by its executeDid. Commands whose
                // endpoint is unknown are removed from the list and the flag is set. For example,
                // 3 commands with one deleted device leave 2, and updateScene is called with them
                // instead of executing.
                boolean updateSceneDev = false;
                List<SceneDevItemInfo> sceneDevCmdList = mSceneDBHelper.sceneDevCmdListList(
                        info.getSceneId());
                if (sceneDevCmdList != null && sceneDevCmdList.size() > 0) {
                    Iterator<SceneDevItemInfo> iterator = sceneDevCmdList.iterator();
                    while (iterator.hasNext()) {
                        SceneDevItemInfo itemInfo   = iterator.next();
                        String           dealIndex  = itemInfo.executeDid();
                        BLEndpointInfo endpointInfo = mEndpointDataManager.endpointInfo(dealIndex);
                        if (endpointInfo == null) {
                            iterator.remove();
                            updateSceneDev = true;
                        }
                    }
                }

                if (!updateSceneDev) {
                    mSceneListPresenter.executeRemoteScene(getActivity(), info);
                } else {
                    mSceneListPresenter.updateScene(info, sceneDevCmdList);
                }
            }

            @Override
            public void onOneKeyClick(View view, BLSceneInfo info) {
                // Any order other than ON is treated as the OFF entry; the host activity must be a
                // HomepageActivity for the cast below.
                int index = ONE_KEY_CONTROL_LAMP_OFF;
                int order = info.getOrder();
                if (order == ONE_KEY_CONTROL_LAMP_ON) {
                    index = ONE_KEY_CONTROL_LAMP_ON;
                }
                ((HomepageActivity) getActivity()).showFloatControlView(view,
                        index, mHomeScenePresenter.getLampRoomInfos());
            }
        });
        mAddScene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SceneSelectTypeActivity.class);
                startActivity(intent);
            }
        });
        mNoSceneClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnNoSceneCloseListener != null) {
                    mOnNoSceneCloseListener.OnClick();
                }
                // The listener is notified first, then true is stored under the user ID plus
                // NO_SCENE_TIP_SHOW, so the tip stays hidden for this user.
                BLPreferencesUtils.putBoolean(getContext(), BLAccountCacheHelper.userInfo().getUserId() + NO_SCENE_TIP_SHOW,
                        true);
            }
        });
    }

    @Override
    public int provideLayout() {
        return R.layout.fragment_home_top_scene;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs dependency injection when the fragment attaches, before onViewCreated uses the
        // presenters.
        AndroidSupportInjection.inject(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call at the end of onViewCreated; detachView matches attachView
        // there.
        EventBus.getDefault().unregister(this);
        mSceneListPresenter.detachView();
    }

    @Override
    public void onExecuteChanged(String key, SceneExecuteTaskInfo info) {
        // Passes the scene key and the task's result to the adapter so it can update that scene's
        // item.
        mHomeSceneAdapter.notifyDataSetChanged(key, info.getResult());
    }

    @Override
    public void onExecuteCompleted(String key, boolean success) {
        if(!success){
            // Looks up the failed scene by its key for the failure dialog queue; a success may
            // instead trigger the market prompt.
            BLSceneInfo sceneInfoBySceneId = mSceneDBHelper.getSceneInfoBySceneId(key);
            SceneExecuteFailDialogManager.instance().pushFailed(sceneInfoBySceneId);
        }else{
            showMarketDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Together with onResume, this keeps the failure dialog manager holding the activity only
        // while the fragment is resumed.
        SceneExecuteFailDialogManager.instance().unregisterDialogContext();
    }

    @Override
    public void onResume() {
        super.onResume();
        SceneExecuteFailDialogManager.instance().registerDialogContext(getActivity());
    }


    @Subscribe
    public void onSceneRefresh(MessageSceneListInfo info) {
        if (mSceneListPresenter != null) {
            mSceneListPresenter.initData();
        }
    }

    @Override
    public void onUpdateSceneFail() {
        BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_network_failure));
    }

    @Override
    public void onUpdateSceneSucc(BLSceneInfo info) {
        // Reads the command list stored after the update. If commands remain, the scene runs; if
        // all were removed because none of their devices exist, the scene's detail page opens with
        // the scene under "INTENT_SCENE".
        List<SceneDevItemInfo> sceneDevCmdList = mSceneDBHelper.sceneDevCmdListList(
                info.getSceneId());
        if (sceneDevCmdList != null && sceneDevCmdList.size() > 0) {
            mSceneListPresenter.executeRemoteScene(getActivity(), info);
        } else {
            Intent intent = new Intent(getActivity(), SceneInfoActivity.class);
            intent.putExtra("INTENT_SCENE", info);
            startActivity(intent);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // attachView comes first so presenter callbacks started by initData have a view. initView
        // must come before setListener, because setListener adds the item listener to the adapter
        // that initView creates.
        mSceneListPresenter.attachView(this);
        mSceneDBHelper = new DBSceneHelper(AppDBHelper.class);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mHomeDevice = arguments.getBoolean("ITENT_VALUE");
        } else {
            mHomeDevice = false;
        }
        initView();
        initData();
        setListener();
        // Registered last, after the views and listeners exist, so refresh events find a ready
        // fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void refreshSceneList(List<BLSceneInfo> infos) {
        // Copies infos into a new list so that adding the lamp entries never changes the caller's
        // list; null is treated as empty.
        List<BLSceneInfo> sceneItems = new ArrayList<>();
        if (infos != null) {
            sceneItems.addAll(infos);
        }
        boolean needAddLampOnAndOff = mHomeScenePresenter.isNeedAddLampOnAndOff();
        if (needAddLampOnAndOff) {
            oneKeyControlAdd(sceneItems);
        }
        // Only empty when there are no scenes and lamp entries are off. Then mSceneList keeps its
        // old contents and the early return skips the more-button update below.
        if (sceneItems.isEmpty()) {
            //用户未创建场景
            BLLogUtils.i(TAG, "用户未创建场景: " + "scene list is empty");
            mSceneDataLayout.setVisibility(View.GONE);
            mNoSceneLayout.setVisibility(View.VISIBLE);
            notifyContentChange();
            return;
        } else {//用户已创建场景
            BLLogUtils.i(TAG, "用户已创建场景: " + "scene list size -> " + sceneItems.size());
            mSceneDataLayout.setVisibility(View.VISIBLE);
            mNoSceneLayout.setVisibility(View.GONE);
            mSceneList.clear();
            mSceneList.addAll(sceneItems);
            refreshUI();
            //添加一键引导
            if (needAddLampOnAndOff) {
                // The guide flag is not prefixed with a user ID, so the guide is shown once for
                // all accounts. After 1000 ms the runnable checks again that the activity and
                // parent exist and that the parent allows the guide. On success it records the
                // guide and also hides the no-scene tip for this user; otherwise it writes false,
                // so a later refresh tries again.
                if(!BLPreferencesUtils.getBoolean(getContext(), ONE_KEY_CONTROL_GUIDE)){
                    // The parent is captured now, while the activity is read only when the
                    // runnable runs, since the fragment may have been detached by then and
                    // getActivity may return null.
                    final HomepageFragment homepageFragment = (HomepageFragment) getParentFragment();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HomepageActivity activity = (HomepageActivity) getActivity();
                            if(activity!=null && homepageFragment!=null){
                                boolean canShowGuidView = homepageFragment.isCanShowGuidView();
                                if(canShowGuidView){
                                    activity.showFloatOneKeyGuideView();
                                    //设置已引导过
                                    BLPreferencesUtils.putBoolean(BLAppUtils.getApp(), ONE_KEY_CONTROL_GUIDE, true);
                                    //不再显示无场景提示
                                    BLPreferencesUtils.putBoolean(BLAppUtils.getApp(), BLAccountCacheHelper.userInfo().getUserId() + NO_SCENE_TIP_SHOW,
                                            true);
                                }else{
                                    BLPreferencesUtils.putBoolean(activity, ONE_KEY_CONTROL_GUIDE, false);
                                }
                            }
                        }
                    }, 1000);
                }
            }
        }

        // 列表只有一键开关灯入口时隐藏更多按钮。
        mTvMoreScene.setVisibility((needAddLampOnAndOff && mSceneList.size() == 2)?View.GONE : View.VISIBLE);
        // Reached only on the non-empty path, after the more button's visibility has been set, so
        // the parent measures the final layout.
        notifyContentChange();


    }


    /**
     * Refreshes the whole list, because refreshSceneList may have changed any item or the count.
     */
    private void refreshUI() {
        mHomeSceneAdapter.notifyDataSetChanged();
    }

    public void setOnNoSceneCloseListener(
            OnNoSceneCloseListener onNoSceneCloseListener) {
        mOnNoSceneCloseListener = onNoSceneCloseListener;
    }

    @Override
    public BLProgressDialog showUpdateSceneDialog() {
        // Builds a new dialog on each call with the localized updating text.
        return BLProgressDialog.createDialog(getActivity(), BLMultiResourceFactory.text(R.string.common_general_updating));
    }


    /**
     * Called by the no-scene close button before the per-user dismissal flag is saved.
     */
    public interface OnNoSceneCloseListener {
        void OnClick();
    }
}
