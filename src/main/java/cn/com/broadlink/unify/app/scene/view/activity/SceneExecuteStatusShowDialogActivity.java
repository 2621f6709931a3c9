/*
 * Shows, in a dialog-like window, the device commands of the scene passed under "INTENT_SCENE" and
 * starts running that scene through a presenter created here. onCreate reads the scene, binds the
 * adapter to the shared command list and sets up the buttons, then loads the commands from the
 * database. If no command still has a known device, it opens the scene info page instead. The
 * presenter reports progress to onExecuteChanged, which updates rows and scrolls to the current
 * step, and to onExecuteComplete, which hides the stop controls.
 */
package cn.com.broadlink.unify.app.scene.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.scene.presenter.SceneDeviceExecuteStatusPresenter;
import cn.com.broadlink.unify.app.scene.view.ISceneDeviceExecuteStatusMvpView;
import cn.com.broadlink.unify.app.scene.view.adapter.DialogSceneDeviceExecuteAdapter;
import cn.com.broadlink.unify.app.scene.view.widget.StopSceneTipDialog;
import cn.com.broadlink.unify.libs.data_logic.device.db.DBEndpointHelper;
import cn.com.broadlink.unify.libs.data_logic.scene.data.SceneExecuteDetailInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.data.SceneExecuteTaskInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.DBSceneHelper;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.SceneDevItemInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.executer.BLSceneExecuter;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SceneExecuteStatusShowDialogActivity extends BaseActivity implements ISceneDeviceExecuteStatusMvpView {

    @BLViewInject(id = R.id.tv_scene_executing, textKey = R.string.common_scene_executing_pop_up_title)
    public TextView mTvSceneExecuting;

    @BLViewInject(id = R.id.btn_ok, textKey = R.string.common_ok)
    public Button mBtnOk;

    @BLViewInject(id = R.id.btn_stop, textKey = R.string.common_scene_execute_stop_button)
    public Button mBtnStop;

    @BLViewInject(id = R.id.view_divide)
    public View mViewDivide;

    @BLViewInject(id = R.id.rcv_cmd_list)
    public RecyclerView mRcvCmdList;

    public SceneDeviceExecuteStatusPresenter mSceneDeviceExecuteStatusPresenter;

    public DialogSceneDeviceExecuteAdapter mDeviceExecuteAdapter;

    /**
     * The adapter keeps this list object, so the list is refilled in place with clear and addAll
     * and is never replaced.
     */
    public List<SceneDevItemInfo> mDeviceCmdList = new ArrayList<>();

    public BLSceneInfo mSceneInfo;

    @Override
    public int provideLayout() {
        return R.layout.dialog_scene_execute_status_show;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        initData();
        initView();
        setListener();
        refreshSceneDeviceCmdView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSceneDeviceExecuteStatusPresenter.detachView();
    }

    private void initData() {
        mSceneInfo = getIntent().getParcelableExtra("INTENT_SCENE");
        // The presenter is built here by hand rather than injected, and this screen attaches to it
        // at once; onDestroy detaches it.
        mSceneDeviceExecuteStatusPresenter = new SceneDeviceExecuteStatusPresenter();
        mSceneDeviceExecuteStatusPresenter.attachView(this);
    }

    private void initView() {
        mDeviceExecuteAdapter = new DialogSceneDeviceExecuteAdapter(mDeviceCmdList);
        mRcvCmdList.setAdapter(mDeviceExecuteAdapter);
        mRcvCmdList.setLayoutManager(new LinearLayoutManager(SceneExecuteStatusShowDialogActivity.this));

    }

    private void refreshSceneDeviceCmdView() {
        DBEndpointHelper dbEndpointHelper = new DBEndpointHelper(AppDBHelper.class);
        DBSceneHelper dbSceneHelper = new DBSceneHelper(AppDBHelper.class);
        List<SceneDevItemInfo> sceneDevItemInfos = dbSceneHelper.sceneDevCmdListList(mSceneInfo.getSceneId());
        // Walks backwards so that removing an item does not shift the indexes still to be checked.
        // An item is dropped when its executing device id has no endpoint in the local database.
        for (int i = sceneDevItemInfos.size() - 1; i >= 0; i--) {
            if (dbEndpointHelper.endpointInfo(sceneDevItemInfos.get(i).executeDid()) == null) sceneDevItemInfos.remove(i);
        }
        // With nothing left to run, execution is never started and this screen is replaced by the
        // scene info page.
        if (sceneDevItemInfos.isEmpty()) {
            gotoSceneInfoPage();
        } else {
            mDeviceCmdList.clear();
            mDeviceCmdList.addAll(sceneDevItemInfos);
            // The list is filled and sized before execute is called, so progress reports find
            // their rows already in place.
            setListViewHeight();
            mDeviceExecuteAdapter.notifyDataSetChanged();
            mSceneDeviceExecuteStatusPresenter.execute(mSceneInfo);
        }
    }

    private void setListViewHeight() {
        // With more than three commands the list is capped at 3.5 rows of 60dp, which is 210dp,
        // leaving the fourth row half shown; three or fewer rows keep the layout's own height.
        if(mDeviceCmdList.size() > 3) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mRcvCmdList.getLayoutParams();
            float space = 3.5f;
            layoutParams.height = (int) (cn.com.broadlink.tool.libs.common.tools.BLConvertUtils.dip2px(BLAppUtils.getApp(), 60) * space);
            mRcvCmdList.setLayoutParams(layoutParams);
        }

        // For any list size, the window then gets 40dp of side padding on its decor view, full
        // width and wrapping height.
        int padding = cn.com.broadlink.tool.libs.common.tools.BLConvertUtils.dip2px(BLAppUtils.getApp(), 40);
        Window window = getWindow();
        window.getDecorView().setPadding(padding, 0, padding, 0);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    private void setListener() {
        mBtnOk.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                back();
            }
        });

        mBtnStop.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // When the stored flag is false, the confirmation dialog is shown first; when it
                // is true, the scene is stopped at once.
                if(!BLPreferencesUtils.getBoolean(BLAppUtils.getApp(), "preference_key_stop_tip")) {
                    cancelExecuteAlert();
                } else {
                    stopSceneExecute();
                }
            }
        });
    }

    private void cancelExecuteAlert() {
        StopSceneTipDialog.builder()
                .setConfirmListener(new StopSceneTipDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        stopSceneExecute();
                    }
                })
                .showDialog(getSupportFragmentManager());
    }

    private void stopSceneExecute() {
        mSceneDeviceExecuteStatusPresenter.stop(new BLSceneExecuter.OnStopSceneExecuteCallback() {
            // This dialog is created when the callback object is built, shown in onStart and
            // dismissed in onResult.
            public BLProgressDialog progressDialog = BLProgressDialog.createDialog(SceneExecuteStatusShowDialogActivity.this);

            @Override
            public void onResult(boolean result) {
                // If the activity is already finishing, the result is ignored and the dialog is
                // left alone. On failure the screen stays open with the stop button.
                if (!isFinishing()) {
                    progressDialog.dismiss();
                    if (result) {
                        BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_main_scene_stop_successful));
                        back();
                    } else {
                        BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_scene_execution_termination_failure));
                    }
                }
            }

            @Override
            public void onStart() {
                progressDialog.show();
            }
        });
    }

    @Override
    public void onExecuteChanged(SceneExecuteTaskInfo sceneExecuteTaskInfo) {
        mDeviceExecuteAdapter.notifyExecuteChanged(sceneExecuteTaskInfo);

        Integer position = getCrtExecutePosition(sceneExecuteTaskInfo);
        if (position != null) mRcvCmdList.scrollToPosition(position);
    }

    private Integer getCrtExecutePosition(SceneExecuteTaskInfo sceneExecuteTaskInfo) {
        // Only a task whose overall result is "running" yields a position. Its details are scanned
        // for the first finished step (success or fail) that is either the last step or followed
        // by a waiting step, and the index after it is returned. For success, success, waiting,
        // waiting this gives 2; if every step has finished it gives their count; if none has, it
        // gives null and no scroll happens.
        if (sceneExecuteTaskInfo != null && sceneExecuteTaskInfo.getResult().equalsIgnoreCase("running")) {
            for (int i = 0; i < sceneExecuteTaskInfo.getDetail().size(); i++) {
                SceneExecuteDetailInfo info = sceneExecuteTaskInfo.getDetail().get(i);
                if (info.getResult().equalsIgnoreCase("success") || info.getResult().equalsIgnoreCase("fail")) {
                    if (i == sceneExecuteTaskInfo.getDetail().size() - 1) {
                        return i + 1;
                    } else if (sceneExecuteTaskInfo.getDetail().get(i + 1).getResult().equalsIgnoreCase("waiting")) {
                        return i + 1;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onExecuteComplete() {
        // The stop button and the divider next to it are hidden once the run ends.
        mBtnStop.setVisibility(View.GONE);
        mViewDivide.setVisibility(View.GONE);
    }

    @Override
    public void back() {
        // Closing does not call stop; while the presenter still reports execution a toast is
        // shown, and the screen closes either way.
        if(mSceneDeviceExecuteStatusPresenter.inExecuting()) {
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_scene_executing_background_toast));
        }
        super.back();
    }

    public void gotoSceneInfoPage() {
        Intent intent = new Intent(SceneExecuteStatusShowDialogActivity.this, SceneInfoActivity.class);
        // The scene is forwarded under the same key, and finish takes this dialog off the back
        // stack.
        intent.putExtra("INTENT_SCENE", mSceneInfo);
        startActivity(intent);
        finish();
    }

    /**
     * Exposes the scene read from the intent; it is null if none was passed.
     */
    public BLSceneInfo sceneInfo() {
        return mSceneInfo;
    }
}
