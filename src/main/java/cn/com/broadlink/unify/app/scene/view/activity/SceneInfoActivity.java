/*
 * Shows one scene's list of device actions, lets admins open the scene editor, and decides where
 * Back leads. The scene comes from the intent in onCreate; without it the page closes and the rest
 * of setup is skipped. onResume reloads the scene and its actions from the local scene database
 * each time and drops actions whose target endpoint is unknown, so returning from the editor or
 * receiving a new intent shows fresh data. On creation, an NFC tag lookup runs unless the NFC
 * manager already reports a tag for this scene in the current family. The back button and the
 * system Back both go through handleBack, which trims the activity stack.
 */
package cn.com.broadlink.unify.app.scene.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.HomepageActivity;
import cn.com.broadlink.unify.app.nfc.model.NfcPrivateDataManager;
import cn.com.broadlink.unify.app.scene.common.SceneDescriptionInfo;
import cn.com.broadlink.unify.app.scene.view.adapter.SceneExecuteItemAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPermissions;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.db.DBSceneHelper;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.SceneDevItemInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.private_data.data.DataPrivateDataInfo;
import cn.com.broadlink.unify.libs.private_data.data.ResultPrivateDataInfo;

import com.alibaba.fastjson.JSON;

import dagger.android.AndroidInjection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class SceneInfoActivity extends TitleActivity {

    /**
     * Request code for the edit page; onActivityResult matches it.
     */
    public static final int REQ_EDIT = 1000;

    @Inject
    public BLEndpointDataManager mEndpointDataManager;

    @BLViewInject(id = R.id.rv_content)
    public RecyclerView              mRvContent;
    /**
     * Shared by reference with mExecuteItemAdapter; refreshData replaces its contents in place.
     */
    public List<SceneDevItemInfo>    mSceneItemList    = new ArrayList<>();
    public SceneExecuteItemAdapter mExecuteItemAdapter;
    public BLSceneInfo               mSceneInfo;
    public DBSceneHelper mSceneDBHelper;
    @Inject
    public BLRoomDataManager mRoomDataManger;
    /**
     * Subscription of the NFC query, disposed in onDestroy so its callbacks do not touch a
     * destroyed page.
     */
    public Disposable mDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        mSceneDBHelper = new DBSceneHelper(AppDBHelper.class);
        setTitle(R.string.common_scene_property_title);
        setContentView(R.layout.activity_scene_info);

        setStyle(getResources().getColor(R.color.text_emphasis), getResources().getColor(R.color.page_bg_white));

        initData();
        // initData has already called back() at this point; returning here keeps initView and the
        // NFC lookup from using a null scene.
        if (mSceneInfo == null) {
            return;
        }
        initView();
        setListener();
        getNfcTagInfo();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }




    private void initData() {
        // Two extra keys are accepted: INTENT_SCENE is tried first, then sceneInfo.
        mSceneInfo = getIntent().getParcelableExtra("INTENT_SCENE");

        if (mSceneInfo == null) {
            mSceneInfo = getIntent().getParcelableExtra("sceneInfo");
        }

        if (mSceneInfo == null) {
            back();
        }
    }

    private void initView() {
        mExecuteItemAdapter = new SceneExecuteItemAdapter(mSceneItemList, mEndpointDataManager, mRoomDataManger);
        mExecuteItemAdapter.setSceneInfo(mSceneInfo);
        mRvContent.setLayoutManager(new LinearLayoutManager(SceneInfoActivity.this));
        mRvContent.setAdapter(mExecuteItemAdapter);
    }

    private void setListener() {
        if (BLUserPermissions.isAdmin()) {
            addRightBtn(BLMultiResourceFactory.text(R.string.common_scene_execution_details_edit), getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    gotoSceneEditPage();
                }
            });
        }
        addLeftBtn(getResources().getDrawable(R.mipmap.icon_nav_return), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                handleBack();
            }
        });
    }

    private void refreshData() {

        // The database copy is used when present, so edits made elsewhere show up; otherwise the
        // current object is kept.
        BLSceneInfo sceneInfo = mSceneDBHelper.getSceneInfoBySceneId(mSceneInfo.getSceneId());
        if (sceneInfo != null) {
            mSceneInfo = sceneInfo;
        }

        List<SceneDevItemInfo> itemList = mSceneDBHelper.sceneDevCmdListList(mSceneInfo.getSceneId());

        // Orders are assigned over the full database list before filtering, so with items 0, 1 and
        // 2 and item 1's device gone, the kept items keep orders 0 and 2.
        for (int i = 0; i < itemList.size(); i++) {
            itemList.get(i).setOrder(i);
        }

        // Drop items whose target device no longer exists
        Iterator<SceneDevItemInfo> iterator = itemList.iterator();
        // Removal goes through the iterator so the list can shrink during the walk without a
        // ConcurrentModificationException.
        while (iterator.hasNext()) {
            SceneDevItemInfo next = iterator.next();
            String targetDevDid = next.executeDid();

            if (mEndpointDataManager.endpointInfo(targetDevDid) == null) {
                iterator.remove();
            }
        }
        mSceneItemList.clear();
        mSceneItemList.addAll(itemList);

        // An empty list gets a layout manager that refuses vertical scrolling; a new manager is
        // set on every refresh.
        if (mSceneItemList.isEmpty()) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(SceneInfoActivity.this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            mRvContent.setLayoutManager(layoutManager);
        }
        else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(SceneInfoActivity.this) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            };
            mRvContent.setLayoutManager(layoutManager);
        }
        // The adapter also receives the scene object, which may have been replaced, not only the
        // items.
        mExecuteItemAdapter.setSceneInfo(mSceneInfo);
        mExecuteItemAdapter.notifyDataSetChanged();
    }


    public void gotoSceneEditPage() {
        Intent intent = new Intent(SceneInfoActivity.this, SceneEditActivity.class);
        intent.putExtra("INTENT_SCENE", mSceneInfo);
        // The extended info content holds the description as JSON; it is parsed into
        // SceneDescriptionInfo and passed to the editor only when it is not empty.
        String desc = mSceneInfo.getExtendInfo().getContent();
        if (!TextUtils.isEmpty(desc)) {
            SceneDescriptionInfo descriptionInfo = JSON.parseObject(desc, SceneDescriptionInfo.class);
            intent.putExtra("INTENT_DATA", descriptionInfo);
        }
        // The editor's result comes back in onActivityResult under REQ_EDIT.
        startActivityForResult(intent, REQ_EDIT);
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a non-null scene replaces the current one; the onResume that follows reloads from
        // it.
        BLSceneInfo newIntentInfo = intent.getParcelableExtra("INTENT_SCENE");
        if (newIntentInfo != null) {
            mSceneInfo = newIntentInfo;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful edit that returns data without a scene extra closes this page; a null data
        // intent or a returned scene keeps it open, and onResume then reloads.
        if (requestCode == REQ_EDIT && resultCode == RESULT_OK) {
            if (data != null) {
                BLSceneInfo intentSceneInfo = data.getParcelableExtra("INTENT_SCENE");
                if (intentSceneInfo == null) {
                    back();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded because onCreate may have returned early with no scene.
        if (mSceneInfo != null) {
            refreshData();
        }
    }

    private void getNfcTagInfo() {
        String familyId = BLFamilyCacheHelper.curtFamilyID();
        // A tag already known locally for this family skips the network query and its progress
        // dialog.
        boolean hasNfcTag = NfcPrivateDataManager.getInstance().hasNfcTag(familyId, mSceneInfo.getSceneId(), "nfc-scene");
        if (hasNfcTag) {
            return;
        }

        final BLProgressDialog progressDialog = BLProgressDialog.createDialog(this);
        progressDialog.show();

        // The query runs on an io thread and is observed on the main thread, where the dialog is
        // dismissed and the adapter redrawn.
        mDisposable = NfcPrivateDataManager.getInstance().queryTag(mSceneInfo.getSceneId(), "nfc-scene").map(new Function<ResultPrivateDataInfo, Boolean>() {
            @NonNull
            @Override
            public Boolean apply(@NonNull ResultPrivateDataInfo resultPrivateDataInfo) throws Exception {
                // Maps to true only when the call succeeded and returned at least one private-data
                // record.
                if (resultPrivateDataInfo.isSuccess()) {
                    List<DataPrivateDataInfo> data = resultPrivateDataInfo.getData();
                    if (data != null && !data.isEmpty()) {
                        return true;
                    }
                }
                return false;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean aBoolean) throws Exception {
                progressDialog.dismiss();
                mExecuteItemAdapter.notifyDataSetChanged();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                progressDialog.dismiss();
                // On error the dialog is closed and a network error toast is shown; the list is
                // left as it is.
                BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_network_error));
            }
        });
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    private void handleBack() {
        // The first pass finishes every tracked activity except the homepage and scene list pages.
        List<Activity> activityList = BLAppUtils.getActivityList();
        for (Activity activity : activityList) {
            if (activity instanceof HomepageActivity) {
                continue;
            }
            else if (activity instanceof SceneListActivity) {
                continue;
            }
            activity.finish();
        }

        // If the first tracked activity is the homepage, Back leads to the scenes: the homepage's
        // scene tab when scenes are in the tab bar, otherwise a new SceneListActivity after
        // everything but the homepage is finished.
        if (BLAppUtils.getActivityList().get(0) instanceof HomepageActivity) {
            if (isHasSceneTab()) {
                Intent intent = new Intent(SceneInfoActivity.this, HomepageActivity.class);
                intent.putExtra("INTENT_TAG", "TAB_SCENE");
                startActivity(intent);
            }
            else {
                List<Activity> activityList1 = BLAppUtils.getActivityList();
                for (Activity activity : activityList1) {
                    if (activity instanceof HomepageActivity) {
                        continue;
                    }
                    activity.finish();
                }
                startActivity(new Intent(SceneInfoActivity.this, SceneListActivity.class));
            }
        }

        // This page is finished in every branch.
        SceneInfoActivity.this.finish();
    }


    private boolean isHasSceneTab() {
        // Reads the app configuration for whether scenes have their own tab in the homepage tab
        // bar.
        return AppFunctionConfigs.scene.isInTabBar();
    }
}
