/*
 * Shows one scene's properties (name, usage time period, icon and push switch) and lets an admin
 * edit them or delete the scene. onCreate injects the presenter, attaches this activity as its
 * view and reads the scene from the "INTENT_SCENE" extra; with no scene it closes before any view
 * is touched. Each edit page is started for a result with the scene and this class name as
 * "INTENT_CALLBACK", and a RESULT_OK reply carrying a scene replaces mSceneInfo and redraws the
 * rows. Deletion is confirmed in a dialog and done by the presenter, which reports back through
 * onDelSucc; that either opens the home route or trims the activity stack back to a scene page.
 */
package cn.com.broadlink.unify.app.scene.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dagger.android.AndroidInjection;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.HomepageActivity;
import cn.com.broadlink.unify.app.scene.presenter.ScenePropertyPresenter;
import cn.com.broadlink.unify.app.scene.view.IScenePropertyMvpView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPermissions;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.launcher.ARouter;

import javax.inject.Inject;

/**
 * The presenter drives this screen through IScenePropertyMvpView: it calls onDelSucc and
 * onSaveSucc and asks for the progress dialogs shown while deleting or saving.
 */
public class ScenePropertyActivity extends TitleActivity implements IScenePropertyMvpView {

    /**
     * Each annotation pairs a view field with its layout id and, where given, a string resource
     * key for its label.
     */
    @BLViewInject(id = R.id.sv_history, textKey = R.string.common_scene_property_operation_record)
    public BLSingleItemView mSvHistory;

    @BLViewInject(id = R.id.sv_time, textKey = R.string.common_scene_property_use_time_period)
    public BLSingleItemView mSvTime;

    @BLViewInject(id = R.id.sv_name, textKey = R.string.common_scene_property_name)
    public BLSingleItemView     mSvName;
    @BLViewInject(id = R.id.rl_type)
    public RelativeLayout       mRlType;
    @BLViewInject(id = R.id.tv_type, textKey = R.string.common_scene_property_type)
    public TextView             mTvType;
    @BLViewInject(id = R.id.iv_type)
    public ImageView            mIvType;
    @BLViewInject(id = R.id.img_type_arrow)
    public ImageView            mImgTypeArrow;
    @BLViewInject(id = R.id.sv_push, textKey = R.string.common_scene_property_notify_when_scene_executed)
    public BLSingleItemView     mSvPush;
    @BLViewInject(id = R.id.sv_del, textKey = R.string.common_scene_property_delete_scene)
    public BLSingleItemView     mSvDel;

    /**
     * Null until AndroidInjection.inject runs in onCreate.
     */
    @Inject
    public ScenePropertyPresenter mPropertyPresenter;

    /**
     * The scene on display; set from the intent in initData and replaced whenever an edit page
     * returns RESULT_OK with a scene.
     */
    public BLSceneInfo mSceneInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_property);
        setBackBlackVisible();
        setTitle(R.string.common_scene_property);
        // Injection has to come before attachView on the next line, because mPropertyPresenter is
        // still null until then.
        AndroidInjection.inject(this);
        mPropertyPresenter.attachView(this);
        // True means no scene was passed and back() has already been called, so the view setup
        // below, which dereferences mSceneInfo, is skipped.
        if (initData()) {
            return;
        }
        refreshView();
        setListener();
    }

    private void refreshView() {
        mSvName.setValue(mSceneInfo.getFriendlyName());
        // The presenter turns the period value in the scene's extend info into the text shown on
        // the time row.
        mSvTime.setValue(mPropertyPresenter.parsePeriodTime2Str(mSceneInfo.getExtendInfo().getPeriodTime()));
        BLImageLoader.load(this, mSceneInfo.getIcon()).placeholder(R.mipmap.icon_scence_default).into(mIvType);
        mSvPush.setRightImg(R.mipmap.btn_switch_open);
    }

    private void setListener() {
        // Non-admins get read-only rows: delete is hidden, the name, time and type rows lose click
        // and arrow, and the early return means no listener is set at all, including the history
        // row's.
        if (!BLUserPermissions.isAdmin()) {
            mSvDel.setVisibility(View.GONE);
            mSvTime.setClickable(false);
            mSvTime.setRightArrowVisibility(false);
            mSvName.setClickable(false);
            mSvName.setRightArrowVisibility(false);
            mRlType.setClickable(false);
            mImgTypeArrow.setVisibility(View.INVISIBLE);
            return;
        }

        mSvHistory.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                gotoHistoryPage();
            }
        });

        mSvTime.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                gotoSelectTimePage();
            }
        });

        mSvName.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                gotoEditNamePage();
            }
        });

        mRlType.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                gotoSceneCatListPage();
            }
        });

        mSvDel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // Only the confirm button deletes; cancel just closes the dialog.
                BLAlertDialog.Builder(ScenePropertyActivity.this)
                        .setMessage(BLMultiResourceFactory.text(R.string.common_scene_property_sure_to_delete_scene))
                        .setConfimButton(BLMultiResourceFactory.text(R.string.common_scene_button_delete), new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button button) {
                                // The result arrives later through onDelSucc; the presenter also
                                // obtains its progress dialog from deleteProgressDialog.
                                mPropertyPresenter.deleteScene(mSceneInfo);
                            }
                        }).setCancelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel)).show();
            }
        });
    }

    /**
     * Returns true when the activity is already closing because the intent carried no scene.
     */
    private boolean initData() {
        mSceneInfo = getIntent().getParcelableExtra("INTENT_SCENE");
        if (mSceneInfo == null) {
            back();
            return true;
        }
        return false;
    }

    private void gotoHistoryPage() {
        Intent intent = new Intent(this, SceneHistoryActivity.class);
        intent.putExtra("INTENT_SCENE", mSceneInfo);
        startActivity(intent);
    }

    /**
     * Request codes 1000, 1001 and 1003 differ per page, but onActivityResult reads only the
     * result code, so any of them is handled the same way.
     */
    public void gotoEditNamePage() {
        Intent       intent       = new Intent(this, SceneEditNameActivity.class);
        BLSceneInfo  sceneInfo    = mSceneInfo;
        intent.putExtra("INTENT_SCENE", sceneInfo);
        // The callback name tells the target page who opened it; SceneSelectCatActivity, for
        // example, saves through the presenter first when it sees this class name, and returns the
        // scene only after the save succeeds.
        intent.putExtra("INTENT_CALLBACK", ScenePropertyActivity.class.getName());
        startActivityForResult(intent, 1000);
    }

    public void gotoSelectTimePage() {
        Intent       intent       = new Intent(this, SceneSelectTimeActivity.class);
        BLSceneInfo  sceneInfo    = mSceneInfo;
        intent.putExtra("INTENT_SCENE", sceneInfo);
        intent.putExtra("INTENT_CALLBACK", ScenePropertyActivity.class.getName());
        startActivityForResult(intent, 1001);
    }

    public void gotoSceneCatListPage() {
        Intent i = new Intent(this, SceneSelectCatActivity.class);
        i.putExtra("INTENT_SCENE", mSceneInfo);
        i.putExtra("INTENT_CALLBACK", ScenePropertyActivity.class.getName());
        startActivityForResult(i, 1003);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any page returning RESULT_OK with a scene refreshes this screen; other result codes, or
        // a reply with no scene, leave it unchanged.
        switch (resultCode) {
            case RESULT_OK:
                BLSceneInfo temp = data.getParcelableExtra("INTENT_SCENE");
                if (temp != null) {
                    // Only the displayed values are redrawn; the listeners set in setListener keep
                    // working because they read mSceneInfo at click time.
                    mSceneInfo = temp;
                    refreshView();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onDelSucc() {
        // When the presenter reports that no scenes remain, the "/common/home" route is opened;
        // otherwise the stack is unwound by handleBack.
        if (mPropertyPresenter.isSceneEmpty()) {
            ARouter.getInstance().build("/common/home").navigation();
        } else {
            handleBack();
        }
    }

    @Override
    public void onSaveSucc() {

    }

    @Override
    public BLProgressDialog deleteProgressDialog() {
        // Factories the presenter uses to get a progress dialog with a deleting or saving message.
        return BLProgressDialog.createDialog(this, BLMultiResourceFactory.text(R.string.common_general_deleting));
    }

    @Override
    public BLProgressDialog saveProgressDialog() {
        return BLProgressDialog.createDialog(this, BLMultiResourceFactory.text(R.string.common_general_saving));
    }

    /**
     * First finishes every activity except HomepageActivity and SceneListActivity. If the first
     * entry in the list is a HomepageActivity, the scene tab is either reopened on the homepage
     * (tab-bar mode, via "INTENT_TAG" = "TAB_SCENE") or every non-home activity, the scene list
     * included, is finished and a new SceneListActivity is started. This activity finishes in
     * every case.
     */
    private void handleBack() {
        for (Activity a : BLAppUtils.getActivityList()) {
            if (!(a instanceof HomepageActivity) && !(a instanceof SceneListActivity)) {
                a.finish();
            }
        }

        if (BLAppUtils.getActivityList().get(0) instanceof HomepageActivity) {

            if (AppFunctionConfigs.scene.isInTabBar()) {
                Intent intent = new Intent(this, HomepageActivity.class);
                intent.putExtra("INTENT_TAG", "TAB_SCENE");
                startActivity(intent);
            } else {
                for (Activity a : BLAppUtils.getActivityList()) {
                    if (!(a instanceof HomepageActivity)) {
                        a.finish();
                    }
                }

                startActivity(new Intent(this, SceneListActivity.class));
            }
        }
        finish();
    }
}
