/*
 * Runs a scene tapped on a widget and drives the state the widgets show for it. control checks the
 * login and skips scenes already CONTROLLING. It then marks the scene CONTROLLING in
 * WidgetSceneStatusBuffer, broadcasts a refresh and starts BLSceneExecuter. On completion the
 * state becomes SUCCESS or FAIL, is broadcast, and 500 ms later is reset to NONE. A cancel goes
 * straight to that delayed reset. The callbacks use the mContext stored by the latest control
 * call, so nothing is broadcast until control has passed its login check once.
 */
package cn.com.broadlink.unify.app.widget.component.scene;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.widget.WidgetStatusQueryExecuter;
import cn.com.broadlink.unify.app.widget.common.WidgetConstants.ControlState;
import cn.com.broadlink.unify.app.widget.component.sensor.SensorStatusQueryTask;
import cn.com.broadlink.unify.app.widget.component.single_device.SingleDeviceStatusQueryTask;
import cn.com.broadlink.unify.libs.data_logic.scene.db.DBSceneHelper;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.executer.BLSceneExecuteStatusMonitor;
import cn.com.broadlink.unify.libs.data_logic.scene.executer.BLSceneExecuter;
import cn.com.broadlink.unify.libs.data_logic.scene.executer.SceneStatusWebSocketClient;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

public class WidgetSceneExecute implements SceneStatusWebSocketClient.ISceneExecuteCompletedReceiver {

    /**
     * Volatile, so the unlocked check in getInstance only ever sees a fully constructed instance.
     */
    public volatile static WidgetSceneExecute mInstance = null;

    public BLSceneExecuter mBLSceneExecuter;

    public Context          mContext;

    public WidgetSceneExecute() {
        mBLSceneExecuter = new BLSceneExecuter();

        // Registering here means the shared instance receives completion and cancel callbacks from
        // the moment it is created.
        BLSceneExecuteStatusMonitor.getInstance().addSceneExecuteCompletedReceiver(this);
    }

    public static WidgetSceneExecute getInstance() {
        if (mInstance == null) {
            synchronized (WidgetSceneExecute.class) {
                if (mInstance == null) {
                    mInstance = new WidgetSceneExecute();
                }
            }
        }
        return mInstance;
    }

    public void control(Context context, String sceneId) {
        // A logged-out user only sees a toast. No state changes, and mContext is left as it was.
        if (!BLAccountCacheHelper.userInfo().isLogin()) {
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_widget_account_login_toast));
            return;
        }
        mContext = context;
        ControlState execute = WidgetSceneStatusBuffer.getInstance().getSceneExecuteStatus(sceneId);
        // A repeated tap while a run is pending is ignored. SUCCESS, FAIL and NONE all allow a new
        // run.
        if (execute != ControlState.CONTROLLING) {
            DBSceneHelper dbSceneHelper = new DBSceneHelper(AppDBHelper.class);
            BLSceneInfo blSceneInfo = dbSceneHelper.getSceneInfoBySceneId(sceneId);
            if (blSceneInfo != null) {
                // The state is stored before the broadcast, so any redraw it triggers reads
                // CONTROLLING from the buffer.
                WidgetSceneStatusBuffer.getInstance().setSceneExecuteStatus(sceneId, ControlState.CONTROLLING);
                if (mContext != null) {
                    notifyWidgetStatusChange(mContext, sceneId);
                }
                mBLSceneExecuter.execute(blSceneInfo);
            } else {
                // The scene id is not in the database, for example because the scene was deleted
                // after the widget was set up. Only a toast is shown and the state stays
                // unchanged.
                BLToastUtils.show(BLMultiResourceFactory.text(R.string.widget_scenes_no_invalid));
            }
        }
    }

    @Override
    public void onCompleted(String sceneId, boolean success) {
        BLLogUtils.i("WidgetSceneExecute onCompleted:sceneId:" + sceneId + " success:" + success);
        ControlState executeStatus = success ? ControlState.SUCCESS : ControlState.FAIL;
        WidgetSceneStatusBuffer.getInstance().setSceneExecuteStatus(sceneId, executeStatus);
        if (mContext != null) {
            notifyWidgetStatusChange(mContext, sceneId);
        }
        // The SUCCESS or FAIL state stays visible for about 500 ms before it returns to NONE.
        postWidgetNoneStatus(sceneId);
    }

    private void postWidgetNoneStatus(String sceneId) {
        // Posted to the main looper, so the reset runs on the main thread whichever thread
        // delivered the callback. Each posted task captures its own sceneId, so it resets only
        // that scene.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            WidgetSceneStatusBuffer.getInstance().setSceneExecuteStatus(sceneId, ControlState.NONE);
            if (mContext != null) {
                notifyWidgetStatusChange(mContext, sceneId);
            }
        }, 500);
    }

    @Override
    public void onCanceled(String sceneId) {
        // A cancel skips SUCCESS/FAIL and just clears the state after the delay, which also ends
        // CONTROLLING so the scene can be tapped again.
        postWidgetNoneStatus(sceneId);
    }

    private void notifyWidgetStatusChange(Context context, String sceneId) {
        if (mContext != null) {
            // Both widget sizes get the refresh broadcast with the scene id, since the scene may
            // sit on either.
            Intent intent = new Intent(context, WidgetScene2x2Provider.class);
            intent.setAction("cn.com.broadlink.widget.ACTION_DATA_REFRESH");
            intent.putExtra("INTENT_SCENE_ID", sceneId);
            context.sendBroadcast(intent);
            Intent intent4x2 = new Intent(context, WidgetScene4X2Provider.class);
            intent4x2.setAction("cn.com.broadlink.widget.ACTION_DATA_REFRESH");
            intent4x2.putExtra("INTENT_SCENE_ID", sceneId);
            context.sendBroadcast(intent4x2);
            // Also starts the single-device and sensor status query tasks at once through
            // WidgetStatusQueryExecuter.
            WidgetStatusQueryExecuter.Instance().runNow(SingleDeviceStatusQueryTask.getInstance());
            WidgetStatusQueryExecuter.Instance().runNow(SensorStatusQueryTask.getInstance());
        }
    }
}
