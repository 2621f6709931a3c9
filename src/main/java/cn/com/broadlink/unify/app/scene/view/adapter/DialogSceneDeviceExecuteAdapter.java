/*
 * Shows the device steps of a running scene in a dialog list. Each row gives room and device name,
 * the command name, an optional delay label and a status indicator. notifyExecuteChanged stores
 * the latest SceneExecuteTaskInfo and redraws, and getExecuteStatus turns it into a per-row
 * result. A waiting row with a delay shows a wait icon and starts a single RxJava timer. When the
 * timer fires, mDelayCompletePosition records that row and a redraw switches it to the loading
 * spinner.
 */
package cn.com.broadlink.unify.app.scene.view.adapter;

import android.text.TextUtils;
import android.view.View;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.device.db.DBEndpointHelper;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.room.db.DBRoomHelper;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.data.SceneExecuteTaskInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.SceneDevItemInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.BLSceneContentInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DialogSceneDeviceExecuteAdapter extends BLBaseRecyclerAdapter<SceneDevItemInfo> {

    public       SceneExecuteTaskInfo mExecuteTaskInfo;
    public       Disposable mDisposable;
    /**
     * Row whose delay timer has fired; -1 until the first one does.
     */
    public       int        mDelayCompletePosition = -1;
    /**
     * Row the current timer belongs to, so rebinding that row does not restart its countdown.
     */
    private      int        mDelayPendingPosition = -1;
    public final DBEndpointHelper   mEndpointDBHelper;
    public final DBRoomHelper       mRoomDBHelper;

    public DialogSceneDeviceExecuteAdapter(List<SceneDevItemInfo> beans) {
        super(beans, R.layout.item_dialog_scene_device_execute_status);
        // Both database helpers are created once and queried on every bind to resolve the device
        // and its room.
        mEndpointDBHelper = new DBEndpointHelper(AppDBHelper.class);
        mRoomDBHelper = new DBRoomHelper(AppDBHelper.class);
    }

    public void notifyExecuteChanged(SceneExecuteTaskInfo info) {
        mExecuteTaskInfo = info;
        super.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        
        SceneDevItemInfo excuteInfo = getItem(position);
        String name = "";
        String roomName = "";

        String did = excuteInfo.executeDid();
        BLEndpointInfo epis = mEndpointDBHelper.endpointInfo(did);
        if (epis != null) {
            name = epis.getFriendlyName();
            BLRoomInfo roomInfo = mRoomDBHelper.roomInfo(epis.getRoomId());
            if (roomInfo != null) {
                roomName = roomInfo.getName();
            }
        }

        // An unknown device leaves both parts empty, so the label is a single space.
        holder.setText(R.id.tv_name, roomName + " " + name);


        BLSceneContentInfo contentInfo = excuteInfo.getContentInfo();
        if(contentInfo != null){
            holder.setText(R.id.tv_cmd_name, contentInfo.getName());
            if(contentInfo.getDelay() > 0){
                holder.setVisible(R.id.tv_time, View.VISIBLE);
                holder.setText(R.id.tv_time, getDelayStr(contentInfo.getDelay()));
            } else {
                holder.setVisible(R.id.tv_time, View.GONE);
            }
        } else {
            holder.setText(R.id.tv_cmd_name, "");
            holder.setVisible(R.id.tv_time, View.GONE);
        }

        // A null or empty result hides the whole status area.
        String result = getExecuteStatus(position);
        if (!TextUtils.isEmpty(result)) {
            holder.setVisible(R.id.runing_layout, true);
        } else {
            holder.setVisible(R.id.runing_layout, false);
        }

        if (!TextUtils.isEmpty(result)) {
            if ("waiting".equalsIgnoreCase(result)) {
                // A delayed step still counting down shows the wait icon; a step without delay, or
                // one whose timer already fired, shows the spinner.
                if(contentInfo != null && contentInfo.getDelay() > 0 && mDelayCompletePosition != position){
                    holder.setVisible(R.id.pb_loading, false);
                    holder.setVisible(R.id.iv_execute_result, true);
                    holder.setImageResource(R.id.iv_execute_result, R.mipmap.icon_wait);
                    // A call for another position replaces any pending timer, so only one delay runs at a time.
                    delayExecuteTask(position, contentInfo.getDelay());
                } else {
                    holder.setVisible(R.id.pb_loading, true);
                    holder.setVisible(R.id.iv_execute_result, false);
                }

            } else {
                holder.setVisible(R.id.pb_loading, false);
                holder.setVisible(R.id.iv_execute_result, true);
                if ("success".equalsIgnoreCase(result)) {
                    holder.setImageResource(R.id.iv_execute_result, R.mipmap.icon_scenepop_step_success);
                } else if ("fail".equalsIgnoreCase(result)) {
                    holder.setImageResource(R.id.iv_execute_result, R.mipmap.icon_fail);
                }
            }
        }


    }

    private void delayExecuteTask(int position, long delay){
        // Returns early while a live timer exists for the same row, since each redraw rebinds the
        // row and would otherwise reset its countdown.
        if(mDisposable != null && !mDisposable.isDisposed() && mDelayPendingPosition == position){
            return;
        }
        mDelayPendingPosition = position;
        if(mDisposable != null && !mDisposable.isDisposed()){
            mDisposable.dispose();
            mDisposable = null;
        }
        // The delay is in milliseconds; the result is delivered on the main thread because the
        // callback touches the adapter.
        mDisposable = Observable.just(position)
                .delay(delay, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 回到主线程处理结果
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer value) throws Exception {
                        mDelayCompletePosition = value;
                        // The full redraw rebinds the finished row, which now fails the
                        // mDelayCompletePosition check and shows the spinner.
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Example: details [success, waiting, waiting] give row 0 success, row 1 waiting and row 2
     * null, since a row is revealed only once the row before it has left waiting. An overall
     * success marks every row success, and a missing detail list or a row beyond it gives null.
     */
    private String getExecuteStatus(int position) {
        if (mExecuteTaskInfo != null) {
            if (mExecuteTaskInfo.getResult().equalsIgnoreCase("success")) {
                return "success";
            }


            if (mExecuteTaskInfo.getDetail() == null || position >= mExecuteTaskInfo.getDetail().size()) {
                return null;
            }

            if(position == 0){
                return mExecuteTaskInfo.getDetail().get(position).getResult();
            }

            if (!mExecuteTaskInfo.getDetail().get(position - 1).getResult().equalsIgnoreCase("waiting")) {
                return mExecuteTaskInfo.getDetail().get(position).getResult();
            }
        }

        return null;
    }

    /**
     * Splits a millisecond delay into whole minutes and a remainder in seconds. Example: 90000
     * gives 1 minute and "30.0" seconds; 120000 gives 2 with the minutes-only text; 4500 gives
     * "4.5" with the seconds-only text.
     */
    private String getDelayStr(int delay){
        int min = delay / 60 / 1000;
        float sec = delay - min * 60 * 1000;
        if(min > 0){
            if(sec > 0){
                return BLMultiResourceFactory.text(R.string.common_scene_delayed_execution_for_time_after , min , String.valueOf(sec / 1000f));
            } else {
                return BLMultiResourceFactory.text(R.string.common_scene_delayed_execution_for_time_after_m , min);
            }
        } else {
            return BLMultiResourceFactory.text(R.string.common_scene_delayed_execution_for_time_after_s , String.valueOf(sec / 1000f));
        }
    }
}
