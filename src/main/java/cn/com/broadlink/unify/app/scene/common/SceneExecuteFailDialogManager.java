package cn.com.broadlink.unify.app.scene.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.utils.ProbeDeviceContainer;
import cn.com.broadlink.unify.app.scene.view.activity.SceneExecuteStatusShowDialogActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneHistoryActivity;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class SceneExecuteFailDialogManager {

    public static volatile SceneExecuteFailDialogManager mInstance;
    public BLAlertDialog                       mFailAlert;
    /**
     * LinkedHashMap keeps insertion order, so showDialog takes the oldest failure first; a
     * repeated scene id replaces the stored info but keeps its place in the order.
     */
    public HashMap<String, BLSceneInfo>        mSceneResultMap = new LinkedHashMap<>();
    /**
     * Weak, so the singleton does not keep a finished Activity alive; a collected context stops
     * alerts until a new one is registered.
     */
    public WeakReference<Context>              mContextWeak;

    public static SceneExecuteFailDialogManager instance() {
        // Double-checked locking on the volatile field, so concurrent first callers get a single
        // instance.
        if (mInstance == null) {
            synchronized (ProbeDeviceContainer.class) {
                if (mInstance == null) {
                    mInstance = new SceneExecuteFailDialogManager();
                }
            }
        }
        return mInstance;
    }

    private void removeFailed(String sceneId) {
        mSceneResultMap.remove(sceneId);
    }

    public void clear() {
        mSceneResultMap.clear();
    }

    public void pushFailed(BLSceneInfo info) {
        // Null input is ignored; a failure for a scene already shown in the status activity is
        // dropped, not queued.
        if(info != null && !executeSceneDialogShow(info)) {
            mSceneResultMap.put(info.getSceneId(), info);
            showDialog();
        }
    }

    /**
     * Replaces any earlier context and at once shows the first queued failure, if there is one.
     */
    public void registerDialogContext(Context context) {
        mContextWeak = new WeakReference<>(context);
        showDialog();
    }

    /**
     * Queued failures are not cleared here; clear() is the only method that empties the queue.
     */
    public void unregisterDialogContext() {
        if(mFailAlert != null) {
            mFailAlert.dismiss();
            mFailAlert = null;
        }
        if(mContextWeak != null) {
            mContextWeak.clear();
            mContextWeak = null;
        }
    }

    private boolean executeSceneDialogShow(BLSceneInfo info) {
        List<Activity> activityList = BLAppUtils.getActivityList();
        for (Activity activity : activityList) {
            if(activity instanceof SceneExecuteStatusShowDialogActivity) {
                // The first status activity found decides the result, and later ones are not
                // checked; it returns false when that activity has no scene.
                return ((SceneExecuteStatusShowDialogActivity) activity).sceneInfo() != null && ((SceneExecuteStatusShowDialogActivity) activity).sceneInfo().getSceneId().equals(info.getSceneId());
            }
        }
        return false;
    }

    private void showDialog() {
        // Nothing is queued, so there is nothing to show.
        if(mSceneResultMap.isEmpty())
            return;

        BLSceneInfo info = mSceneResultMap.values().iterator().next();
        // With no registered or live context, the entry stays queued until registerDialogContext
        // runs.
        if(info != null && mContextWeak != null && mContextWeak.get() != null) {
            // Only one alert at a time: while one is open, this call does nothing and the next
            // entry waits until that alert is closed.
            if(mFailAlert == null) {
                Context context = mContextWeak.get();
                (mFailAlert = BLAlertDialog.Builder(mContextWeak.get())
                        .setMessage(BLMultiResourceFactory.text(R.string.common_scene_execution_failedalert, info.getFriendlyName()))
                        .setConfimButton(BLMultiResourceFactory.text(R.string.common_scene_execution_see_detail), button -> {
                            // The entry is removed before the activity starts, so the same failure
                            // is not shown again.
                            removeFailed(info.getSceneId());
                            mFailAlert.dismiss();
                            mFailAlert = null;

                            // This path does not call showDialog, so the remaining failures wait
                            // for the next pushFailed or registerDialogContext call.
                            Intent intent = new Intent(context, SceneHistoryActivity.class);
                            intent.putExtra(ConstantsScene.INTENT_SCENE, info);
                            context.startActivity(intent);
                        })
                        .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_i_know), button -> {
                            removeFailed(info.getSceneId());
                            mFailAlert.dismiss();
                            mFailAlert = null;
                            // Shows the next queued failure; for example, with A then B queued,
                            // closing A with this button opens B's alert at once.
                            showDialog();
                        }))
                        .show();
            }
        }
    }

}
